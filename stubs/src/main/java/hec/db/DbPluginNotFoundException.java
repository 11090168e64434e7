/*
 * Stand-in for the vendor hec.db.DbPluginNotFoundException (no registry serves it): no database
 * plug-in has the key a DbConnection names.
 */
package hec.db;

public class DbPluginNotFoundException extends DbException
{
	public DbPluginNotFoundException(String message)
	{
		super(message);
	}
}
