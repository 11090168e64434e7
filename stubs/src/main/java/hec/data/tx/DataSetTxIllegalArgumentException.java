/*
 * Stand-in for the vendor hec.data.tx.DataSetTxIllegalArgumentException (no registry serves it):
 * a data set or template that can't be made from what it is given.
 */
package hec.data.tx;

import hec.data.DataSetException;

public class DataSetTxIllegalArgumentException extends DataSetException
{
	public DataSetTxIllegalArgumentException(String message)
	{
		super(message);
	}
}
