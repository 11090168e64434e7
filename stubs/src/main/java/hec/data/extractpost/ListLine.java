/*
 * Part of the stand-in for the vendor hec.data.extractpost classes (no registry serves them): the
 * parsing shared by Extract and Post. A line is a mapping, then optional ";Type=..;Units=.." keys:
 *   extract:  <ts id>[=<pathname>]     post:  <pathname>=<ts id>  or  <ts id>
 * "=>" may stand for "=", and a missing pathname is the id's default (DSSTimeSeries).
 */
package hec.data.extractpost;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Units;
import hec.data.tx.DSSTimeSeries;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;

import java.util.TimeZone;

abstract class ListLine implements ListParameter
{
	protected DescriptionTx _tsId;
	protected String _dssPath;
	protected String _type;
	protected String _units;
	protected long _startTime = Long.MIN_VALUE;
	protected long _endTime = Long.MIN_VALUE;
	protected TimeZone _timeZone;
	protected TimeZone _timeZoneOverride;
	private final boolean _tsIdFirst;

	/** Parses the line; tsIdFirst tells which side of "=" holds the time-series id. */
	ListLine(String line, boolean tsIdFirst) throws DataSetIllegalArgumentException
	{
		_tsIdFirst = tsIdFirst;
		String[] fields = line.trim().split(";");
		for (int i = 1; i < fields.length; i++) {
			String key = fields[i].contains("=") ? fields[i].substring(0, fields[i].indexOf('=')).trim() : fields[i].trim();
			String value = fields[i].substring(fields[i].indexOf('=') + 1).trim();
			if (key.equalsIgnoreCase("Type"))
				_type = value.isEmpty() ? null : value;
			else if (key.equalsIgnoreCase("Units"))
				_units = value.isEmpty() ? null : value;
			else if (!key.isEmpty())
				throw new DataSetIllegalArgumentException("Unknown key: " + fields[i]);
		}
		String mapping = fields.length > 0 ? fields[0].trim() : "";
		int eq = mapping.indexOf('=');
		int after = mapping.startsWith("=>", eq) ? eq + 2 : eq + 1;
		String left = eq < 0 ? mapping : mapping.substring(0, eq).trim();
		String right = eq < 0 ? null : mapping.substring(after).trim();
		String path = tsIdFirst ? right : left;
		_tsId = new DescriptionTx(tsIdFirst || eq < 0 ? left : right);
		if (eq < 0 || path.isEmpty())
			_dssPath = DSSTimeSeries.getDefaultPathname(_tsId);
		else if (path.split("/", -1).length != 8 || !path.startsWith("/"))
			throw new DataSetIllegalArgumentException("Not a DSS pathname: " + path);
		else
			_dssPath = path.toUpperCase();
	}

	/** A copy of the line, with its time window. */
	ListLine(ListLine line)
	{
		_tsId = line._tsId;
		_dssPath = line._dssPath;
		_type = line._type;
		_units = line._units;
		_startTime = line._startTime;
		_endTime = line._endTime;
		_timeZone = line._timeZone;
		_timeZoneOverride = line._timeZoneOverride;
		_tsIdFirst = line._tsIdFirst;
	}

	public void setTimeWindow(long startTime, long endTime, TimeZone timeZone)
	{
		_startTime = startTime;
		_endTime = endTime;
		_timeZone = timeZone;
	}

	/** The line's parameter: the line as toString() writes it. */
	public String getParameter()
	{
		return toString();
	}

	public String getDssPath()
	{
		return _dssPath;
	}

	public String getType()
	{
		return _type;
	}

	public Units getUnits()
	{
		return _units == null ? null : new Units(_units);
	}

	/** Without units on the line, the template's units are undefined (the parameter's own). */
	public DataSetTxTemplate getConstructTemplate()
	{
		return new DataSetTxTemplate(_tsId, _startTime, _endTime, _units == null ? new Units() : getUnits());
	}

	public DataSetTxTemplate getDeriveToTemplate()
	{
		return null;
	}

	/** The line as it is written in a list file, without the pathname when that is the default one. */
	@Override
	public String toString()
	{
		String mapping = _dssPath.equalsIgnoreCase(DSSTimeSeries.getDefaultPathname(_tsId)) ? _tsId.toString()
				: _tsIdFirst ? _tsId + "=" + _dssPath : _dssPath + "=" + _tsId;
		return mapping + (_type == null ? "" : ";Type=" + _type)
				+ (_units == null ? "" : ";Units=" + _units);
	}

	public void tabulateMembers()
	{
		System.out.println("    line= " + this);
		System.out.println("    time series= " + _tsId + "  DSS pathname= " + _dssPath);
		System.out.println("    type= " + _type + "  units= " + _units);
		System.out.println("    time window= " + _startTime + " to " + _endTime + "  time zone= "
				+ (_timeZone == null ? null : _timeZone.getID()) + "  override= "
				+ (_timeZoneOverride == null ? null : _timeZoneOverride.getID()));
	}
}
