/*
 * Stand-in for the vendor class hec.data.tx.DataSetTx (no registry serves it): the values of a
 * time series, with their times (ms), quality (or none) and units, as its template describes.
 */
package hec.data.tx;

import hec.data.DataSetException;
import hec.data.Units;

import java.io.Serializable;

public class DataSetTx implements Serializable
{
	private final DataSetTxTemplate _template;
	private final long[] _times;
	private final double[] _values;
	private final QualityTx _quality;
	private final Units _units;

	public DataSetTx(DataSetTxTemplate template, long[] times, double[] values, QualityTx quality, Units units)
			throws DataSetException
	{
		if (times.length != values.length || quality != null && quality.getIntQuality().length != times.length)
			throw new DataSetException("Times, values and quality differ in number for " + template.getDescriptionTx());
		_template = template;
		_times = times;
		_values = values;
		_quality = quality;
		_units = units;
	}

	public DescriptionTx getDescriptionTx() { return _template.getDescriptionTx(); }
	public void setOfficeId(String officeId) { _template.setOfficeId(officeId); }
	public int getNumberValues() { return _times.length; }
	public long[] getTimes() { return _times; }
	public double[] getValues() { return _values; }
	public QualityTx getQualityTx() { return _quality; }
	public Units getUnits() { return _units; }
}
