/*
 * Accepts database work from remote clients as ActionCallback transactions and queues them in a
 * priority queue. A fixed pool of RmiDbiHandlerThread workers drains that queue through
 * getActionCallbackEntry. enqueue is the single gate every submission passes. It rejects entries
 * while paused, entries already queued, and callbacks a worker is already running, and it counts
 * accepted entries so decrementTransCnt can finish a delayed shutdown after the last one
 * completes. Oracle login details are read once from a password file keyed by the instance part of
 * the connect URL and cached. That cache feeds the startup logon check, the encrypted copy handed
 * to clients, and the data access factory. The object monitor of this server guards the queue,
 * counters and logon list, and wait/notify on it coordinates the workers.
 */
package wcds.dbi.server;

import hec.callback.services.AddressedFactory;
import hec.callback.services.generic.ServerFactory;
import hec.callback.util.AddressedFactoryUtil;
import hec.callback.util.CallbackLookupUtil;
import hec.data.extractpost.ListStatisticsModel;
import hec.io.PasswordFile;
import hec.io.StatusObject;
import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.lang.j;
import hec.message.StatusReportingServer;
import hec.msgsystem.ActionCallback;
import hec.msgsystem.ObservableActionCallbackImpl;
import hec.rmi.proxy.a;
import hec.server.AclServer;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.SneakyThrows;

import rma.util.RMAIO;

import usace.cwms.db.dao.util.connection.ConnectionInfo;
import usace.cwms.db.dao.util.connection.ConnectionInfoImpl;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;
import usace.cwms.db.dao.util.connection.EncryptedConnectionLoginInfoImpl;

import wcds.cavi.admin.DbiHandlerStatus;
import wcds.dbi.RmiDbiHandler;
import wcds.dbi.ServerDbiHandler;
import wcds.dbi.WcdsOraApp;
import wcds.dbi.DbiProperties;
import wcds.dbi.OracleDataAccessFactory;
import wcds.lang.DssAction;
import wcds.lang.StatusAction;
import wcds.lang.WcdsProperties;

/**
 * A server that controls access to the CWMS database.  Oracle database login information, queued database
 * transactions and a threadpool is provided to execute each queued transaction.
 *
 */
