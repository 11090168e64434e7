/*
 * Stand-in for the vendor rma.swing.RmaJIntegerField (no registry serves it): a text field that
 * takes only an integer (digits after an optional minus sign), of at most a given length. An empty
 * or unreadable field has the undefined value RMAConst.UNDEF_INT.
 */
package rma.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import rma.util.RMAConst;

public class RmaJIntegerField extends RmaJTextField
{
	private int _maxLength = Integer.MAX_VALUE;

	public RmaJIntegerField()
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
				if (next.matches("-?\\d*") && next.length() <= _maxLength) super.insertString(offset, text, attributes);
			}
		});
	}

	public void setMaxLength(int maxLength)
	{
		_maxLength = maxLength;
	}

	public int getValue()
	{
		try
		{
			return Integer.parseInt(getText().trim());
		}
		catch (NumberFormatException e)
		{
			return RMAConst.UNDEF_INT;
		}
	}

	public void setValue(int value)
	{
		setText(RMAConst.isValidValue(value) ? String.valueOf(value) : "");
	}
}
