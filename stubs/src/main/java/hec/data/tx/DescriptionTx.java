/*
 * Stand-in for the vendor hec.data.tx.DescriptionTx (no registry serves it): a time-series id,
 * "Location.Parameter.ParameterType.Interval.Duration.Version", made of the hec.data parts.
 */
package hec.data.tx;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Duration;
import hec.data.Interval;
import hec.data.LocationID;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Version;

import java.io.Serializable;

public class DescriptionTx implements Serializable
{
	private final LocationID _location;
	private final Parameter _parameter;
	private final ParameterType _parameterType;
	private final Interval _interval;
	private final Duration _duration;
	private final Version _version;
	private String _officeId;

	public DescriptionTx(String tsId) throws DataSetIllegalArgumentException
	{
		this(parts(tsId));
	}

	/** The id of the office's series; a leading '?' (an id that may not be in the database yet) is dropped. */
	public DescriptionTx(String officeId, String tsId) throws DataSetIllegalArgumentException
	{
		this(tsId != null && tsId.startsWith("?") ? tsId.substring(1) : tsId);
		_officeId = officeId;
	}

	private DescriptionTx(String[] p) throws DataSetIllegalArgumentException
	{
		this(new LocationID(p[0]), new Parameter(p[1]), new ParameterType(p[2]), new Interval(p[3]),
				new Duration(p[4]), new Version(p[5]));
	}

	public DescriptionTx(DescriptionTx desc)
	{
		this(desc._location, desc._parameter, desc._parameterType, desc._interval, desc._duration, desc._version);
		_officeId = desc._officeId;
	}

	public DescriptionTx(LocationID location, Parameter parameter, ParameterType parameterType, Interval interval,
			Duration duration, Version version)
	{
		_location = location;
		_parameter = parameter;
		_parameterType = parameterType;
		_interval = interval;
		_duration = duration;
		_version = version;
	}

	private static String[] parts(String tsId) throws DataSetIllegalArgumentException
	{
		String[] p = tsId == null ? new String[0] : tsId.trim().split("\\.", -1);
		if (p.length != 6)
			throw new DataSetIllegalArgumentException("A time-series id has six parts separated by '.': " + tsId);
		return p;
	}

	public LocationID getLocationID()
	{
		return _location;
	}

	public Parameter getParameter()
	{
		return _parameter;
	}

	public ParameterType getParameterType()
	{
		return _parameterType;
	}

	public Interval getInterval()
	{
		return _interval;
	}

	public Duration getDuration()
	{
		return _duration;
	}

	public Version getVersion()
	{
		return _version;
	}

	/** The office the series belongs to; null until set. */
	public String getOfficeId()
	{
		return _officeId;
	}

	public void setOfficeId(String officeId)
	{
		_officeId = officeId;
	}

	/** The UTC offset (seconds) of the interval; an id gives none, so 0. */
	public int getUtcIntervalOffset()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		return _location + "." + _parameter + "." + _parameterType + "." + _interval + "." + _duration + "." + _version;
	}
}
