/*
 * Stand-in for the vendor hec.hecmath.HecMath (no registry serves it): the math object a script
 * gets for a data set; it holds the data set it was made from.
 */
package hec.hecmath;

import hec.io.DataContainer;

public class HecMath
{
	private final DataContainer _data;

	private HecMath(DataContainer data)
	{
		_data = data;
	}

	public static HecMath createInstance(DataContainer data)
	{
		if (data == null) throw new IllegalArgumentException("No data set");
		return new HecMath(data);
	}

	public DataContainer getData()
	{
		return _data;
	}

	@Override
	public String toString()
	{
		return String.valueOf(_data);
	}
}
