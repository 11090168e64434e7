/*
 * Stand-in for the vendor hec.db.DbConnectionException (no registry serves it): no database
 * connection could be had.
 */
package hec.db;

public class DbConnectionException extends DbException
{
	public DbConnectionException(String message)
	{
		super(message);
	}

	public DbConnectionException(Throwable cause)
	{
		super(cause);
	}
}
