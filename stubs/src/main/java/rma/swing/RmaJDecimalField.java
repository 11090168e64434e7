/*
 * Stand-in for the vendor rma.swing.RmaJDecimalField (no registry serves it): a text field that
 * takes only the characters of a decimal number (digits, one point, a leading minus sign).
 */
package rma.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RmaJDecimalField extends JTextField
{
	public RmaJDecimalField()
	{
		setHorizontalAlignment(RIGHT);
		setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				if (text == null) return;
				String now = getText(0, getLength());
				String next = now.substring(0, offset) + text + now.substring(offset);
				if (next.matches("-?\\d*\\.?\\d*")) super.insertString(offset, text, attributes);
			}
		});
	}
}
