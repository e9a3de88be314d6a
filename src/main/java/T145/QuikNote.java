/*
 * A small text editor window: the constructor lays out an AWT TextArea under a File menu whose
 * Close, Open and Save items all report to one actionPerformed handler. The handler picks the
 * action by comparing the event source with each item field. Open appends the chosen file's lines
 * to the current text, and Save writes the whole text to the chosen path. On failure it prints the
 * calling source line from getLineNumber, and a failed save also shows a dialog.
 */
package T145;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Scanner;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is some kind of texteditor (Notepad).<br>
 * I insert some Frame examples in it.
 * 
 * @category Example of some Frames
 */
public class QuikNote extends JFrame implements ActionListener
{

	private static final long serialVersionUID = -7354495094300776142L;

	/**
	 * Only read for its title in updateWindow; this frame is never shown.
	 */
	JFrame frame = new JFrame("QuikNote");

	TextArea textArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

	MenuBar menuBar = new MenuBar();
	Menu fileMenu = new Menu();
	MenuItem opClose = new MenuItem();
	MenuItem opOpen = new MenuItem();
	MenuItem opSave = new MenuItem();

	public static int getLineNumber()
	{
		// Stack element 0 is getStackTrace, 1 is this method and 2 is its caller, so the result is
		// the line where getLineNumber was called.
		return Thread.currentThread().getStackTrace()[2].getLineNumber();
	}

	public static void main(String[] args)
	{

		QuikNote note = new QuikNote();

		note.setVisible(true);

	}

	public QuikNote()
	{

		updateWindow();
		updateMenuBar();
		JFrame.setDefaultLookAndFeelDecorated(true);

	}

	private void updateMenuBar()
	{

		fileMenu.setLabel("File");

		opClose.addActionListener(this);
		opOpen.addActionListener(this);
		opSave.addActionListener(this);

		fileMenu.add(opClose);
		fileMenu.add(opOpen);
		fileMenu.add(opSave);

		updateMenuElements();

	}

	private void updateMenuElements()
	{

		opClose.setLabel("Close");
		opOpen.setLabel("Open");
		opSave.setLabel("Save");

		// The false flag means no Shift is needed; AWT pairs the key with the platform menu
		// modifier, for example Ctrl+O.
		opClose.setShortcut(new MenuShortcut(KeyEvent.VK_C, false));
		opOpen.setShortcut(new MenuShortcut(KeyEvent.VK_O, false));
		opSave.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));

	}

	// view of window
	private void updateWindow()
	{
		this.setTitle(frame.getTitle());
		this.setSize(550, 500);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		textArea.setFont(new Font("Monaco", Font.PLAIN, 12));

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(textArea);

		this.setMenuBar(menuBar);
		menuBar.add(fileMenu);

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{

		// Identity comparison works because the same three item fields were registered in
		// updateMenuBar.
		if (e.getSource() == opClose)
		{

			this.dispose();

		} else if (e.getSource() == opOpen)
		{

			JFileChooser chooser = new JFileChooser();
			int feedback = chooser.showOpenDialog(this);
			if (feedback == JFileChooser.APPROVE_OPTION)
			{

				try
				{

					Scanner scanner = new Scanner(new FileReader(chooser.getSelectedFile().getPath()));
					while (scanner.hasNextLine())
						textArea.append(scanner.nextLine() + "\n"); // nextLine() - reads a whole line
					scanner.close();

				} catch (Exception e1)
				{
					System.out.println(getLineNumber());
				}
			}

		} else if (e.getSource() == opSave)
		{

			JFileChooser chooser = new JFileChooser();
			int feedback = chooser.showSaveDialog(this);
			if (feedback == JFileChooser.APPROVE_OPTION)
			{

				// FileWriter overwrites an existing file, and try-with-resources closes the
				// writer, which flushes the buffered text.
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(chooser.getSelectedFile().getPath())))
				{

					writer.write(textArea.getText());

				} catch (Exception e1)
				{
					System.out.println(getLineNumber());
					JOptionPane.showMessageDialog(this, "The text was not saved.");
				}
			}

		}

	}

}
