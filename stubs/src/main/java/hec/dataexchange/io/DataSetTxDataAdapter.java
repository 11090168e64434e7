/*
 * Stand-in for the vendor hec.dataexchange.io.DataSetTxDataAdapter (no registry serves it): reads
 * data held as a hec.data.tx.DataSetTx.
 */
package hec.dataexchange.io;

import hec.data.tx.DataSetTx;
import hec.dataexchange.services.io.TimeSeriesAdapter;

import java.io.Serializable;

public class DataSetTxDataAdapter implements TimeSeriesAdapter
{
	public long[] getLongTimes(Serializable data)
	{
		return ((DataSetTx)data).getTimes();
	}

	public double[] getValues(Serializable data)
	{
		return ((DataSetTx)data).getValues();
	}

	public String getUnits(Serializable data)
	{
		DataSetTx dataSet = (DataSetTx)data;
		return dataSet.getUnits() == null ? null : dataSet.getUnits().toString();
	}

	public int[] getQuality(Serializable data)
	{
		DataSetTx dataSet = (DataSetTx)data;
		return dataSet.getQualityTx() == null ? null : dataSet.getQualityTx().getIntQuality();
	}
}
