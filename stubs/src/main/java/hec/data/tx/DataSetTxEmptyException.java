/*
 * Stand-in for the vendor class hec.data.tx.DataSetTxEmptyException (no registry serves it): a data set with no values where values are needed.
 */
package hec.data.tx;

public class DataSetTxEmptyException extends Exception
{
	public DataSetTxEmptyException(String message)
	{
		super(message);
	}
}
