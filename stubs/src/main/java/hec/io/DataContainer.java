/*
 * Stand-in for the vendor hec.io.DataContainer (no registry serves it): a time series as the
 * client's tools hold it: its name, units, times (milliseconds, UTC) and values.
 */
package hec.io;

import java.io.Serializable;
import java.util.Arrays;

public class DataContainer implements Serializable
{
	public String fullName;
	public String units;
	public long[] times = new long[0];
	public double[] values = new double[0];

	@Override
	public String toString()
	{
		return fullName + " (" + units + ") " + values.length + " values " + Arrays.toString(values);
	}
}
