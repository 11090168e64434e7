/*
 * Stand-in for the vendor hec.dataexchange.services.data.Idss_timeseries (no registry serves it):
 * a time series of a DSS file, by its pathname "/A/B/C/D/E/F/" (DSS pathnames are upper case),
 * with its DSS type (INST-VAL, PER-AVER, ...), time zone and units.
 */
package hec.dataexchange.services.data;

public class Idss_timeseries extends MappedData
{
	public static final String ELEMENT = "dss_timeseries";
	private String _pathname;
	private String _type;
	private String _timeZone;

	public String getElementName()
	{
		return ELEMENT;
	}

	public String getDataId()
	{
		return _pathname == null ? null : _pathname.toUpperCase();
	}

	public String getPathname()
	{
		return _pathname;
	}

	public void setPathname(String pathname)
	{
		_pathname = pathname;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	/** The time zone id of the data's times, or null. */
	public String getTimeZone()
	{
		return _timeZone;
	}

	public void setTimeZone(String timeZone)
	{
		_timeZone = timeZone;
	}

	/** A pathname of six parts with B, C and E given. */
	public boolean isValid()
	{
		String[] parts = _pathname == null ? new String[0] : _pathname.split("/", -1);
		return parts.length == 8 && parts[0].isEmpty() && parts[7].isEmpty() && !blank(parts[2]) && !blank(parts[3])
			&& !blank(parts[5]);
	}

	Object[] getAttributes()
	{
		return new Object[] {"type", _type, "timezone", _timeZone};
	}
}
