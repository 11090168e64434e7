/*
 * Stand-in for the vendor hec.dataexchange.services.io.TimeSeriesAdapter (no registry serves it):
 * reads the times (ms), values, units and quality of time series data.
 */
package hec.dataexchange.services.io;

import java.io.Serializable;

public interface TimeSeriesAdapter extends DataAdapter
{
	long[] getLongTimes(Serializable data);

	double[] getValues(Serializable data);

	String getUnits(Serializable data);

	/** The quality codes, or null for none. */
	int[] getQuality(Serializable data);
}
