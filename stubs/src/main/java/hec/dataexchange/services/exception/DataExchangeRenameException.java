/*
 * Stand-in for the vendor hec.dataexchange.services.exception.DataExchangeRenameException (no
 * registry serves it).
 */
package hec.dataexchange.services.exception;

public class DataExchangeRenameException extends DataExchangeException
{
	public DataExchangeRenameException(String message)
	{
		super(message);
	}
}
