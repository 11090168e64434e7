package wcds.dbi;

import hec.db.ClientSecurity;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool.OracleTransactionControl;

import wcds.dbi.client.DaemonClientSecurityImpl;

/**
 * The Oracle DataAccessFactory: its connections come from the CWMS connection pool with one login,
 * and its office is the login's. As the "db-dbi" database plug-in it is made from a DbConnection
 * and logs on with the login that the connection's security class gets (by default the DBI
 * server's, as DaemonClientSecurityImpl gets it).
 */
public class OracleDataAccessFactory implements DataAccessFactory
{
	private static final Logger LOGGER = Logger.getLogger(OracleDataAccessFactory.class.getName());
	private ConnectionLoginInfo _loginInfo;
	private DbConnection _dbConnection;
	private boolean _connected;

	public OracleDataAccessFactory(ConnectionLoginInfo loginInfo)
	{
		_loginInfo = loginInfo;
	}

	public OracleDataAccessFactory(DbConnection dbConnection)
	{
		_dbConnection = dbConnection;
	}

	/** Logs on: a connection is taken and handed back, so a refused login fails here. */
	@Override
	public void connect() throws DbConnectionException
	{
		if (_loginInfo == null)
		{
			String name = _dbConnection.getSecurityClassName();
			try
			{
				ClientSecurity security = name == null ? new DaemonClientSecurityImpl()
					: (ClientSecurity)Class.forName(name).getConstructor().newInstance();
				_loginInfo = security.getConnectionLoginInfo(_dbConnection);
			}
			catch (ReflectiveOperationException ex)
			{
				throw new DbConnectionException(ex);
			}
		}
		closeConnection(getPooledConnection(), false);
		_connected = true;
	}

	@Override
	public boolean isConnected()
	{
		return _connected;
	}

	@Override
	public Connection getPooledConnection() throws DbConnectionException
	{
		try
		{
			return CwmsDbConnectionPool.getInstance().getConnection(_loginInfo);
		}
		catch (SQLException ex)
		{
			throw new DbConnectionException(ex);
		}
	}

	@Override
	public void closeConnection(Connection connection, boolean commit)
	{
		try
		{
			CwmsDbConnectionPool.close(connection,
				commit ? OracleTransactionControl.COMMIT : OracleTransactionControl.ROLLBACK, null);
		}
		catch (SQLException ex)
		{
			LOGGER.log(Level.WARNING, "Error closing connection", ex);
		}
	}

	@Override
	public String getOfficeId()
	{
		return _loginInfo.getUserOfficeId();
	}

	/**
	 * The data-access object of the type: the class named in META-INF/services/<type>, made on the
	 * connection.
	 */
	@Override
	public Object getDao(Class type, Connection connection) throws DbConnectionException
	{
		try (InputStream in = OracleDataAccessFactory.class.getResourceAsStream("/META-INF/services/" + type.getName()))
		{
			String name = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).readLine().trim();
			return Class.forName(name).getConstructor(Connection.class).newInstance(connection);
		}
		catch (Exception ex)
		{
			throw new DbConnectionException("No data-access object for " + type.getName() + ": " + ex);
		}
	}
}
