/*
 * Stand-in for the vendor hec.data.tx.DataSetTxTemplate (no registry serves it): what to retrieve
 * or store, a time-series id with a time window (ms) and the units wanted, whether rejected and
 * missing values are kept, and the largest gap (ms) allowed.
 */
package hec.data.tx;

import hec.data.Units;

import java.io.Serializable;

public class DataSetTxTemplate implements Serializable
{
	private final DescriptionTx _description;
	private final long _startTime;
	private final long _endTime;
	private final Units _units;
	private final boolean _preserveRejectedAndMissingValues;
	private final long _maxTimeGap;

	public DataSetTxTemplate(DescriptionTx description, long startTime, long endTime, Units units)
	{
		this(description, startTime, endTime, units, false, 0);
	}

	public DataSetTxTemplate(DescriptionTx description, long startTime, long endTime, Units units,
			boolean preserveRejectedAndMissingValues, long maxTimeGap)
	{
		_description = description;
		_startTime = startTime;
		_endTime = endTime;
		_units = units;
		_preserveRejectedAndMissingValues = preserveRejectedAndMissingValues;
		_maxTimeGap = maxTimeGap;
	}

	public DescriptionTx getDescriptionTx() { return _description; }
	public void setOfficeId(String officeId) { _description.setOfficeId(officeId); }
	public long getStartTime() { return _startTime; }
	public long getEndTime() { return _endTime; }
	public Units getUnits() { return _units; }
	public boolean getPreserveRejectedAndMissingValues() { return _preserveRejectedAndMissingValues; }
	public long getMaxTimeGap() { return _maxTimeGap; }

	public String toString()
	{
		return _description + " [" + _startTime + ", " + _endTime + "] " + _units;
	}
}
