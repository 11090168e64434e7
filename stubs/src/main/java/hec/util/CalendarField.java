/*
 * Stand-in for the vendor hec.util.CalendarField (no registry serves it): a text field that holds
 * a date, shown and typed as ddMMMyyyy.
 */
package hec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

public class CalendarField extends JTextField
{
	private final SimpleDateFormat _format = new SimpleDateFormat("ddMMMyyyy");

	/** editable: whether the date may be typed in. */
	public CalendarField(boolean editable)
	{
		setEditable(editable);
	}

	public void setDate(Date date)
	{
		setText(date == null ? "" : _format.format(date));
	}

	/** The date typed, or null when the text is no date. */
	public Date getDate()
	{
		try
		{
			return _format.parse(getText().trim());
		}
		catch (ParseException ex)
		{
			return null;
		}
	}
}
