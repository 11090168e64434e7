/*
 * Stand-in for the vendor hec.db.DbException (no registry serves it): the base of the database
 * access exceptions, which callers catch as one.
 */
package hec.db;

public class DbException extends Exception
{
	public DbException(String message)
	{
		super(message);
	}

	public DbException(Throwable cause)
	{
		super(cause);
	}
}
