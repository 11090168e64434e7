/*
 * Stand-in for the vendor hec.db.InvalidDbConnectionException (no registry serves it): a
 * DbConnection that its plug-in can't use.
 */
package hec.db;

public class InvalidDbConnectionException extends DbException
{
	public InvalidDbConnectionException(String message)
	{
		super(message);
	}
}
