package wcds.dataexchange.oracle;

import hec.db.DataExchangeDao;
import hec.db.DbConnectionException;

import java.sql.Connection;

import wcds.dbi.OracleDataAccessFactory;

/**
 * Factory that provides the data exchange DAO and database connections.
 */
public interface DataExchangeAccessFactory
{

	/**
	 * Get the data acess implementation using Oracle or other database.
	 * @param connection the database connection.
	 * @return data accesser for the data exchange broker.
	 * @throws DbConnectionException error getting the dao.
	 */
	public DataExchangeDao getDataExchangeDao(Connection connection)
		throws DbConnectionException;
	
	/**
	 * This is the underlying factory. The broker uses it to build its message receiver and to get
	 * DAOs by class for a given connection. Connections from getPooledConnection are handed back
	 * through closeConnection, which the broker calls with commit false after read-only use.
	 */
	public OracleDataAccessFactory getDataAccessFactory();

	/**
	 * Close any connections that are open in the factory.
	 */
	public void close();

	/**
	 * Get a pooled connection.
	 * @return a pooled connection.
	 * @throws DbConnectionException could not get the pooled connection.
	 */
	public Connection getPooledConnection() throws DbConnectionException;

	/**
	 * Get a shared connection. All calls to this method of the provider will return the same connection.
	 * @return the shared connection of the utility.
	 * @throws DbConnectionException could not get the connection.
	 */
	public Connection getSharedConnection() throws DbConnectionException;
	
	/**
	 * Close a connection.
	 * @param connection A connection.
	 * @param commit true = commit the connection before closing it.
	 */
	public void closeConnection(Connection connection, boolean commit);
}
