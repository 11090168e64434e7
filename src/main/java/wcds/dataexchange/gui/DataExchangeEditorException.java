/*
 * Checked exception that the editor factory uses to wrap reflection failures while keeping the
 * cause.
 */
package wcds.dataexchange.gui;

public class DataExchangeEditorException extends Exception
{
	public DataExchangeEditorException(Exception e)
	{
		super(e);
	}
	
	public DataExchangeEditorException(String message, Exception e)
	{
		super(message, e);
	}
	
	public DataExchangeEditorException(String message)
	{
		super(message);
	}

}