public class RmiDbiHandlerImpl extends StatusReportingServer
        implements RmiDbiHandler, ServerDbiHandler, AclServer
{
    static final long serialVersionUID = -3311443205006554186L;
    private static Logger _logger = Logger.getLogger(RmiDbiHandlerImpl.class.getName());
    /**
     * Compared against SQLException.getErrorCode in canLogon; only a match makes the logon check
     * return false after a connection attempt fails.
     */
    private static int INVALID_PASSWORD_ERROR = 1017;
    /**
     * Method names that checkServerPermission grants to any user without asking the superclass;
     * key and value are the same string, and only the key's presence matters.
     */
    protected Map _allowableCmdTable = new HashMap();
    /**
     * Also used by getAclFileName to build both the ACL property name and the default ACL file
     * path.
     */
    transient String name = new String("DbiHandler");
    /**
     * Created lazily in buildStatusObject and then reused for the life of the server; every caller
     * that reads or updates it synchronizes on the object itself.
     */
    DbiHandlerStatus _myStatusObject = null;

    /**
     * Collections.reverseOrder turns the natural-order PriorityQueue into a max-heap, so poll
     * returns the entry with the highest priority first; the initial capacity of 1 just grows as
     * needed.
     */
    private final PriorityQueue<ActionCallbackEntry> _actionCallbackQueue = new PriorityQueue<ActionCallbackEntry>(1, Collections.reverseOrder());
    /**
     * Filled with the worker threads in the constructor and never resized afterwards; enqueue,
     * countIdleThreads and addErrorMessage scan it without removing anything.
     */
    private final List _threadPool;
    /**
     * Threads between goingToLogon and logonDone; while it is non-empty isLogonOccurring reports
     * true.
     */
    private final List _threadLogon;
    /**
     * Milliseconds checkOracleStatus waits for its status thread; the system property
     * dbi.status.timeout overrides the 30000 default.
     */
    private long _statusCheckTimeout = 30000;
    /**
     * Raised only by decrementTransCnt(true) and reported as the transaction count in the status
     * object.
     */
    private long _transProcessed = 0;
    /**
     * Long.MIN_VALUE marks that no transaction has completed yet; transactionCompleted replaces it
     * with the current time.
     */
    private long _lastTranCompleted = Long.MIN_VALUE;
    /**
     * Outstanding transactions: enqueue adds one per accepted entry and decrementTransCnt removes
     * one per finished entry; a delayed shutdown completes when it returns to zero.
     */
    private long _transCnt = 0;
    /**
     * Cached decrypted login; stays null until getDecryptedConnectionLoginInfo finds an entry, so
     * a failed lookup is retried on the next call.
     */
    private ConnectionLoginInfo _connectionLoginInfo;

    /**
     * Read once when the class loads; getOfficeId returns it and it is attached to the login info
     * built from the password file.
     */
    public static String OFFICEID = DbiProperties.getProperty("cwms.dbi.OfficeId");

    /**
     * Shared by setLoginPassword, which opens it for update, and getDecryptedConnectionLoginInfo,
     * which opens it read-only.
     */
    private static final String DBIPASSWD_FILE = "$CWMS_HOME/config/properties/dbi.conf";

    // The urls of the login servers
    private List _loginServerList = null;

    protected DbiCoopState _coopState = new DbiCoopState();

    private static final int MAX_ATTEMPTS = 5;

    /**
     * Set on the first call to getActionCallbackFactory.
     */
    private ServerFactory<ActionCallback> actionCallbackServerFactory = null;

    /**
     * Built on the first call to getDataAccessFactory and reused afterwards.
     */
    private OracleDataAccessFactory _dataAccessFactory = null;

    //=========================================================================
    /**
     * RmiDbiHandlerImpl construction
     *
     *@param port The starting port number
     *@param threadCount the number of threads to use
     *@exception RemoteException Thrown when either the creation or initialization
     *           of a server occurs
     */
    public RmiDbiHandlerImpl(int port, int threadCount)
            throws RemoteException
    {
        super(port);
        // Initial capacities come from the configured worker count, while the number of threads
        // actually created comes from threadCount.
        _threadPool = new ArrayList(WcdsOraApp.getWorkerCount());
        _threadLogon = new ArrayList(WcdsOraApp.getWorkerCount());

        // These commands bypass the superclass permission check (see checkServerPermission), so
        // clients can call them regardless of their uid.
        _allowableCmdTable.put("doAction", "doAction");
        _allowableCmdTable.put("getOfficeId", "getOfficeId");
        _allowableCmdTable.put("getConnectionInfo", "getConnectionInfo");
        _allowableCmdTable.put("getConnectionLoginInfo", "getConnectionLoginInfo");
        _allowableCmdTable.put("setLoginPassword","setLoginPassword");
        _allowableCmdTable.put("coopStateChanged","coopStateChanged");

        setName(name);

        _logger.info("Starting RmiDbiHandlerImpl(" + port + ")");

        // Only applied when the property is present; the current 30000 is passed as the fallback
        // value to the parser.
        String str = System.getProperty("dbi.status.timeout");
        if (str != null) {
            _statusCheckTimeout = RMAIO.parseLong(str, _statusCheckTimeout);
        }

        _logger.info("Creating " + threadCount + " threads");

        // Threads are created here but not started; startWorkers starts them once the Oracle logon
        // has been verified. For r=0 and threadCount=4 the name is "RmiDbiHandlerThread 1/4".
        for(int r = 0; r < threadCount; ++r)
        {
            RmiDbiHandlerThread thread = new RmiDbiHandlerThread(this);

            thread.setName("RmiDbiHandlerThread " + (r+1) + "/" + threadCount, r);

            _threadPool.add(thread);
        }

        // getOfficeId is also registered in the superclass's unsecured command table, in addition
        // to the allowable table above.
        _unsecuredCmdTable.put("getOfficeId", "getOfficeId");

        _loginServerList = new Vector();
    }

    //=======================
    // RmiController method
    //=======================
    public void rebindServer() {
        // Reads cwms.dbi.loginserver0, cwms.dbi.loginserver1, and so on, stopping at the first
        // missing number; with 0 and 2 defined but not 1, only the value of 0 is collected.
        int cnt = 0;
        String remotePropBase = "cwms.dbi.loginserver";
        String remotePropName = remotePropBase;

        while (true) {

            remotePropName = remotePropBase + cnt;
            // Place name of property to retrieve in instance
            String urlValue = DbiProperties.getProperty(remotePropName, null);
            if (urlValue == null) break;

            _loginServerList.add(urlValue);

            cnt++;
        } //end while (true)

        // When nothing was found, remotePropName still holds the first missing name
        // (cwms.dbi.loginserver0), and that is the name the warning reports.
        if (_loginServerList == null || _loginServerList.size() < 1) {
            _logger.warning("**  WARNING  LoginServer property, " + remotePropName + ", is not defined.**  CHECK    " + DbiProperties.getDbiPropertiesFilePath() + "**");
        }

        // The superclass rebind runs only after the login server list has been collected.
        super.rebindServer();
    }

    //=======================
    // RmiDbiHandler method
    //=======================
    public boolean setPaused(boolean doPause)
    {
        // Once shutdown has started the pause flag is frozen; shutdown has already set it to true
        // so that no new work is accepted.
        if(_shuttingDown)
        {
            return(false);
        }

        _logger.info("DBI pause status set to: " + doPause);

        // doAction and enqueue refuse new entries while this is true; getActionCallbackEntry does
        // not consult it, so entries already queued are still handed to workers.
        _paused = doPause;

        if(doPause)
        {
            super.firePauseEvent();
        }
        else
        {
            super.fireResumeEvent();
        }

        return(true);
    }

    //=======================
    // RmiDbiHandler method
    //=======================
    public boolean setDebugLevel(int iLevel)
    {
        // Process-wide static setting; in this class level 2 and above adds queue logging, and
        // level 6 and above makes doAction build and log a transaction producer for every call.
        WcdsProperties.WCDS_DEBUG = iLevel;

        _logger.info("DBI: message level now " + iLevel);

        return(true);
    }

    //=======================
    // RmiDbiHandler method
    //=======================
    /**
     *  Set the Oracle password in the password file given
     *  the Oracle login and the unencrypted password
     *  @param  login    - the Oracle login
     *  @param  password - the new Oracle unencrypted password
     */
    public boolean setLoginPassword( String login, String password )
            throws IOException
    {

        PasswordFile passwordFile = null;

        try {
            // The instance key is the text after the first '@' of the connect URL, e.g.
            // "user@host:1521:db" gives "host:1521:db". Without an '@' the whole spec is used, and
            // a null spec stays null. getDecryptedConnectionLoginInfo derives the key the same
            // way, so both methods address the same password entry.
            String spec = System.getProperty("cwms.dbi.ConnectUsingUrl");

            // Place instance name to replace password in instance
            String instance = spec;
            if ( spec != null ) {
                int pos = instance.indexOf("@");
                if ( pos != -1 )
                    instance = spec.substring( pos + 1);
            }

            // Open Password file
            passwordFile = new PasswordFile(DBIPASSWD_FILE, true);

            // Replace entry
            boolean replaced =
                    passwordFile.replace(instance, login, password);

            // Close Password file
            passwordFile.close();

            // Check if replace opperation failed
            if (!replaced) {
                // A false result from replace means no entry matched the instance; the caller gets
                // false and nothing is thrown.
                _logger.warning("setUserPassword: Failed to replace entry for " + instance);
                return false;
            }

            String host = null;
            // The client host is used only for the audit log line; failing to get it does not undo
            // the password change that has already been written.
            try {
                host = getClientHost();
            } catch (Exception ex) {
                host = "unknown";
                _logger.warning("setLoginPassword: failed to get Client Host " + ex);
            }
            _logger.info("setLoginPassword: DBI password changed by "+getUserName("Unknown")+
                    " from client "+host);

            return(true);
        }
        catch (IOException e) {
            // Logged and then rethrown, so the RMI caller sees the IOException rather than a false
            // return.
            _logger.warning("setUserPassword: Error setting login/password " + e );
            throw e;
        }
    }


    //=======================
    // RmiDbiHandler method
    //=======================
    public boolean isAlive()
    {
        // Always true; a successful remote call to this method is itself the liveness signal.
        return(true);
    }

    public DbiCoopState getCoopState()
    {
        return _coopState;
    }


    //=============================================================================
    // ServerDbiHandler methods
    //=============================================================================
    /**
     * Fetch next action from the Action Queue
     *
     *@return the next action in the queue
     */
    public ActionCallbackEntry getActionCallbackEntry()
    {
        // First phase, which keeps capacity for urgent work. A thread leaves this loop only if the
        // pool has at most one thread, at least two threads are idle, or the head entry's priority
        // is 6 or more. Example: in a pool of 4 with one idle thread and a priority-5 head, the
        // thread keeps waiting. If the head is a priority-10 doExtractPost entry, it proceeds.
        while(true)
        {
            synchronized(this)
            {
                if(_threadPool.size() <= 1 ||
                        countIdleThreads() >= 2 || (_actionCallbackQueue.peek() != null && _actionCallbackQueue.peek().getPriority() >= 6))
                {
                    break; // exit loop and next while
                }

                //regular thread needs to wait in the queue during the lack of available thread for max priority transactions
                try
                {
                    // wait releases the monitor until a notify from enqueue, doAction or the
                    // logon/count methods, or until one second passes; the timeout lets the idle
                    // count be re-evaluated even when no notification arrives.
                    wait(1000); // in milliseconds
                }
                catch(Exception ex)
                {
                    _logger.warning("Error waiting thread for max priority transactions");
                }
            } // release lock
        }

        ActionCallbackEntry acbEntry = null;
        // Second phase. The gate above and this poll are separate synchronized blocks, so another
        // worker may take the head entry in between; this thread then gets whatever is next or
        // waits.
        while(true)
        {
            synchronized(this)
            {
                acbEntry = _actionCallbackQueue.poll();
            } // release lock

            if(acbEntry != null)
            {
                break; // while(true) loop, and return with good ActionCallback
            }

            try
            {
                synchronized(this)
                {
                    // With the queue empty, the thread sleeps in one-second slices or until
                    // enqueue's notifyAll; this method never returns null and blocks until an
                    // entry is available.
                    wait(1000); // in milliseconds
                } // release lock
            }
            catch(Exception ex)
            {
                _logger.warning("Error waiting thread while transaction queue is empty.");
            }
        }

        if(WcdsProperties.WCDS_DEBUG >= 2)
            _logger.fine("RMI Action To Process " + acbEntry.getActionCallback());

        return acbEntry;
    }

    /**
     * Returns the status
     *
     * @param flag Ignored
     * @return status string
     */
    public String getStatusString(int flag)
    {
        if(_shuttingDown)
        {
            return("Shutting Down");
        }

        // Reports only queued entries; transactions already running in workers do not count, so a
        // busy server with an empty queue reads "Idle".
        int queueLen = _actionCallbackQueue.size();

        if(queueLen > 0)
        {
            return("Processing " + queueLen);
        }

        return("Idle");
    }

    /**
     * Appends the Oracle user and instance information to the initiation state.
     *
     * @param buf The StringBuffer used to append the return value.
     * @return buf StringBuffer used to append the return value.
     */
    public StringBuffer getInitiationState(StringBuffer buf)
    {
        super.getInitiationState(buf);

        // Called for its side effect of loading and caching the login info, which the returned
        // user and URL are then read from.
        ConnectionLoginInfo info = getDecryptedConnectionLoginInfo(); // create it, for side effect

        if (info != null) {

            String oraUser = info.getUser();
            if (oraUser != null) {

                buf.append("Oracle User=");
                buf.append(oraUser);
                buf.append(";");
            }
            String instance = "";
            String url = info.getUrl();
            if (url != null) {
                // The instance is the text after the last ':', e.g.
                // "jdbc:oracle:thin:@host:1521:DB" gives "DB"; a URL with no ':' is used whole,
                // because lastIndexOf returns -1.
                instance = url.substring(url.lastIndexOf(":")+1);
            }
            if (instance != null && instance.length() > 0) {

                buf.append("Oracle Instance=");
                buf.append(instance);
                buf.append(";");
            }

        }
        return buf;
    }


    public void dataStored(Serializable response) {
        // Passing false only makes sure the shared status object exists; it skips the Oracle check
        // and field refresh. The response is recorded under the object's lock, and one waiter on
        // that object is woken. The three methods below follow the same pattern for retrieved,
        // extracted and posted data.
        DbiHandlerStatus statusObj =
                (DbiHandlerStatus)buildStatusObject(1, false);

        synchronized(statusObj) {

            statusObj.dataStored( response );
            statusObj.notify();
        }
    }

    public void dataRetrieved(Serializable response) {
        DbiHandlerStatus statusObj =
                (DbiHandlerStatus)buildStatusObject(1, false);

        synchronized(statusObj) {

            statusObj.dataRetrieved( response );
            statusObj.notify();
        }
    }

    public void dataExtracted(ListStatisticsModel lstat) {
        DbiHandlerStatus statusObj =
                (DbiHandlerStatus)buildStatusObject(1, false);

        synchronized(statusObj) {

            statusObj.dataExtracted( lstat );
            statusObj.notify();
        }
    }

    public void dataPosted(ListStatisticsModel lstat) {
        DbiHandlerStatus statusObj =
                (DbiHandlerStatus)buildStatusObject(1, false);

        synchronized(statusObj) {

            statusObj.dataPosted( lstat );
            statusObj.notify();
        }
    }

    /**
     * Method to retrieve A SINGLE_COMPONENT StatusObject
     * @return A SINGLE_COMPONENT StatusObject
     */
    public StatusObject getStatusObject() {
        // Detail level 1 selects the per-priority summary from appendTransactionsByPriority.
        return getStatusObject(1);
    }

    /**
     * Method to retrieve the StatusObject
     * @param detailLevel The level of detail to output in the statusObject
     * @return The statusObject
     */
    public StatusObject getStatusObject(int detailLevel)
    {
        return buildStatusObject(detailLevel, true);
    }

    /**
     * Always returns the same shared DbiHandlerStatus. With hasData it first runs the Oracle
     * status check outside any lock, which can block for up to _statusCheckTimeout, and then
     * refreshes every field under the object's lock.
     */
    private StatusObject buildStatusObject(int detailLevel, boolean hasData) {

        boolean status = true;

        // Creation happens under this server's lock so that concurrent first calls still produce a
        // single object.
        synchronized(this) {
            if (_myStatusObject == null) {
                _myStatusObject = new DbiHandlerStatus();
            }
        }

        if (hasData) {

            if(!_shuttingDown)
            {
                // While shutting down no status transaction is attempted, and the reported Oracle
                // status stays true.
                status = checkOracleStatus(true);
            }

            synchronized(_myStatusObject) {

                _myStatusObject.setActive( isActive() );
                _myStatusObject.setPrimary( isPrimary() );
                _myStatusObject.setQueueSize( _actionCallbackQueue.size() );
                _myStatusObject.setNumWorkerThreads( WcdsOraApp.getWorkerCount() );
                _myStatusObject.setTransCnt( _transProcessed );
                _myStatusObject.setStartTime( getControllableServerStartTime() );
                _myStatusObject.setLastCompletedTransactionTime(_lastTranCompleted);
                _myStatusObject.setDbiHandler(this);
                _myStatusObject.setDebugLevel(WcdsProperties.WCDS_DEBUG);
                _myStatusObject.setOracleStatus(status);
                // getTransactionInfo synchronizes on this server while the status object's lock is
                // held, so the lock order here is status object first, then server.
                _myStatusObject.setTransactionInfo(getTransactionInfo(detailLevel));
                _myStatusObject.notify();
            }
        }
        return _myStatusObject;
    }

    /**
     * Returns the DbiHandlerStatus as a String
     * @return The DbiHandlerStatus as a String
     */
    public StringBuffer getStatus(StringBuffer user)
    {
        // The string is built and the counters are reset inside one lock, so no update can land
        // between reading the counters and clearing them. Newlines become ';' to keep the status
        // on one line, e.g. "a\nb" becomes "a;b".
        DbiHandlerStatus statusObj =
                (DbiHandlerStatus)getStatusObject(1);
        synchronized(statusObj) {
            String status = statusObj.toString();
            statusObj.resetCounters();
            user.append( status.replace('\n', ';') );
            statusObj.notify();
        }
        return user;
    }

    /**
     * Returns whether the DbiHandler is paused
     *
     * @return Returns true for paused
     */
    public boolean isPaused()
    {
        return(_paused);
    }

    /**
     * Returns the Debug level
     *
     * @return Returns the Debug level
     */
    public int getDebugLevel()
    {
        return(WcdsProperties.WCDS_DEBUG);
    }

    /**
     * Returns the Office ID
     *
     * @return The Oracle Office id
     */
    public String getOfficeId()
    {
        return(OFFICEID);
    }

    public synchronized boolean isLogonOccurring()
    {
        if(_threadLogon.size() > 0)
            return(true);

        return(false);
    }

    //====================
    // ServerDbiHandler method
    //====================
    @SneakyThrows(IOException.class)
    public ConnectionLoginInfo getDecryptedConnectionLoginInfo()
    {

        // The password file is read only until one lookup succeeds; after that the cached object
        // is returned on every call.
        if ( _connectionLoginInfo == null ) {


            String spec = System.getProperty("cwms.dbi.ConnectUsingUrl");

            // Place instance name to replace password in instance
            String instance = spec;
            if ( spec != null ) {
                int pos = instance.indexOf("@");
                if ( pos != -1 )
                    instance = spec.substring( pos + 1);
            }

            PasswordFile passwordFile =  null;
            try
            {

                // Open password file
                boolean autoUpdate=false;
                passwordFile = new PasswordFile(DBIPASSWD_FILE, autoUpdate);

                // Get Password Entry
                j passwordEntry =
                        passwordFile.getEntry(instance);

                // Check if match found
                if (passwordEntry == null) {
                    _logger.severe("getConnectionInfo: Failed to find Password Entry for instance " + instance);
                    return null;
                }

                // The full connect spec, not the derived instance, becomes the connection URL; the
                // user and password come from the entry, and the office ID is attached.
                _connectionLoginInfo =
                        new ConnectionLoginInfoImpl(spec, passwordEntry.getUserName(), passwordEntry.getPassword(), getOfficeId());

            } catch (IOException ioEx) {
                _logger.severe("getConnectionInfo: Error reading password file " + ioEx);
                return null;
            } finally {
                // Close password file
                if (passwordFile != null) {
                    passwordFile.close();
                }
            }
        }

        return _connectionLoginInfo;
    }

    /**
     * Encrypts the cached login with the caller's public key, so the credentials cross RMI only in
     * encrypted form. It reads the field directly, not through the lazy getter, so it depends on
     * an earlier load such as the one canLogon performs from startWorkers.
     */
    public ConnectionLoginInfo getConnectionLoginInfo(PublicKey rmiPublicKey ) {

        try
        {
            return new EncryptedConnectionLoginInfoImpl( rmiPublicKey, _connectionLoginInfo );
        } catch (InvalidKeyException ex)
        {
            _logger.warning("getConnectionInfo: Error encrypting login info. " + ex);
        } catch (NoSuchAlgorithmException ex)
        {
            _logger.warning("getConnectionInfo: Error encrypting login info. " + ex);
        } catch (NoSuchPaddingException ex)
        {
            _logger.warning("getConnectionInfo: Error encrypting login info. " + ex);
        } catch (IllegalBlockSizeException ex)
        {
            _logger.warning("getConnectionInfo: Error encrypting login info. " + ex);
        } catch (BadPaddingException ex)
        {
            _logger.warning("getConnectionInfo: Error encrypting login info. " + ex);
        }
        // Reached only after a crypto exception has been logged; the client receives null instead
        // of an exception.
        return null;
    }


    //====================
    // RmiDbiHandler method
    //====================
    //The ConnectionInfo returned here is the ConnectionInfo for this DBI
    //The sole purpose of this method is to provide a way to retrieve the url
    //so the user can be made aware of the oracle instance to which they are
    //connecting.
    public ConnectionInfo getConnectionInfo() {
        // Only the URL is exposed to clients; the user and password stay on the server.
        ConnectionLoginInfo info = getDecryptedConnectionLoginInfo();

        if(info == null)
            return( null );
        else
            return( new ConnectionInfoImpl(info.getUrl()) );
    }

    /**
     * Returns all of the transactions that are queued in a new StringBuffer.
     *
     * @param detailLevel The level of detail to output;
     * @return a new StringBuffer holding the transaction information.
     */
    public synchronized StringBuffer getTransactionInfo(int detailLevel)
    {
        StringBuffer buf = null;
        // The buffer is passed as null, so the helper methods allocate a fresh one.
        return getTransactionInfo(buf, detailLevel);

    }

    public synchronized StringBuffer getTransactionInfo(StringBuffer buf, int detailLevel)
    {
        StringBuffer rbuf = null;
        // Level 0 lists every queued transaction, level 1 summarizes them by priority, and any
        // other level returns a new empty buffer and ignores the buffer passed in.
        switch(detailLevel)
        {
            case 0:
            {
                rbuf = appendQueuedTransactions(buf);
                break;
            }
            case 1:
            {
                rbuf = appendTransactionsByPriority(buf);
                break;
            }
            default:
            {
                rbuf = new StringBuffer();
                break;
            }
        }
        return rbuf;
    }

    /**
     * This method will be called whenever a transaction completes.
     * <BR>
     * Current functionality:
     *    Sets _lastTranCompleted to the current time.
     */
    public void transactionCompleted() {
        _lastTranCompleted = System.currentTimeMillis();
    }

    /**
     * This method is used to ensure DBI is properly prepared to interact
     * with the operating system.
     * <BR>
     * Current functionality:
     * -No Libs are loaded at this point so the method returns true.
     */
    public boolean loadLibraries()
    {
        return(true);
    }

    /**
     * Opens and closes one pooled connection. Returns false when no login info is available or
     * when the SQL error code matches INVALID_PASSWORD_ERROR. Any other SQLException is logged as
     * a warning and returns true, so only rejected credentials stop startup. Both failure kinds
     * are also added as error messages.
     */
    private boolean canLogon() {
        Connection conn = null;
        ConnectionLoginInfo info = getDecryptedConnectionLoginInfo();
        if(info != null) {
            try {
                conn = CwmsDbConnectionPool.getInstance().getConnection(info);
            } catch (SQLException e) {
                addErrorMessage("DBI Oracle Logon Error",this.toString()+" "+e.getMessage());
                if (e.getErrorCode() == INVALID_PASSWORD_ERROR) {
                    _logger.severe(e.getMessage());
                } else {
                    _logger.warning(e.getMessage());
                    return true;
                }
                return false;
            } finally {
                // On an exception conn is still null and nothing is closed; on success the test
                // connection is always released.
                if(conn != null) {
                    closeConnection(conn);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private void closeConnection(Connection conn) {
        // ROLLBACK discards anything the test connection might hold before it goes back to the
        // pool.
        try { CwmsDbConnectionPool.close(conn, CwmsDbConnectionPool.OracleTransactionControl.ROLLBACK, null); } catch (SQLException e) {
            addErrorMessage("DBI Oracle Logon Error",this.toString()+" "+e.getMessage());
            _logger.warning(this.toString()+" "+e.getMessage());
        }
    }

    /**
     * This method is used to start up the worker threads once the Oracle
     * logon has been checked.
     *
     * @return Returns true for success
     */
    public boolean startWorkers()
    {
        // Check that the login information provided is valid
        if(!canLogon()) {
            // The JVM exits with status 1 here, so the workers are never started with unusable
            // credentials.
            _logger.severe("DBI password/url is wrong");
            System.exit(1);
        }
        for(int i=0; i < _threadPool.size(); ++i) {
            RmiDbiHandlerThread thread = (RmiDbiHandlerThread) _threadPool.get(i);
            if(thread == null)
                continue;
        }
        // Each thread is started exactly once; starting an already started Thread throws
        // IllegalThreadStateException, so this method must not be called twice.
        for(int i=0; i < _threadPool.size(); ++i) {
            RmiDbiHandlerThread thread = (RmiDbiHandlerThread) _threadPool.get(i);

            if (thread != null)
                thread.start();

        }

        return(true);
    }

    //=======================
    // RMI Handler method
    //=======================
    // Queues each ActionCallback in the list at the given priority.
    public int doAction(List actionCallbacks, int priority) {
        // Returns how many callbacks were accepted; a null or empty list returns 0 before any lock
        // is taken.
        if(actionCallbacks == null)
        {
            _logger.warning("doAction: recieved null actionCallback List");
            return(0);
        }
        if(actionCallbacks.size() < 1)
        {
            _logger.warning("doAction: recieved empty actionCallback List");
            return(0);
        }

        int iAdded = 0;

        // The whole batch is queued under the server lock, and workers poll under the same lock,
        // so no worker sees a half-queued batch.
        synchronized(this)
        {
            // A paused server returns 0 before the ACL check and queues nothing.
            if(_paused)
            {
                notify();
                return(0);
            }

            // do security check
            boolean goodPerm = checkAclPermission(getUserName("Unknown"));
            // continue if security check by acl passed
            if (goodPerm == true)
            {
                for(int i = 0; i < actionCallbacks.size(); ++i)
                {
                    Object obj = actionCallbacks.get(i);
                    // Elements that are not ActionCallbacks are skipped silently, and duplicates
                    // rejected by enqueue are not counted; [cbA, "x", cbA] returns 1.
                    if(obj instanceof ActionCallback)
                    {
                        ActionCallback actionCallback = (ActionCallback)obj;
                        ActionCallbackEntry entry =
                                new ActionCallbackEntry( Integer.valueOf( priority ), actionCallback, createTransactionProducer( actionCallback ) );
                        if(enqueue(entry)){
                            iAdded++;
                        }
                    }
                }

                // Wakes every waiting worker once the batch is complete. A failed ACL check
                // reaches the return below with iAdded still 0.
                notifyAll();
            }
            return(iAdded);
        }
    }

    //=======================
    // RMI Handler method
    //=======================
    public boolean doAction( ActionCallback actionCallback )
    {
        // Default priority 5 is below the threshold of 6 in getActionCallbackEntry, so these
        // entries wait while fewer than two threads are idle.
        return( doAction( actionCallback, 5 ) );
    }

    /**
     * Runs the actions synchronously for the caller. Each action goes in at priority 10, which
     * passes the reservation gate in getActionCallbackEntry, and an ExtractPostTask on a private
     * executor is waited on for each. A failed ACL check returns an empty list.
     */
    public List<DssAction> doExtractPost(List<DssAction> actions) {

        List<DssAction> retval = new ArrayList<DssAction>();

        String userid = getUserName("Unknown");
        if (!checkAclPermission(userid)) {
            _logger.warning("doExtractPost: user, " + userid + ", failed security permssion check");
            return retval;
        }

        // The executor has a single thread, so the submitted tasks run one after another; futures
        // are read back in submission order, which keeps the results in input order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        List<Future> futures = new ArrayList<Future>();

        for (DssAction action : actions) {

            ObservableActionCallbackImpl actionCallback =
                    new ObservableActionCallbackImpl();
            actionCallback.setAction(action);

            ActionCallbackEntry entry =
                    new ActionCallbackEntry(Integer.valueOf(10), actionCallback, createTransactionProducer(actionCallback));
            // Only accepted entries get a task; an action rejected as a duplicate or while paused
            // contributes nothing to the result.
            if (enqueue(entry)) {
                Future future = executor.submit(new ExtractPostTask(this, actionCallback));
                futures.add(future);
            }
        }
        // no further tasks; let the worker thread end once the submitted ones are done
        executor.shutdown();
        for (Future future : futures) {
            try {
                // get blocks until that task finishes, and its result is cast to DssAction.
                retval.add((DssAction) future.get());
            } catch (InterruptedException | ExecutionException ex) {
                // A failed or interrupted task is logged and skipped, so the returned list can be
                // shorter than the input.
                Logger.getLogger(RmiDbiHandlerImpl.class.getName()).log(Level.WARNING, "Error performing extract/post.", ex);
            }
        }
        return retval;
    }

    /**
     * Maps transaction type codes to priorities: 1000 and 5000 give 1, 2000 gives 3, the 3000–3300
     * codes and 4000 give 4. Any other code, a null callback or a remote failure gives -1.
     */
    private int getPriorityForType(ActionCallback actionCallback)
    {
        if(actionCallback == null)
            return(-1);

        int priority = Integer.MIN_VALUE;
        int trantype = -1;

        try
        {
            trantype = actionCallback.getTransactionType();
        }
        catch (RemoteException rex)
        {
            String sError = "RmiDbiHandlerImpl.getUserPermission() : Remote Error Occured when getting action from ActionCallback." + rex.getMessage();
            _logger.warning(sError);
            return(-1);
        }
        switch(trantype)
        {
            case 1000:
            case 5000:
                priority = 1;
                break;
            case 2000:
                priority = 3;
                break;
            case 3000:
            case 3100:
            case 3200:
            case 3300:
            case 4000:
                priority = 4;
                break;
            default:
                priority = -1;
        }
        return(priority);
    }

    private boolean checkAclPermission(String userid)
    {
        if (userid == null)
            return false;

        // check if client is from a matching ip address
        String clientIpAddr = _aclServerProxy.getClientIpAddress();
        // A null user is refused above; for any other user the decision rests entirely on
        // isClientAllowed.
        if (!isClientAllowed())
        {
            return false;
        }

        // ip address and user are checked out okay
        return true;
    }

    private boolean isClientAllowed()
    {
        // Until getServerSideProxies has installed the proxy, every client is allowed.
        if (_aclServerProxy == null)
            return true;
        String clientAddress = _aclServerProxy.getClientIpAddress();
        // The ACL file is checked against the calling client's IP address together with the UserId
        // bound to the current call.
        return _aclServerProxy.getAclFile().checkAclEntries(clientAddress,
                UserId.getUserId());
    }

    /**
     *  Indicate how subsequent doAction will be validated.  LoginServer if client's
     *  IP Address does not match any ACL file entry; otherwise AclFile.
     *  @Return return name of validator for subsequent doAction.
     */
    public String getAuthenticator()
    {
        // The same IP/user test decides which validator name is reported.
        if (isClientAllowed())
        {
            return "AclFile";
        }
        else
        {
            return "LoginServer";
        }
    }


    /**
     * At debug level 6 and above the producer is built here, with "DBI" as the default user, and
     * logged before the permission check. Otherwise it is built after the check by
     * createTransactionProducer, whose default user is "Unknown".
     */
    public synchronized boolean doAction( ActionCallback actionCallback, int priority )
    {
        TransactionProducer tranProducer = null;
        if(WcdsProperties.WCDS_DEBUG >= 6)
        {
            String client = null;
            String source = null;

            try {
                client = RemoteServer.getClientHost(); // get name of client making this action call
            } catch (Exception ex) {
                client = "Unknown host";
            }

            // source is name of Dss etc that reads or write data
            try {
                source = actionCallback.getSource(); // get name of source
            } catch (Exception ex)
            {
                Logger.getLogger(RmiDbiHandlerImpl.class.getName()).log(Level.FINE, "Error getting source of transaction.", ex);
            }

            if (source == null)
                source = "Uknown source";

            String me = getUserName("DBI");

            tranProducer = new TransactionProducer( me, client, source );
            _logger.info("RmiDbiHandlerImpl.doAction(): " + tranProducer.toStringIncludeTime());
        }

        String userid = getUserName("Unknown");
        boolean goodPerm = checkAclPermission(userid);
        if (!goodPerm) {
            _logger.warning("doAction: user, " + userid + ", failed security permssion check");
            return false;
        }

        if (tranProducer == null) {
            tranProducer = createTransactionProducer(actionCallback);
        }
        // false means the caller was refused: paused, already queued, or already running in a
        // worker.
        return( enqueue( new ActionCallbackEntry( Integer.valueOf( priority ), actionCallback, tranProducer ) ) );
    }

    private synchronized boolean enqueue( ActionCallbackEntry entry ) {
     /*  *  Need to perform the following checks before adding the ActionCallback
      *     to the queue
      *    *  Make sure the queue is not paused
      *    *  Make sure the same ActionCallback isn't currently in the queue
      *    *  Make sure the same ActionCallback isn't currently assigned to a Thread**/

     ActionCallback actionCallback = entry.getActionCallback();
     Integer priority = entry.getPriority();
     TransactionProducer tranProducer = entry.getTransactionProducer();

     // Even a rejected call notifies, so one waiter wakes up.
     if (_paused) {
         notify(); // notify anyway so all logging occurs
         return(false);
     }
     if(WcdsProperties.WCDS_DEBUG >= 2 && tranProducer != null) {
         _logger.fine("doActionNoSecurity(): entry " + actionCallback + "for " + tranProducer.toStringIncludeTime());
     }
     // check to see if transaction already exists in queue
     // PriorityQueue is a subclass of AbstractCollection
     if(_actionCallbackQueue.contains(entry)) {
         if(WcdsProperties.WCDS_DEBUG >= 2) {
             _logger.fine("doActionNoSecurity(): rejecting " + actionCallback + "already in queue");
         }
         return(false);
     }
     if(WcdsProperties.WCDS_DEBUG >= 2) {
         if (tranProducer != null)
             _logger.info("doActionNoSecurity(): checked queue " + actionCallback + "for " + tranProducer.toStringIncludeTime()); // for debug
         else
             System.out.println("doActionNoSecurity(): checked queue " + actionCallback);
     }

     // Running work is matched on the callback itself via equals, not on the entry, so a
     // resubmission at a different priority is still refused.
     for (int t = 0; t < _threadPool.size(); t++) {
         RmiDbiHandlerThread tempThread = (RmiDbiHandlerThread) _threadPool.get(t);
         if(tempThread == null)
             continue;

         ActionCallback tran = tempThread.getTransaction();
         if(tran != null) {
             if(tran.equals(actionCallback)) {
                   // If we find the same ActionCallback in one of
                   // the threadpool threads, return immediately
                   // because this ActionCallback has already been posted to the queue
                   if(WcdsProperties.WCDS_DEBUG >= 2) {
                       _logger.info("doActionNoSecurity(): rejecting " + actionCallback + "already in a thread");
                   }
                   return(false);
             }
         }
     }
     if(WcdsProperties.WCDS_DEBUG >= 2 && tranProducer != null) {
         _logger.info("doActionNoSecurity(): checked threads " + actionCallback + "for " + tranProducer.toStringIncludeTime());
     }

     // Raised only for accepted entries; each one must be matched by exactly one decrementTransCnt
     // call, or a delayed shutdown never reaches zero.
     _transCnt++;

     // Add the entry to the PriorityQueue
     _actionCallbackQueue.offer(entry);
     // Wakes workers blocked in either wait phase of getActionCallbackEntry.
     notifyAll();

     return(true);
    }

    /**
     * Must run on the RMI call thread: the client host and user come from the current remote call,
     * and each falls back to "Unknown" outside one.
     */
    private TransactionProducer createTransactionProducer( ActionCallback actionCallback ) {
        String client = getClientHostName();
        String source = getCallbackSource(actionCallback);
        String user = getUserName("Unknown");
        TransactionProducer retval = new TransactionProducer( user, client, source );
        return retval;
    }

    private String getUserName(String defaultName) {
        String retval = defaultName;
        if (UserId.getUserIDObj() != null) {
            // Used only when a UserId object is bound to the current thread; otherwise the
            // caller's default name is returned.
            retval = RMAIO.userNameFromUserId(UserId.getUserId());
        }
        return retval;
    }

    private String getCallbackSource(ActionCallback actionCallback) {

        String retval = null;
        try {
            // This is a call on the callback, which may be remote; any exception is swallowed, and
            // a missing source becomes "Uknown".
            retval = actionCallback.getSource(); // get name of source
        } catch (Exception ex) { }
        if (retval == null) {
            retval = "Uknown";
        }
        return retval;
    }

    private String getClientHostName() {

        String retval;
        try {
            // RemoteServer.getClientHost throws ServerNotActiveException when the current thread
            // is not serving an RMI call; that case yields "Unknown".
            retval = RemoteServer.getClientHost(); // get name of client making this action call
        } catch (Exception ex) {
            retval = "Unknown";
        }
        return retval;
    }

    public synchronized void decrementTransCnt(boolean processed)
    {
        // Called once per finished transaction; only processed=true adds to the processed count
        // reported in status.
        if (processed)
            _transProcessed++;

        _transCnt--;
        // In the case where the DBI is shutting down let everyone know how many trans left.
        if (_shuttingDown)
        {

            // During a delayed shutdown, the last completion calls shutdown(0), so the exit code
            // passed to shutdown(int, int) is not carried through to this path.
            if (_transCnt > 0)
            {
                _logger.info("DBI has "+_transCnt+" transactions left to be processed. Shutdown will occur upon completion of the transactions.");
            }
            else if (_transCnt == 0)
            {
                shutdown(0);
            }
        }
        // Wakes one thread waiting on this server's monitor, such as a worker idling in
        // getActionCallbackEntry.
        notify();
    }


    /**
     * This method is from the controllable interface.
     * <BR>
     * Current functionality:
     *
     * With a zero delay the DBI shuts down at once.  Otherwise it calls shutdown
     * Initiated so the threads know to stop processing new transactions, and shuts
     * down once the queued transactions have completed.
     */
    public boolean shutdown(int delay, int exitCode)
    {
        // Both branches close every pooled connection first. A zero delay then shuts down at once,
        // whatever is still queued.
        if(delay==0)
        {
            CwmsDbConnectionPool.getInstance().closeAll();
            shutdown(exitCode);
        }
        else
        {
            _logger.info("DBI Shutdown initiated.");
            CwmsDbConnectionPool.getInstance().closeAll();
            // Paused makes enqueue refuse all new entries, and _shuttingDown freezes setPaused and
            // makes decrementTransCnt finish the shutdown.
            _shuttingDown = true;
            _paused = true;
            super.shutdownInitiated();
            // With nothing outstanding, shutdown happens now; otherwise the last decrementTransCnt
            // completes it.
            if (_transCnt <= 0)
                shutdown(exitCode);
            else
            {
                _logger.info("DBI has "+_transCnt+" transactions left to be processed. Shutdown will occur upon completion of the transactions.");
                // Write out a list of transactions in the queue
                _logger.info(getTransactionInfo(0).toString());
            }
        }
        return(true);
    }

    public void addErrorMessage(Object desc, Object msg) {


        // When the caller is one of the pool workers, the description is prefixed by that worker's
        // current transaction producer, so the error names the source of the transaction.
        Thread currentThread = Thread.currentThread();
        RmiDbiHandlerThread dbiThread = null;
        for (int t = 0; t < _threadPool.size(); t++) {

            dbiThread = ((RmiDbiHandlerThread) _threadPool.get(t));

            if (currentThread.equals(dbiThread)) {
                break;
            }
            // Cleared on every miss, so after the loop dbiThread is non-null only when the current
            // thread belongs to the pool.
            dbiThread = null;
        }

        if (dbiThread != null) {

            TransactionProducer producer = dbiThread.getCurrentTransactionProducer();

            if (producer != null) {
                desc = producer.formatError(desc.toString());
            }
        }

        super.addErrorMessage(desc, msg);
    }

    public synchronized void goingToLogon(RmiDbiHandlerThread thread)
    {
        // Each call is paired with logonDone; until it runs, isLogonOccurring reports true.
        _threadLogon.add(thread);
        notify();
    }

    public synchronized void logonDone(RmiDbiHandlerThread thread)
    {
        _threadLogon.remove(thread);
        notify();
    }

    /**
     * The method calls a dbi thread for a quick transaction and returns the status
     * based on whether the transaction is handled successfully.  If the Oracle DB
     * is logged off or not available this will return false.  If the status
     * transaction errors for any reason it also returns false.
     * @param wait true to run the check in a separate thread with a timeout,
     * false to run it in the calling thread.
     */
    private boolean checkOracleStatus(boolean wait)
    {
        // On a worker thread no status transaction is run at all, and true is returned.
        if(Thread.currentThread() instanceof RmiDbiHandlerThread)
        {
            return true;
        }

        StatusAction action = new StatusAction("DBI");
        ObservableActionCallbackImpl callback = new ObservableActionCallbackImpl();
        callback.setAction(action);

        Runnable runnable = new StatusCheckTask(this, callback);
        if(wait)
        {
            // With wait set, the check runs on a new thread that is joined for at most
            // _statusCheckTimeout. For the default 30000 ms, a timeout reports "Exceeded 30 second
            // timeout".
            Thread thread = new Thread(runnable);

            thread.start();

            try
            {
                thread.join(_statusCheckTimeout);
            }
            catch(Exception ex)
            {
                ;
            }

            // When there is no return yet, an error message is recorded and false is returned; the
            // status thread is not stopped and keeps running.
            if(!callback.hasReturn())
            {
                StringBuffer tmp = new StringBuffer();

                tmp.append("Exceeded ");
                tmp.append(_statusCheckTimeout/1000);
                tmp.append(" second timeout during Oracle status check.");

                addErrorMessage("Dbi Status Check Timeout", tmp.toString());
                return false;
            }

            callback.waitForReturn();
        }
        else
        {
            // Without wait, the check runs inline and blocks the caller for as long as it takes.
            runnable.run();
        }

        StatusAction retAction = (StatusAction)callback.getAction();
        // A missing returned action counts as a failed check.
        return retAction != null && retAction.getStatus();
    }

    //Appends all queued transactions and returns an instance of StringBuffer.  If the
    //provided buffer is not null, it will append to the provided buffer.
    private synchronized StringBuffer appendQueuedTransactions(StringBuffer buf)
    {
        if(buf == null)
            buf = new StringBuffer();

        // The copy keeps the queue's reverse comparator, so removing from it yields the highest
        // priority first without touching the live queue.
        PriorityQueue tmpQueue = new PriorityQueue<ActionCallbackEntry>(_actionCallbackQueue);

        ActionCallbackEntry entry = null;
        ActionCallback cb = null;
        TransactionProducer tp = null;
        Integer priority;
        int counter = -1;

        while(tmpQueue.isEmpty() == false)
        {
            entry = (ActionCallbackEntry)tmpQueue.remove();
            // The counter advances even for skipped entries, so numbering gaps mark them: if the
            // second entry has no producer, the output reads "1." and then "3.".
            counter++;

            cb = entry.getActionCallback();

            if(cb == null)
            {
                continue;
            }

            tp = entry.getTransactionProducer();

            if(tp == null)
            {
                continue;
            }

            priority = entry.getPriority();

            buf.append(counter+1);
            buf.append(". Priority: ");
            buf.append(priority);
            buf.append(", ");
            buf.append(tp.toStringIncludeTime());
            buf.append("\n");
        }
        return buf;
    }

    //Appends a maximum of maxDisplay(default=3) TransactionProducers for each priority.
    private synchronized StringBuffer appendTransactionsByPriority(StringBuffer buf)
    {
        if(buf == null)
            buf = new StringBuffer();

        int maxDisplay = 3;
        int displayed = 0;
        // Groups consecutive entries with the same priority; the copy drains in descending order,
        // so each priority forms one contiguous run.
        int currentPriority = -1;
        TransactionProducer tpArry[] = new TransactionProducer[maxDisplay];
        PriorityQueue tmpQueue = new PriorityQueue<ActionCallbackEntry>(_actionCallbackQueue);

        ActionCallbackEntry entry = null;
        ActionCallback cb = null;
        TransactionProducer tp = null;
        Integer priority;
        int counter = -1;

        while(tmpQueue.isEmpty() == false)
        {
            entry = (ActionCallbackEntry)tmpQueue.remove();
            counter++;

            cb = entry.getActionCallback();

            if(cb == null)
            {
                continue;
            }

            tp = entry.getTransactionProducer();

            if(tp == null)
            {
                continue;
            }

            priority = entry.getPriority();

            // The first kept entry only starts a group; every later change of priority flushes the
            // group before it. A group with no kept entries appends nothing.
            if(counter != 0 &&  priority != currentPriority)
            {
                appendPriorityGroup(buf, maxDisplay, displayed, tpArry, currentPriority);
                displayed = 0;
            }

            // Only the first three producers of a group are kept, but all entries are counted.
            // Five entries at priority 5 followed by one at 1 give "First 3 out of 5 transactions
            // at Priority 5=..." and then "First 1 out of 1 ...".
            if(displayed < maxDisplay)
            {
                tpArry[displayed] = tp;
            }

            displayed++;
            currentPriority = priority;
        }

        // Flushes the final group; an empty queue leaves displayed at 0, and appendPriorityGroup
        // then appends nothing.
        appendPriorityGroup(buf, maxDisplay, displayed, tpArry, currentPriority);

        return buf;
    }

    private void appendPriorityGroup(StringBuffer buf,
            int maxDisplay,
            int displayed,
            TransactionProducer tpArry[], int currentPriority)
    {
        // Ends up as the smaller of displayed and maxDisplay, which is the number of stored
        // producers that can be printed.
        int maxPossible = displayed;
        if(maxPossible < maxDisplay)
        {
            maxPossible = displayed;
        }
        else
        {
            maxPossible = maxDisplay;
        }

        if(maxPossible < 1)
        {
            return;
        }

        buf.append("First ");
        buf.append(maxPossible);
        buf.append(" out of ");
        buf.append(displayed);
        buf.append(" transactions at Priority ");
        buf.append(currentPriority);
        buf.append("=");
        for(int i = 0; i < maxPossible; i++)
        {
            buf.append(tpArry[i].toStringIncludeTime());
            buf.append(", ");
        }
        // Drops the trailing ", " left after the last producer.
        buf.setLength(buf.length()-2);
        buf.append("\n");
    }


    /**
     * This method will count the number of Wcds worker threads that aren't doing
     * any actions.
     *
     * @return The number of idle Wcds worker threads
     */
    private synchronized int countIdleThreads()
    {
        int idle = 0;

        for (int t = 0; t < _threadPool.size(); t++)
        {
            RmiDbiHandlerThread tempThread = (RmiDbiHandlerThread) _threadPool.get(t);

            // A thread counts as idle when it holds no transaction; getActionCallbackEntry uses
            // this count to decide whether ordinary work may proceed.
            if (!tempThread.hasTransaction())
                idle++;
        }

        return(idle);
    }

    protected java.rmi.Remote getServerSideProxies(
            ClassLoader pLoader
    )
    {
        java.rmi.Remote rtnProxy = super.getServerSideProxies(pLoader);

        // The superclass proxy is wrapped in the invocation handler a. Storing it in
        // _aclServerProxy switches on the IP-based ACL checks in isClientAllowed.
        _aclServerProxy = new a(rtnProxy, this);

        // Clients receive a dynamic proxy that implements only RmiDbiHandler, so every remote call
        // goes through that handler.
        return (RmiDbiHandler) Proxy.newProxyInstance(pLoader, new Class[]
                {RmiDbiHandler.class}, _aclServerProxy);
    }

    public boolean checkServerPermission(UserIdKey uid, String method)
    {
        // Whitelisted method names are granted for any uid; all other names fall back to the
        // superclass check.
        if(_allowableCmdTable.get(method) != null)
            return(true);

        return(super.checkServerPermission(uid, method));
    }

    public List getLoginServerUrls()
    {
        return(_loginServerList);
    }

    public String getAclFileName()
    {
        // determine client/user acl permission file
        String aclFileName;
        // With the name "DbiHandler" this reads DbiHandler.aclFile and otherwise defaults to
        // $CWMS_HOME/config/acl/DbiHandler.acl.
        String prop = System.getProperty(name + ".aclFile");

        if (prop != null)
        {
            aclFileName = prop;
        }
        else
        {
            aclFileName = "$CWMS_HOME/config/acl/" + name + ".acl";
        }

        return(aclFileName);
    }

    /**
     * Change this server's status regarding coop.
     *
     * @param targetPrimary true if this instance is targeted to be a
     *      primary, false if secondary.
     * @param targetActive true if this instance is targeted to be
     *      active, false if not.  If targetPrimary is true, this must
     *      be true.
     * @return true if this instance changed its state, false if not.
     */
    public boolean coopStateChanged(boolean targetPrimary,
            boolean targetActive)
    {
        // The state change and its boolean result are left entirely to DbiCoopState.
        return _coopState.change(targetPrimary, targetActive);
    }

    /**
     * Is this instance being routed client requests?
     *
     * @return true if this instance is active, false if not.
     */
    public synchronized boolean isActive()
    {
        return _coopState.isActive();

    }

    /**
     * True if this instance is a primary server
     *
     * @return true if this instance is a primary, false if not.
     */
    public synchronized boolean isPrimary()
    {
        return _coopState.isPrimary();

    }

    public PrivateKey getPrivateKey(){
        return super.getPrivateKey();
    }

    //=======================
    // ServerDbiHandler method
    //=======================
    public synchronized OracleDataAccessFactory getDataAccessFactory() {
        if (_dataAccessFactory == null) {
            // Built once from the login info available at the first call; later password changes
            // do not reach it.
            _dataAccessFactory = new OracleDataAccessFactory(getDecryptedConnectionLoginInfo());
        }
        return _dataAccessFactory;
    }

    //=======================
    // ServerDbiHandler method
    //=======================
    public java.io.Serializable createActionCallbackHandle() throws java.rmi.RemoteException {
        // Returns the URL of a newly created callback as a handle; clients pass such handles back
        // to doAction(int, List).
        return getActionCallbackFactory().newInstance().getUrl();
    }

    public synchronized ServerFactory<ActionCallback> getActionCallbackFactory(){
        if ( actionCallbackServerFactory == null ){
            // Looked up under this name on first use; an addressed factory is also started
            // listening on a port.
            String hecRoot = "hec/actioncallback";
            actionCallbackServerFactory =
                    ( ServerFactory<ActionCallback>)CallbackLookupUtil.findInstance(hecRoot, ServerFactory.class);
            if (actionCallbackServerFactory instanceof AddressedFactory) {
                startAddressedFactory((AddressedFactory)actionCallbackServerFactory);
            }
            // A failed lookup is only logged; the field stays null, so the next call tries the
            // lookup again.
            if (actionCallbackServerFactory == null) {
                Logger.getLogger(RmiDbiHandlerImpl.class.getName()).log(Level.INFO,
                        "CalbackLookupUtil unable to find " + hecRoot);
            }
        }
        return actionCallbackServerFactory;
    }

    private void startAddressedFactory(AddressedFactory factory) {
        String host = getHost();
        int port =
                Integer.getInteger( "FactoryPort", getRmiPort() + getNextPortOffset() );
        AddressedFactoryUtil.startFactory(port, host, null, factory);
    }

    //=======================
    // ServerDbiHandler method
    //=======================
    public int doAction(int priority, List<Serializable> rclients) throws RemoteException {
        ServerFactory factory = getActionCallbackFactory();
        // Each handle is turned back into a callback proxy through the factory, then the list
        // overload applies its pause, ACL and duplicate rules. Note that priority comes first here
        // but last in that overload.
        List< ActionCallback> actionCallbacks = new ArrayList< ActionCallback>( rclients.size() );
        for ( Iterator it = rclients.iterator(); it.hasNext(); ) {
            Serializable handle = ( Serializable)it.next();
            ActionCallback actionCallback = ( ActionCallback)factory.findInstance(handle).getProxy();
            actionCallbacks.add(actionCallback);
        }
        return doAction(actionCallbacks, priority);
    }

    /**
     * Package-private static bridges that let same-package code use the private
     * createTransactionProducer and enqueue, including enqueue's duplicate checks and transaction
     * counting.
     */
    static TransactionProducer createTransactionProducer(RmiDbiHandlerImpl server, ActionCallback actionCallback) {
        return server.createTransactionProducer(actionCallback);
    }

    static boolean enqueueEntry(RmiDbiHandlerImpl server, ActionCallbackEntry entry) {

        return server.enqueue(entry);
    }

}
