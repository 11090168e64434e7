/*
 * Stand-in for the vendor hec.db.DataAccessFactory (no registry serves it): hands out the
 * database connections of one login. wcds.dbi.OracleDataAccessFactory implements it.
 */
package hec.db;

import java.sql.Connection;

public interface DataAccessFactory
{
	void connect() throws DbConnectionException;

	boolean isConnected();

	Connection getPooledConnection() throws DbConnectionException;

	/** Hands the connection back, committing its work when commit is true, else rolling it back. */
	void closeConnection(Connection connection, boolean commit);

	String getOfficeId() throws DbConnectionException, DbIoException;

	/** The data-access object of the type (an interface of hec.db), working on the connection. */
	Object getDao(Class type, Connection connection) throws DbConnectionException;

	/** The data-access object of the type that gets its connections itself (such as the queues'). */
	Object getDao(Class type);
}
