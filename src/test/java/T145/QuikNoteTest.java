/*
 * Tests the QuikNote editor by launching it before each test, driving its File menu items on the
 * event thread as a user would, and disposing it afterwards. The click and choose helpers post a
 * menu action, wait for the file chooser it opens, approve or cancel it, and capture what the
 * action prints. catchLine reads the editor's source so an expected error print can be matched to
 * the line that printed it.
 */
package T145;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuikNoteTest
{

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	QuikNote note;

	@Before
	public void start()
	{
		QuikNote.main(new String[0]);
		// Only the frame that is showing is taken, so frames left over from earlier tests are
		// skipped.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof QuikNote && frame.isShowing())
				note = (QuikNote) frame;
	}

	@After
	public void close()
	{
		note.dispose();
	}

	// Clicks the item as a user does: its action runs on the event thread.
	private void click(MenuItem item)
	{
		EventQueue.invokeLater(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
	}

	// Clicks the item, chooses the file in the dialog it shows and approves or cancels it, then
	// returns what the item's action printed.
	private String choose(MenuItem item, File file, boolean approve) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush puts each print in the buffer at once.
		System.setOut(new PrintStream(printed, true));
		click(item);
		// The chooser is expected as the first component of the dialog's content pane; dialog()
		// blocks until the action has shown it.
		JFileChooser chooser = (JFileChooser) dialog().getContentPane().getComponent(0);
		EventQueue.invokeAndWait(() ->
		{
			chooser.setSelectedFile(file);
			if (approve)
				chooser.approveSelection();
			else
				chooser.cancelSelection();
		});
		// The empty task runs only after the action resumes from the closed chooser and finishes,
		// so its print is captured before System.out is restored.
		EventQueue.invokeAndWait(() -> {});
		System.setOut(out);
		return printed.toString().trim();
	}

	// Waits for a dialog to show and returns it.
	private static JDialog dialog() throws Exception
	{
		JDialog dialog = null;
		// Polls up to 500 times, 20 ms apart (about ten seconds), and returns null if no dialog
		// shows.
		for (int i = 0; dialog == null && i < 500; i++, Thread.sleep(20))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					dialog = (JDialog) window;
		return dialog;
	}

	// The line of Open's catch print (the first) or of Save's (the last), read from the source.
	private static String catchLine(boolean open) throws Exception
	{
		List<String> lines = Files.readAllLines(Paths.get("src/main/java/T145/QuikNote.java"));
		// The match needs these exact five tabs; indexOf is zero-based, so adding 1 gives the line
		// number, and a missing line yields "0".
		String print = "\t\t\t\t\tSystem.out.println(getLineNumber());";
		return String.valueOf((open ? lines.indexOf(print) : lines.lastIndexOf(print)) + 1);
	}

	@Test
	public void startShowsTheTitledWindowAndItsFileMenu()
	{
		assertEquals("QuikNote", note.getTitle());
		assertEquals(new Dimension(550, 500), note.getSize());
		assertTrue(note.textArea.isShowing() && note.textArea.isEditable());
		MenuBar bar = note.getMenuBar();
		assertEquals("File", bar.getMenu(0).getLabel());
		assertEquals("Close", bar.getShortcutMenuItem(new MenuShortcut(KeyEvent.VK_C, false)).getLabel());
		assertEquals("Open", bar.getShortcutMenuItem(new MenuShortcut(KeyEvent.VK_O, false)).getLabel());
		assertEquals("Save", bar.getShortcutMenuItem(new MenuShortcut(KeyEvent.VK_S, false)).getLabel());
	}

	@Test
	public void openAddsEveryLineAfterTheTextUnlessCancelledOrUnreadable() throws Exception
	{
		File file = temp.newFile();
		Files.write(file.toPath(), "alpha\n\nbeta\n\n   \n".getBytes());
		note.textArea.setText("typed\n");
		// A cancelled chooser prints nothing and leaves the text alone.
		assertEquals("", choose(note.opOpen, file, false));
		// Reading a file that does not exist makes Open print its catch line without touching the
		// text.
		assertEquals(catchLine(true), choose(note.opOpen, new File(temp.getRoot(), "missing"), true));
		assertEquals("typed\n", note.textArea.getText());
		assertEquals("", choose(note.opOpen, file, true));
		// Blank and whitespace-only lines are kept, and all of them follow the typed text.
		assertEquals("typed\nalpha\n\nbeta\n\n   \n", note.textArea.getText());
	}

	@Test
	public void saveReplacesTheFileUnlessCancelledOrUnwritable() throws Exception
	{
		File file = temp.newFile();
		Files.write(file.toPath(), "an older, longer text".getBytes());
		note.textArea.setText("one\ntwo");
		assertEquals("", choose(note.opSave, file, false));
		// The missing directory makes the write fail, so Save prints its catch line and then shows
		// a message dialog.
		assertEquals(catchLine(false), choose(note.opSave, new File(temp.getRoot(), "missing/note.txt"), true));
		JDialog message = dialog();
		assertTrue(message.getContentPane().getComponent(0) instanceof JOptionPane);
		EventQueue.invokeAndWait(message::dispose);
		// Neither the cancel nor the failure changed the file.
		assertEquals("an older, longer text", new String(Files.readAllBytes(file.toPath())));
		assertEquals("", choose(note.opSave, file, true));
		// Seven characters fully replace the 21-character text, leaving no old tail.
		assertEquals("one\ntwo", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void closeDisposesEveryWindowSoTheProgramEnds() throws Exception
	{
		click(note.opClose);
		// Waits until the Close action has run.
		EventQueue.invokeAndWait(() -> {});
		for (Window window : Window.getWindows())
			assertFalse(window.isDisplayable());
	}

	@Test
	public void getLineNumberGivesTheCallersLine()
	{
		// Both values come from the same source line, so QuikNote must report its caller's line,
		// not its own.
		int here = new Throwable().getStackTrace()[0].getLineNumber(), line = QuikNote.getLineNumber();
		assertEquals(here, line);
	}

}
