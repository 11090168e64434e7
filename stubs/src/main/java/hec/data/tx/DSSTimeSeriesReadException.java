/*
 * Stand-in for the vendor class hec.data.tx.DSSTimeSeriesReadException (no registry serves it): a time series that can't be read from a DSS file.
 */
package hec.data.tx;

public class DSSTimeSeriesReadException extends Exception
{
	public DSSTimeSeriesReadException(String message)
	{
		super(message);
	}
}
