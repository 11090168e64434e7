/*
 * Guards a text field's document. remove, insertString and replace each build the text the edit
 * would produce, run test on it, and only then pass the edit through the FilterBypass. test
 * accepts empty text, an in-range integer, or digits that could still grow into one. In time mode
 * it also refuses a minute part above 59. A refused edit raises one of two warning dialogs, chosen
 * by the warnTime flag that test leaves behind.
 */
package wcds.dbi.dbjobcontrols.util;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Restricts a text field to an integer in minValue..maxValue, or the leading digits of one
 * while typing. Each edit is applied to a copy
 * of the current text and checked before it reaches the document, so a rejected edit leaves
 * the field unchanged and shows a warning dialog over the field.
 */
public class IntDocumentFilter extends DocumentFilter
{
	private final JTextField field;
	private int minValue;
	private int maxValue;
	/**
	 * Fixed at construction; it turns on the minute check in test.
	 */
	private boolean isTime = false;
	private boolean warnTime = false;
	public IntDocumentFilter(JTextField field, int minValue, int maxValue)
	{
		this(field, minValue, maxValue, false);
	}
	/**
	 * With isTime, the value is an HHMM time, whose last two digits must be minutes.
	 */
	public IntDocumentFilter(JTextField field, int minValue, int maxValue, boolean isTime)
	{
		super();
		this.field = field;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.isTime = isTime;
	}
	/**
	 * Empty text passes so the user can clear the field before typing a new value. In time
	 * mode the minute check only starts once there are more than two digits, so partial
	 * entries such as "5" or "59" are accepted while typing, but "1275" is refused. The test
	 * sets warnTime for the caller, which reads it right after this returns.
	 */
	private boolean test(String text)
	{
		boolean isValid;
		if (text.length() == 0)
		{
			isValid = true;
		}
		else
		{
			try
			{
				int val = Integer.parseInt(text);
				// && binds before ||, so with min 100 and max 2359 the text "2" passes only as a
				// prefix, because 200..299 overlaps the range.
				isValid = val >= minValue && val <= maxValue || isPrefixOfRange(val);
				if (isValid && isTime)
				{
					warnTime = false;
					// val % 100 is the minute part: "1360" gives 60 and is refused, while "959"
					// gives 59 and passes.
					if (text.length() > 2 && val % 100 > 59)
					{
						isValid = false;
						warnTime = true;
					}
				}
			}
			catch (NumberFormatException nfe)
			{
				// Non-digits, a lone minus sign and values beyond int range all fail to parse and
				// are refused.
				isValid = false;
			}
		}
		return isValid;
	}
	/**
	 * Asks whether appending digits to val can reach the range: after k more digits, the possible
	 * values span val*10^k to val*10^k + 10^k - 1. With min 100 and max 500, 7 gives 70..79 and
	 * then 700..799, whose start is past 500, so the result is false. The value 3 reaches 300..399
	 * and gives true. A val of zero or below never enters the loop and gives false.
	 */
	private boolean isPrefixOfRange(int val)
	{
		// Kept as long, so multiplying by 10 cannot overflow while lo is still at most maxValue.
		long lo = val;
		long hi = val;
		while (val > 0 && lo <= maxValue)
		{
			if (hi >= minValue)
			{
				return true;
			}
			lo *= 10;
			hi = hi * 10 + 9;
		}
		return false;
	}
	private void warnRange()
	{
		// The answer is ignored, so OK and Cancel both just close the dialog after the edit has
		// been dropped.
		JOptionPane.showConfirmDialog(
				field,
				String.format("An integer in the range of %d..%d is requied", minValue, maxValue),
				"Integer Field",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);			
	}
	private void warnTime()
	{
		JOptionPane.showConfirmDialog(
				field,
				"Last two digits must be in the range of 0..59",
				"Time Field",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);			
	}
	@Override
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
	{
		Document doc = fb.getDocument();
		// Reads the whole current text, so the check sees the result of the edit and not the
		// deleted span alone.
		StringBuilder sb = new StringBuilder(doc.getText(0, doc.getLength()));
		sb.delete(offset, offset + length);
		if (test(sb.toString()))
		{
			super.remove(fb, offset, length);
		}
		else if (warnTime)
		{
			warnTime();
		}
		else
		{
			warnRange();
		}
	}
	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException
	{
		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder(doc.getText(0, doc.getLength()));
		// Inserting "5" at offset 1 into "12" tests "152".
		sb.insert(offset, string);
		if (test(sb.toString()))
		{
			super.insertString(fb, offset, string, attr);
		}
		else if (warnTime)
		{
			warnTime();
		}
		else
		{
			warnRange();
		}
	}
	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException
	{
		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder(doc.getText(0, doc.getLength()));
		// A paste over a selection is tested as the full text with the selection replaced by the
		// pasted text.
		sb.replace(offset, offset + length, text);
		if (test(sb.toString()))
		{
			super.replace(fb, offset, length, text, attrs);
		}
		else if (warnTime)
		{
			warnTime();
		}
		else
		{
			warnRange();
		}
	}
	
}

