/*
 * Stand-in for the vendor hec.dataexchange.services.data.Icwms_timeseries (no registry serves
 * it): a time series of a CWMS database, by its id "Loc.Param.Type.Interval.Duration.Version".
 */
package hec.dataexchange.services.data;

public class Icwms_timeseries extends MappedData
{
	public static final String ELEMENT = "cwms_timeseries";
	private String _cwmsTimeSeriesId;

	public String getElementName()
	{
		return ELEMENT;
	}

	public String getDataId()
	{
		return _cwmsTimeSeriesId;
	}

	public String getCwmsTimeSeriesId()
	{
		return _cwmsTimeSeriesId;
	}

	public void setCwmsTimeSeriesId(String cwmsTimeSeriesId)
	{
		_cwmsTimeSeriesId = cwmsTimeSeriesId;
	}

	/** An id of six parts, none blank. */
	public boolean isValid()
	{
		if (_cwmsTimeSeriesId == null) return false;
		String[] parts = _cwmsTimeSeriesId.split("\\.", -1);
		for (String part : parts)
			if (blank(part)) return false;
		return parts.length == 6;
	}

	Object[] getAttributes()
	{
		return new Object[0];
	}
}
