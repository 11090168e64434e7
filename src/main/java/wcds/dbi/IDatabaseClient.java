package wcds.dbi;

import hec.db.DbConnectionException;
import hec.db.DbException;

import java.sql.Connection;
import java.sql.Savepoint;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;

/**
 * DatabaseClient contract common to both full and lightweight instances of DbInterface.
 */
public interface IDatabaseClient
{

    /** Disconnects the client from the database.  If this is a LW client then it just disconnects the socket. */
    void close();

    String getUserName();

    /**
     * Returns a JDBC database connection to work with.  For a static config this is the database connection
     * that is created for the instance and maintained for the life of the instance.  For a auto refresh
     * config it is possible that this connection will be closed and reopened by other threads at any time.
     *
     * <p>Any routines using this method are required to implement locking logic around this method.  They must
     * put the DbSock in a locked state, get the connection, do the work, and finally release the lock.
     * Failure to do so may result in database locks being held for an excessive period of time and potential
     * data loss.</p>
     *
     * <p>Methods using this routine must place a process lock (setProcessInUse) on the DbSock before calling
     * this routine and remove the lock with a releaseProcess() call after you have finished using the connection.</p>
     * @throws DbConnectionException If there is an error getting a connection.
     */
    Connection getSharedConnection() throws DbConnectionException;
    /**
     * Connections taken from a pool are handed back through closePooledConnection together with
     * the transaction control and savepoint.
     */
    Connection getPooledConnection() throws DbConnectionException;

    /**
     * Same as getPooledConnection, but draws from the pool with the given name.
     */
    Connection getPooledConnection(String poolName) throws DbConnectionException;

    //--------------------------------------------------------------------------------------------------------------------
    //  Database Logon methods
    //--------------------------------------------------------------------------------------------------------------------
    /**
     * Returns true if login is complete AND local database connection is validated.
     */
    boolean isLoggedOn() throws DbException;

    /**
     * The value stored here is what getConnectionLoginInfo returns once the client is logged on.
     */
    void setConnectionLoginInfo(ConnectionLoginInfo loginInfo);
    /**
     * Returns the current login information if it is logged on.
     * @throws DbConnectionException
     */
    ConnectionLoginInfo getConnectionLoginInfo() throws DbConnectionException;

    String getDatabaseUrl();

    /**
     * Counterpart of getPooledConnection. The transactionControl and savepoint arguments govern
     * how the connection's work is ended when it is returned.
     */
    void closePooledConnection(Connection pooledConnection, CwmsDbConnectionPool.OracleTransactionControl transactionControl, Savepoint savepoint) throws DbConnectionException;

    public boolean getAlwaysShowSecurityLogin();

    /**
     * Paired with setShowSecurityLogin. Each flag has its own getter and setter, and the two are
     * kept separately.
     */
    public void setAlwaysShowSecurityLogin(boolean alwaysShow);

    public boolean getShowSecurityLogin();

    public void setShowSecurityLogin(boolean _showSecurityLoginDlg);
}
