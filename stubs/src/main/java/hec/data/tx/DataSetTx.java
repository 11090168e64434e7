/*
 * Stand-in for the vendor class hec.data.tx.DataSetTx (no registry serves it): the values of a
 * time series, with their times (ms), quality (or none) and units, as its template describes.
 */
package hec.data.tx;

import hec.data.DataSetException;
import hec.data.Units;

import java.io.Serializable;
import java.util.Arrays;
import java.util.DoubleSummaryStatistics;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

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

	/** The values of the series over the span of their times. */
	public DataSetTx(DescriptionTx description, long[] times, double[] values, Units units, QualityTx quality)
			throws DataSetException
	{
		this(new DataSetTxTemplate(description, times.length == 0 ? 0 : times[0],
				times.length == 0 ? 0 : times[times.length - 1], units), times, values, quality, units);
	}

	public DescriptionTx getDescriptionTx() { return _template.getDescriptionTx(); }
	public void setOfficeId(String officeId) { _template.setOfficeId(officeId); }
	public int getNumberValues() { return _times.length; }
	public long[] getTimes() { return _times; }
	public double[] getValues() { return _values; }
	public QualityTx getQualityTx() { return _quality; }
	public Units getUnits() { return _units; }

	/** The index of the last valid value (not missing), or -1. */
	public int getIndexOfLatestValidValue()
	{
		for (int i = _values.length - 1; i >= 0; i--)
			if (RMAConst.isValidValue(_values[i])) return i;
		return -1;
	}

	/** Prints the number of values, of valid ones, and their least and greatest. */
	public void tabulateStatistics()
	{
		DoubleSummaryStatistics valid = Arrays.stream(_values).filter(RMAConst::isValidValue).summaryStatistics();
		System.out.println(getDescriptionTx() + ": " + _values.length + " values, " + valid.getCount() + " valid"
				+ (valid.getCount() > 0 ? ", min " + valid.getMin() + ", max " + valid.getMax() : ""));
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(String.valueOf(getDescriptionTx())).append(" (").append(_units).append(')');
		for (int i = 0; i < _times.length; i++)
			sb.append('\n').append(RMAIO.formatDate(_times[i], "ddMMMyyyy HHmm", TimeZone.getTimeZone("UTC"))).append(' ').append(_values[i]);
		return sb.toString();
	}
}
