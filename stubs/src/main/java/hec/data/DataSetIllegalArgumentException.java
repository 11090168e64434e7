/*
 * Stand-in for the vendor exception hec.data.DataSetIllegalArgumentException (no registry serves
 * it): a time-series id part or data-set argument that the look-ups refuse.
 */
package hec.data;

public class DataSetIllegalArgumentException extends DataSetException
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
