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
import java.sql.Savepoint;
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
 * server's, as DaemonClientSecurityImpl gets it). It is its own database client: its login, its
 * pooled connections and one shared connection, which close hands back; it may connect again.
 */
public class OracleDataAccessFactory implements DataAccessFactory, IDatabaseClient
{
	private static final Logger LOGGER = Logger.getLogger(OracleDataAccessFactory.class.getName());
	private ConnectionLoginInfo _loginInfo;
	private DbConnection _dbConnection;
	private boolean _connected;
	private Connection _sharedConnection;
	private boolean _alwaysShowSecurityLogin;
	private boolean _showSecurityLogin;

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
	public synchronized Connection getSharedConnection() throws DbConnectionException
	{
		if (_sharedConnection == null)
		{
			_sharedConnection = getPooledConnection();
		}
		return _sharedConnection;
	}

	@Override
	public Connection getPooledConnection(String poolName) throws DbConnectionException
	{
		return getPooledConnection();
	}

	@Override
	public void closePooledConnection(Connection pooledConnection, OracleTransactionControl transactionControl,
		Savepoint savepoint) throws DbConnectionException
	{
		try
		{
			CwmsDbConnectionPool.close(pooledConnection, transactionControl, savepoint);
		}
		catch (SQLException ex)
		{
			throw new DbConnectionException(ex);
		}
	}

	/** Hands the shared connection back; connect logs on again. */
	@Override
	public synchronized void close()
	{
		closeConnection(_sharedConnection, false);
		_sharedConnection = null;
		_connected = false;
	}

	public IDatabaseClient getDatabaseClient()
	{
		return this;
	}

	@Override
	public boolean isLoggedOn()
	{
		return _connected;
	}

	@Override
	public void setConnectionLoginInfo(ConnectionLoginInfo loginInfo)
	{
		_loginInfo = loginInfo;
	}

	@Override
	public ConnectionLoginInfo getConnectionLoginInfo() throws DbConnectionException
	{
		if (_loginInfo == null)
		{
			throw new DbConnectionException("Not logged on");
		}
		return _loginInfo;
	}

	@Override
	public String getUserName()
	{
		return _loginInfo == null ? null : _loginInfo.getUser();
	}

	@Override
	public String getDatabaseUrl()
	{
		return _loginInfo == null ? null : _loginInfo.getUrl();
	}

	@Override
	public boolean getAlwaysShowSecurityLogin()
	{
		return _alwaysShowSecurityLogin;
	}

	@Override
	public void setAlwaysShowSecurityLogin(boolean alwaysShow)
	{
		_alwaysShowSecurityLogin = alwaysShow;
	}

	@Override
	public boolean getShowSecurityLogin()
	{
		return _showSecurityLogin;
	}

	@Override
	public void setShowSecurityLogin(boolean showSecurityLogin)
	{
		_showSecurityLogin = showSecurityLogin;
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

	/** The data-access object of the type, on no connection of the factory's. */
	@Override
	public Object getDao(Class type)
	{
		try
		{
			return getDao(type, null);
		}
		catch (DbConnectionException ex)
		{
			throw new IllegalStateException(ex.getMessage(), ex);
		}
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
