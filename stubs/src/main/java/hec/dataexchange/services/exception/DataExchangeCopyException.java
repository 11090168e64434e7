/*
 * Stand-in for the vendor hec.dataexchange.services.exception.DataExchangeCopyException (no
 * registry serves it).
 */
package hec.dataexchange.services.exception;

public class DataExchangeCopyException extends DataExchangeException
{
	public DataExchangeCopyException(String message)
	{
		super(message);
	}
}
