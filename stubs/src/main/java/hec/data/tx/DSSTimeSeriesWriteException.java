/*
 * Stand-in for the vendor class hec.data.tx.DSSTimeSeriesWriteException (no registry serves it): a time series that can't be written to a DSS file.
 */
package hec.data.tx;

public class DSSTimeSeriesWriteException extends Exception
{
	public DSSTimeSeriesWriteException(String message)
	{
		super(message);
	}
}
