/*
 * Stand-in for the vendor hec.dataexchange.services.exception.DataExchangeException (no registry
 * serves it): what goes wrong in a data exchange.
 */
package hec.dataexchange.services.exception;

public class DataExchangeException extends Exception
{
	public DataExchangeException(String message)
	{
		super(message);
	}

	public DataExchangeException(Throwable cause)
	{
		super(cause);
	}
}
