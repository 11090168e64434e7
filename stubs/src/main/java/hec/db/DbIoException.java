/*
 * Stand-in for the vendor hec.db.DbIoException (no registry serves it): a database read or write
 * failed. The message carries the cause's text.
 */
package hec.db;

public class DbIoException extends DbException
{
	public DbIoException(String message)
	{
		super(message);
	}

	public DbIoException(Throwable cause)
	{
		super(cause);
	}
}
