/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.CwmsDbConnectionPool (no registry
 * serves it, and the Oracle database can't be had). It hands out connections to one shared H2
 * file database in Oracle mode, whatever instance a login names; H2 checks each login's user and
 * password. Settings (system properties):
 *   cwms.db.folder   the database folder, default $CWMS_HOME/database
 *   cwms.db.user, cwms.db.password   the database account, default cwms/cwms; the database is
 *                    made with it the first time any program opens it.
 * The tables, views and package functions come from cwms-schema.sql, run on the first connection
 * of each program. Each connection is wrapped by OracleSqlConnection so that the Oracle SQL the
 * code sends runs unchanged.
 */
package usace.cwms.db.dao.util.connection;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class CwmsDbConnectionPool
{
	public enum OracleTransactionControl
	{
		COMMIT, ROLLBACK
	}

	private static final CwmsDbConnectionPool INSTANCE = new CwmsDbConnectionPool();
	private final Map<String, Deque<Connection>> _idle = new HashMap<>();
	private String _schemaUrl;

	public static CwmsDbConnectionPool getInstance()
	{
		return INSTANCE;
	}

	private static String getDatabaseUrl()
	{
		String home = System.getProperty("CWMS_HOME", ".");
		File folder = new File(System.getProperty("cwms.db.folder", home + File.separator + "database"));
		return "jdbc:h2:file:" + new File(folder, "cwms").getAbsolutePath()
			+ ";MODE=Oracle;AUTO_SERVER=TRUE;BUILTIN_ALIAS_OVERRIDE=TRUE";
	}

	public Connection getConnection(ConnectionLoginInfo loginInfo) throws SQLException
	{
		String url = getDatabaseUrl();
		String key = url + '\n' + loginInfo.getUser() + '\n' + loginInfo.getPassword();
		Connection connection = null;
		synchronized (this)
		{
			Deque<Connection> idle = _idle.get(key);
			while (connection == null && idle != null && !idle.isEmpty())
			{
				connection = idle.poll();
				if (connection.isClosed())
				{
					connection = null;
				}
			}
		}
		if (connection == null)
		{
			connection = open(url, loginInfo);
		}
		// the session's office: the office of a call that names none
		try (PreparedStatement ps = connection.prepareStatement("set @session_office_id = ?"))
		{
			ps.setString(1, loginInfo.getUserOfficeId());
			ps.execute();
		}
		return OracleSqlConnection.wrap(connection, key);
	}

	private Connection open(String url, ConnectionLoginInfo loginInfo) throws SQLException
	{
		String file = url.substring("jdbc:h2:file:".length(), url.indexOf(';'));
		if (!new File(file + ".mv.db").exists())
		{
			// A new database takes the account the settings give.
			DriverManager.getConnection(url, System.getProperty("cwms.db.user", "cwms"),
				System.getProperty("cwms.db.password", "cwms")).close();
		}
		Connection connection;
		try
		{
			connection = DriverManager.getConnection(url, loginInfo.getUser(), loginInfo.getPassword());
		}
		catch (SQLException ex)
		{
			// H2's "wrong user name or password" is the database's ORA-01017
			if (ex.getErrorCode() != 28000)
			{
				throw ex;
			}
			throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017, ex);
		}
		synchronized (this)
		{
			if (!url.equals(_schemaUrl))
			{
				try (Statement stmt = connection.createStatement())
				{
					stmt.execute("RUNSCRIPT FROM 'classpath:/cwms-schema.sql'");
				}
				_schemaUrl = url;
			}
		}
		connection.setAutoCommit(false);
		return connection;
	}

	/** Closes the idle connections. */
	public synchronized void closeAll()
	{
		for (Deque<Connection> idle : _idle.values())
		{
			for (Connection c : idle)
			{
				try
				{
					c.close();
				}
				catch (SQLException ex)
				{
					// already closed
				}
			}
		}
		_idle.clear();
	}

	/**
	 * Ends the connection's transaction as asked (back to the savepoint, when one is given, on
	 * ROLLBACK) and hands it back to the pool.
	 */
	public static void close(Connection connection, OracleTransactionControl transactionControl,
		Savepoint savepoint) throws SQLException
	{
		if (connection == null)
		{
			return;
		}
		if (transactionControl == OracleTransactionControl.COMMIT)
		{
			connection.commit();
		}
		else if (savepoint != null)
		{
			connection.rollback(savepoint);
		}
		else
		{
			connection.rollback();
		}
		if (!Proxy.isProxyClass(connection.getClass())
			|| !(Proxy.getInvocationHandler(connection) instanceof OracleSqlConnection))
		{
			connection.close();
			return;
		}
		OracleSqlConnection wrapper = (OracleSqlConnection) Proxy.getInvocationHandler(connection);
		synchronized (INSTANCE)
		{
			INSTANCE._idle.computeIfAbsent(wrapper.getKey(), k -> new ArrayDeque<>()).push(wrapper.getConnection());
		}
	}
}
