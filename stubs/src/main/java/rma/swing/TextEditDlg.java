/*
 * Stand-in for the vendor rma.swing.TextEditDlg (no registry serves it): a dialog showing a text
 * in a scrolling area, with a Close button; the window's own close button closes it only when it
 * is system closable.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

public class TextEditDlg extends JDialog
{
	private final JTextArea _textArea = new JTextArea(20, 60);

	public TextEditDlg(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		add(new JScrollPane(_textArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setSystemClosable(boolean closable)
	{
		setDefaultCloseOperation(closable ? HIDE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
	}

	public void setText(String text)
	{
		_textArea.setText(text);
	}

	public void setTextDocument(Document document)
	{
		_textArea.setDocument(document);
	}

	public void setEditable(boolean editable)
	{
		_textArea.setEditable(editable);
	}
}
