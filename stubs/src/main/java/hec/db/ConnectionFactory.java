/*
 * Stand-in for the vendor hec.db.ConnectionFactory (no registry serves it): makes the
 * DataAccessFactory of the database plug-in that a DbConnection names. The plug-ins are listed in
 * hec/db/plugins.properties, "<key>=<DataAccessFactory class>"; the class takes the DbConnection.
 */
package hec.db;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConnectionFactory
{
	public static DataAccessFactory newInstance(DbConnection dbConnection)
		throws DbPluginNotFoundException, InvalidDbConnectionException
	{
		if (dbConnection == null || dbConnection.getDatabaseUrl() == null)
			throw new InvalidDbConnectionException("No database url");
		Properties plugins = new Properties();
		try (InputStream in = ConnectionFactory.class.getResourceAsStream("plugins.properties"))
		{
			plugins.load(in);
		}
		catch (IOException ex)
		{
			throw new DbPluginNotFoundException(ex.toString());
		}
		String name = plugins.getProperty(String.valueOf(dbConnection.getPluginKey()));
		if (name == null) throw new DbPluginNotFoundException("No database plugin " + dbConnection.getPluginKey());
		try
		{
			return (DataAccessFactory)Class.forName(name).getConstructor(DbConnection.class).newInstance(dbConnection);
		}
		catch (ReflectiveOperationException ex)
		{
			throw new DbPluginNotFoundException("Database plugin " + name + ": " + ex);
		}
	}
}
