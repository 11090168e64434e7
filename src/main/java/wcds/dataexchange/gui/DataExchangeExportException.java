/*
 * Export-failure subtype of DataExchangeException, built from either a message or a wrapped cause.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.exception.DataExchangeException;

public class DataExchangeExportException extends DataExchangeException
{
	private static final long serialVersionUID = -4435451390300911760L;

	public DataExchangeExportException(String string)
	{
		super(string);
	}
	
	public DataExchangeExportException(Throwable t)
	{
		super(t);
	}

}
