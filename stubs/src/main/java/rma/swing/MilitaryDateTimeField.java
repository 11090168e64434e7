/*
 * Stand-in for the vendor rma.swing.MilitaryDateTimeField (no registry serves it): a text field
 * holding a date and time, shown and typed in its format (ddMMMyyyy HHmm, or ddMMMyyyy when the
 * time is not visible). Set to truncate the default time, it holds dates at midnight.
 */
package rma.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;

public class MilitaryDateTimeField extends JTextField
{
	private boolean _truncateDefaultTime;

	public MilitaryDateTimeField()
	{
		super(10);
	}

	public String getFormat()
	{
		return isTimeVisible() ? "ddMMMyyyy HHmm" : "ddMMMyyyy";
	}

	protected boolean isTimeVisible()
	{
		return true;
	}

	public void setTruncateDefaultTime(boolean truncate)
	{
		_truncateDefaultTime = truncate;
	}

	public void setDate(Date date)
	{
		if (date != null && _truncateDefaultTime)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			date = cal.getTime();
		}
		setText(date == null ? "" : new SimpleDateFormat(getFormat()).format(date));
	}

	/** The date typed, or null when the text is no date. */
	public Date getDate()
	{
		try
		{
			return new SimpleDateFormat(getFormat()).parse(getText().trim());
		}
		catch (ParseException ex)
		{
			return null;
		}
	}
}
