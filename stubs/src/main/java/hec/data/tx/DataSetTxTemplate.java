/*
 * Stand-in for the vendor hec.data.tx.DataSetTxTemplate (no registry serves it): what to retrieve
 * or store, a time-series id with a time window and the units wanted.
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

	public DataSetTxTemplate(DescriptionTx description, long startTime, long endTime, Units units)
	{
		_description = description;
		_startTime = startTime;
		_endTime = endTime;
		_units = units;
	}

	public DescriptionTx getDescriptionTx()
	{
		return _description;
	}
}
