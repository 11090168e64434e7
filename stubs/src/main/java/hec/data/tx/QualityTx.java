/*
 * Stand-in for the vendor class hec.data.tx.QualityTx (no registry serves it): the quality code
 * of each value of a data set.
 */
package hec.data.tx;

import java.io.Serializable;

public class QualityTx implements Serializable
{
	private final int[] _quality;

	public QualityTx(int size)
	{
		_quality = new int[size];
	}

	public QualityTx(int[] quality)
	{
		_quality = quality;
	}

	public void setIntegerAt(int quality, int index)
	{
		_quality[index] = quality;
	}

	public int[] getIntQuality()
	{
		return _quality;
	}
}
