/*
 * Stand-in for the vendor class hec.data.DataSetException (no registry serves it): a data set
 * that can't be made as asked.
 */
package hec.data;

public class DataSetException extends Exception
{
	public DataSetException(String message)
	{
		super(message);
	}
}
