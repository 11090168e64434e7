/*
 * Stand-in for the vendor hec.dataexchange.services.io.DataExchangeIoException (no registry
 * serves it): a data store could not be read or written.
 */
package hec.dataexchange.services.io;

import hec.dataexchange.services.exception.DataExchangeException;

public class DataExchangeIoException extends DataExchangeException
{
	public DataExchangeIoException(Exception cause)
	{
		super(cause);
	}
}
