/*
 * Stand-in for the vendor hec.dataexchange.services.exception.DataExchangeXmlException (no
 * registry serves it).
 */
package hec.dataexchange.services.exception;

public class DataExchangeXmlException extends DataExchangeException
{
	public DataExchangeXmlException(String message)
	{
		super(message);
	}
}
