/*
 * Stand-in for the vendor rma.swing.text.FixedLengthDocument (no registry serves it): a plain
 * document that holds at most a given number of characters; text past the limit is dropped.
 */
package rma.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthDocument extends PlainDocument
{
	private final int _maxLength;

	public FixedLengthDocument(int maxLength)
	{
		_maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text == null) return;
		int room = _maxLength - getLength();
		if (room > 0) super.insertString(offset, text.length() > room ? text.substring(0, room) : text, attributes);
	}
}
