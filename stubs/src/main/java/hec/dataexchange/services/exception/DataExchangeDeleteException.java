/*
 * Stand-in for the vendor hec.dataexchange.services.exception.DataExchangeDeleteException (no
 * registry serves it).
 */
package hec.dataexchange.services.exception;

public class DataExchangeDeleteException extends DataExchangeException
{
	public DataExchangeDeleteException(String message)
	{
		super(message);
	}
}
