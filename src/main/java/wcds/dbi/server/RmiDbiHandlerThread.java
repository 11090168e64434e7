/*
 * Runs one worker thread that repeatedly takes an action callback from the ServerDbiHandler,
 * processes the action it carries against the CWMS Oracle database, and fires the finished action
 * back through the callback. A StatusAction is answered at once. An Action holding a time series
 * template, data set or description is handed to a JDBC object and retried every five seconds
 * until marked processed. A DssAction either extracts database series into a DSS file or posts DSS
 * series into the database, recording one statistic or ListError per list entry. The fields
 * _action, _actionCallback and _transactionProducer and the thread's user id hold the current
 * transaction; run and deliverAction clear them so the handler's transaction count drops once per
 * non-null callback.
 */
package wcds.dbi.server;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.data.DataSetException;
import hec.data.Units;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListError;
import hec.data.extractpost.Post;
import hec.data.extractpost.PostStatistic;
import hec.data.meta.Catalog;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.tx.DSSTimeSeriesReadException;
import hec.data.tx.DSSTimeSeriesWriteException;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxEmptyException;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.QualityTx;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.lang.Const;
import hec.lang.UserId;
import hec.msgsystem.ActionCallback;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;
import rma.util.Timer;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.ExtractStatisticsModel;
import wcds.data.extractpost.ListFileModel;
import wcds.data.extractpost.PostModel;
import wcds.data.extractpost.PostStatisticsModel;
import wcds.dbi.DbiProperties;
import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.ServerDbiHandler;
import wcds.lang.Action;
import wcds.lang.DssAction;
import wcds.lang.StatusAction;
import wcds.lang.UpdateAction;

/**
 * This thread class takes transactions sent to a DBI Server and
 * process the transactions back to the Oracle database.
 * 
 * These transactions take the form of Time Series get and put requests.
 */

public class RmiDbiHandlerThread extends Thread
{

    private static Logger logger = Logger.getLogger(RmiDbiHandlerThread.class.getName());

    /**
     * Read once at class load from the cwms.process.ID.dbi system property, falling back to "DBI"
     * when the property is not set.
     */
    public static String dbiTo = System.getProperty("cwms.process.ID.dbi", "DBI");
    public static String RJH = "RJH";
    public static String REP = "REP";
    public static String DSW = "DSW";
    public static String DSR = "DSR";

    /**
     * Milliseconds in one hour: 60 * 60 * 1000 = 3600000.
     */
    static long MILLIHOUR = 3600000L;

    /**
     * Delay in milliseconds that run waits after each transaction; the static block leaves it
     * either positive or exactly -1, and -1 disables the wait.
     */
    private static int _debugSleepTime = -1;

    /**
     * The action being worked on, taken from _actionCallback; null between transactions.
     */
    private Object _action = null;
    /**
     * Callback of the current transaction; non-null marks the thread busy, and whichever path
     * clears it must also decrement the handler's transaction count.
     */
    private ActionCallback _actionCallback = null;
    /**
     * Source of the current transaction, used in run to set the thread's user id; null between
     * transactions.
     */
    private TransactionProducer _transactionProducer = null;

    /**
     * Handler that supplies queued callbacks, database login and data access, and receives error
     * messages, counts and completion notices.
     */
    private ServerDbiHandler _rdhi = null;

    /**
     * Set only through the two-argument setName, so it stays 0 if only the inherited setName is
     * used.
     */
    private int _myDbiThreadNumber;

    private final int contextPointer = 0;


    /**
     * Runs once when the class loads, before any thread is built, so every instance shares the
     * same debug delay and proxy setting.
     */
    static
    {
        // A missing property parses the default "-1"; any value of zero or below is then forced to
        // -1, so only a positive dbi.sleep, e.g. "250", turns on the 250 ms wait in run.
        _debugSleepTime = RMAIO.parseInt(System.getProperty("dbi.sleep", "-1"));
        if(_debugSleepTime <= 0)
        {
            _debugSleepTime = -1;
        }

        if(_debugSleepTime > 0)
        {
            logger.finer("Sleep time set to: " + _debugSleepTime + " ms.");
        }

        // the proxy can be turned off with the dbi.proxy.disabled property
        enableProxy = !Boolean.getBoolean("dbi.proxy.disabled");
    }

    /**
     * Declared after the static block that assigns it, with no initializer of its own, so the
     * value set there from the dbi.proxy.disabled property is kept; Boolean.getBoolean is true
     * only when the property equals "true", ignoring case.
     */
    private static boolean enableProxy;

    /**
     * The handler is the only dependency; the thread does nothing until start() runs run.
     */
    public RmiDbiHandlerThread(ServerDbiHandler rdhi)
    {
        _rdhi = rdhi;
    }

    /**
     * Returns null whenever no transaction is in progress, since every cleanup path resets this
     * field.
     */
    public TransactionProducer getCurrentTransactionProducer()
    {
        return _transactionProducer;
    }

    /**
     * True from the moment run takes a non-null callback until deliverAction, the null-action
     * path, the requeue path or the finally block clears it.
     */
    public boolean hasTransaction()
    {
        return (_actionCallback != null);
    }

    public ActionCallback getTransaction()
    {
        return _actionCallback;
    }

    /**
     * Names the thread and records its number together, so the name and the number returned by
     * getDbiThreadNumber stay paired.
     */
    public void setName(String name, int num)
    {
        super.setName(name);
        _myDbiThreadNumber = num;
    }

    public int getDbiThreadNumber()
    {
        return _myDbiThreadNumber;
    }

    /**
     * Main loop.
     */
    public void run()
    {
        // Never exits on its own; every exception is caught, logged and followed by cleanup, so
        // the thread keeps serving the queue.
        while(true)
        {
            try
            {
                // A RemoteException from fetching the entry is caught below and followed by a 10
                // ms pause before the next attempt.
                ActionCallbackEntry entry = _rdhi.getActionCallbackEntry();
                _actionCallback = entry.getActionCallback();

                // With no callback there is nothing to decrement or answer; the continue still
                // runs the finally block but skips the debug wait at the end of the loop.
                if(_actionCallback == null)
                {
                    _rdhi.addErrorMessage("DBI Transaction Error", toString() + "RmiDbiHandlerThread received a null ActionCallback.");
                    continue;
                }

                _transactionProducer = entry.getTransactionProducer();

                // The producer's user id is in force for this thread while the transaction runs
                // and is reset to "DBI" on each cleanup path.
                UserId.setUserId(_transactionProducer.getUserId(), 0);

                _action = _actionCallback.getAction();
                logger.finer(toString() + "RMI Action " + _action);

                // A null action cannot be processed, so the client is told through fireEvent with
                // a text message and the count is decremented here.
                if(_action == null)
                {
                    _rdhi.addErrorMessage("DBI Transaction Error", toString() + "received a null transaction.");
                    // The callback is kept locally and the field cleared before firing, so the
                    // finally block sees null and does not decrement a second time.
                    ActionCallback actionCallback = _actionCallback;
                    _actionCallback = null;
                    _transactionProducer = null;
                    UserId.setUserId("DBI", 0);
                    actionCallback.fireEvent("Trasnaction was null");
                    _rdhi.decrementTransCnt(true);
                    continue;

                }

                logger.finest(toString() + "Processing Action " + _action);

                // processAction returns false only when the action must be retried; true, whether
                // it succeeded or failed, sends it to deliverAction, which clears the state
                // itself.
                if(processAction(_action))
                {
                    logger.fine(toString() + "Delivering Action " + _action);
                    deliverAction();
                }
                else  // couldn't finish transaction
                {
                    logger.finer(toString() + "RMI Action " + _action + " returning to queue.");
                    // Saved before the fields are cleared, because the callback must still be
                    // passed to doAction after the state is reset.
                    ActionCallback actionCallback = _actionCallback;
                    if(_actionCallback != null)
                    {
                        // Decrements now and then clears _actionCallback, so the finally block
                        // skips its own decrement for this transaction.
                        _rdhi.decrementTransCnt(hasTransaction());
                    }

                    _actionCallback = null;
                    _action = null;
                    _transactionProducer = null;
                    UserId.setUserId("DBI", 0);

                    // Passes the unfinished callback back to the handler's doAction, as the log
                    // above says it returns to the queue; by now this thread holds no state for
                    // it.
                    _rdhi.doAction(actionCallback, 4);

                }
            }
            catch(RemoteException re)
            {
                // Reported to the handler and logged; the short sleep keeps a failing remote queue
                // from being polled in a tight loop.
                _rdhi.addErrorMessage("DBI Client Error", toString() + " unable to retrieve the transaction. " + re.getMessage());
                logger.log(Level.FINE, toString() + " unable to retrieve the transaction. ", re);
                try
                {
                    Thread.sleep(10);
                }
                catch(Exception e)
                {
                    logger.fine(toString() + "Error Sleeping " + toString() + ".  " + e);
                }
            }
            catch(Exception e)
            {
                // Any other failure in fetching, processing or delivering ends up here; the
                // finally block then decrements the count if the callback was still held.
                e.printStackTrace();
                _rdhi.addErrorMessage("DBI Transaction Error", toString() + " received an Exception when processing a transaction.");
                try
                {
                    Thread.sleep(10);
                }
                catch(Exception ee)
                {
                    logger.fine(toString() + "Error Sleeping " + toString() + ".  " + ee);
                }
            }
            finally
            {
                // Runs after every path through the try, including continue; it decrements only if
                // no earlier path cleared _actionCallback, so each callback is counted down once.
                if(_actionCallback != null)
                    _rdhi.decrementTransCnt(hasTransaction());
                _actionCallback = null;
                _action = null;
                _transactionProducer = null;
                UserId.setUserId("DBI", 0);
            }

            // Applies the dbi.sleep delay between transactions; with the default -1 the thread
            // goes straight back to the queue.
            try
            {
                // sleep for set wait time if debugging
                if(_debugSleepTime > 0)
                    Thread.sleep(_debugSleepTime);
            }
            catch(Exception ee)
            {
                logger.fine(toString() + "Error Sleeping " + toString() + ".  " + ee);
            }

        }
    }

    /**
     * This method returns true if this action has been completed
     * (successfully or not).  It returns false if the action must
     * be redelivered to this RmiDbiHandlerThread to complete
     * the action.
     *
     * @param obj    an Object representing either started data insertion into
     *               the Oracle database for a tranaction or the transfer of an
     *               extract from the Oracle database for a transaction.
     * @return whether or not the processing of the Object has completed.
     */
    public boolean processAction(Object obj)
    {
        // Stays true unless the Action retry loop has slept at least once and an exception then
        // escapes; in that case the catch below leaves it false and run requeues the transaction.
        boolean tf = true;

        try
        {

            // Checked before the Action branch; the reply is filled in with fixed values and no
            // database access, and true sends it straight to deliverAction.
            if(obj instanceof StatusAction)
            {
                boolean oracleStatus = true;

                StatusAction statusAction = (StatusAction)obj;
                statusAction.setStatus(oracleStatus);
                statusAction.setReturnValue("t");
                statusAction.setProcessed(true);
                statusAction.setProcessedBy("JDBC");
                // the status action is complete, jump to deliver
                return tf;
            }

            // process action object (which is any object that is not a StatusAction or DSSAction)
            if(obj instanceof Action)
            {
                // An Action with no data is marked processed with an explanatory return value and
                // delivered rather than retried.
                Action action = (Action)obj;
                Serializable data = action.getData();
                if(data == null)
                {
                    action.setReturnValue("No data in Action.");
                    action.setProcessed(true);
                    return true;
                }

                logger.fine(toString() + " Processing Data: " + data);
                // A timer loop
                while(!action.getProcessed())
                {
                    // if we have data to be inserted in the Oracle database
                    if((data instanceof DataSetTxTemplate) ||
                            (data instanceof DataSetTx) ||
                            (data instanceof DescriptionTx))
                    {
                        // The loop keeps calling processDataSet on this thread until the action
                        // reports processed; processDataSet does not set that flag itself, so a
                        // failed connection leads to another attempt after five seconds.
                        processDataSet(action);
                    }
                    else
                    {
                        // Any other data type ends the loop at once with an error return value
                        // instead of being retried.
                        action.setProcessed(true);
                        action.setReturnValue("Unable to process transaction, unknown data type: " + data.getClass().toString());
                    }
                    // if data has not been inserted, sleep for some time
                    // to avoid too many rapid calls
                    if(!action.getProcessed())
                    {
                        // Waits five seconds between attempts; if the sleep is interrupted, tf is
                        // left unchanged and the loop simply tries again.
                        try
                        {
                            logger.finer(toString() + " sleeping.. ");
                            Thread.sleep(5000);
                            // don't process this transaction until completely processed
                            tf = false;
                        }
                        catch(Exception e)
                        {
                            logger.finest("Error Sleeping " + toString() + ".  " + e);
                        }
                    }
                    else
                    {
                        // Reached once processing finishes, so a normal exit from the loop always
                        // returns true even after earlier retries set tf to false.
                        tf = true;
                    }

                } // end while(!action.getProcessed())
            }
            else if(obj instanceof DssAction)
            {
                // A DssAction whose function is neither "ExtractToDss" nor "PostToOracle" keeps tf
                // true and is delivered untouched.
                DssAction dssAction = (DssAction)obj;
                if(dssAction.getFunction().equals("ExtractToDss"))
                {
                    tf = processExtract(dssAction);
                }
                else if(dssAction.getFunction().equals("PostToOracle"))
                {
                    tf = processPost(dssAction);
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions are reported but not rethrown, so the caller gets tf's current value:
            // true unless the Action retry loop had already slept.
            _rdhi.addErrorMessage("DBI Transaction Error", toString() + "processAction()  " + e.getMessage());
            e.printStackTrace();
        }
        return tf;
    }

    /**
     * Passes the action to a time series JDBC object for processing
     * against the CWMS database.
     *
     * @param action The action holding the data to process.
     */
    protected void processDataSet(Action action)
    {

        // Takes a connection from the shared CWMS pool with the handler's decrypted login, lets a
        // CwmsTsJdbcObject run the action, and always returns the connection through close with
        // COMMIT in the finally block.
        Connection connection = null;
        try
        {
            CwmsDbConnectionPool connectionPool = CwmsDbConnectionPool.getInstance();

            TimeSeriesJdbcObject timeSeriesJdbc = null;
            // Login details are fetched for each call, so each data set attempt opens its pooled
            // connection with the handler's current credentials.
            ConnectionLoginInfo ci = _rdhi.getDecryptedConnectionLoginInfo();

            connection = connectionPool.getConnection(ci);

            timeSeriesJdbc = new CwmsTsJdbcObject(connection);

            // process action
            timeSeriesJdbc.setAction(action);
            logger.fine(toString() + " passing " + action.getKey().toString() + " to JDBC.");
            // Whatever this call records on the action, including its processed flag, decides
            // whether processAction's loop stops.
            timeSeriesJdbc.processAction();


        }
        catch(SQLException e)
        {
            // Only SQLException is caught here; any other exception reaches processAction's catch,
            // which stops the retry loop and returns tf.
            logger.log(Level.WARNING,"Error connecting to the CWMS database.", e);
        }
        finally
        {
            try
            {
                // Runs even when getConnection failed, in which case connection is still null.
                CwmsDbConnectionPool.close(connection, CwmsDbConnectionPool.OracleTransactionControl.COMMIT, null);
            }
            catch(SQLException e)
            {
                logger.log(Level.FINE, "Error closing database connection.", e);
            }
        }
    }

    /**
     * Extracts requested data from the database into a
     * specified DSS file.
     *
     * @param dssAction  the Action object associated with
     *                   the request.
     */
    protected boolean processExtract(DssAction dssAction)
    {
        // Check to see if the DssAction is set up correctly.
        // If one or more member is null, then we cannot process, so return
        // true and let the RJH handle deliver the DssAction back to the client
        // who can't figure out what is going on.
        if(!dssAction.isSet())
        {
            // Returning true sends the action back to the client with the fatal error instead of
            // requeuing an action that cannot succeed.
            dssAction.setFatalError("Invalid DSS transaction submitted.");
            _rdhi.addErrorMessage("DBI Extract Error", toString() + "Invalid DSS transaction submitted.");
            return true;
        }

        ExtractModel em = null;		//The extract model

        //Get a Model to work with depending on the state of the DSSTransaction object
        ListFileModel lm = dssAction.getListFileModel();
        ExtractStatisticsModel esm;

        // The client may send a ready ExtractModel; otherwise one is built by reading the list
        // file through the remote file manager.
        if(!((Object)lm instanceof ExtractModel))
        {
            // The remote file manager is required only when the list file must be read; a supplied
            // ExtractModel skips this check.
            RmiFileManager fm = (RmiFileManager)dssAction.getFileServerRemote();
            //Check to see we have a file server ready
            if(fm == null)
            {
                dssAction.setFatalError("Cannot access File Manager: " + dssAction.getFileServer().toString());
                _rdhi.addErrorMessage("DBI Extract Error", toString() + "Cannot access File Manager: " + dssAction.getFileServer().toString() + ".");
                return true;
            }

            //The path to the list file given us on the server side path (which may be relative or absolute).
            String listPath = dssAction.getListFilePath();

            try
            {
                // The model is given the request's start and end times and the local and override
                // time zones, which are read back from it later for writing to DSS.
                em = new ExtractModel(fm, listPath, dssAction.getStartTime(),
                        dssAction.getEndTime(), dssAction.getLocalTimeZoneObject(),
                        dssAction.getTimeZoneOverride());

                // A false result means the list file could not be loaded; the message names the
                // file server only when it is a String.
                boolean tf = em.loadFromFile();

                if(!tf)
                {
                    StringBuffer sberr = new StringBuffer();
                    sberr.append("Unable to load extract list file: ");
                    sberr.append(listPath);
                    if(dssAction.getFileServer() instanceof String)
                    {
                        sberr.append("  from: ");
                        sberr.append(dssAction.getFileServer());
                        sberr.append(".");
                    }
                    dssAction.setFatalError(sberr.toString());
                    _rdhi.addErrorMessage("DBI Extract Error", toString() + " " + sberr.toString() + ".");
                    return true;
                }
                // Statistics come from the same model as the extracts, so entry ii of esm
                // describes entry ii of em.
                esm = (ExtractStatisticsModel)em.getStatistics();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                dssAction.setFatalError("Error creating and loading Extract Model.  " + e);
                _rdhi.addErrorMessage("DBI Extract Error", toString() + "Error creating and loading Extract Model " + e + ".");
                return true;
            }
        }
        else
        {
            // The double cast through Object lets the ListFileModel reference be reused as the
            // ExtractModel it was tested to be.
            em = (ExtractModel)(Object)lm;
            esm = (ExtractStatisticsModel)lm.getStatistics();
        }

        // An empty model still gets its statistics attached, so the client receives them along
        // with the fatal error.
        if(em.size() < 1)
        {
            dssAction.setFatalError("No Extracts Defined.");
            _rdhi.addErrorMessage("DBI Extract Error", toString() + "received an empty Extract Model.");
            dssAction.setStatistics(esm);
            return true;
        }

        // Extracts and statistics are paired by index in the loop below, so differing sizes are
        // rejected before any work is done; e.g. 5 extracts and 4 statistics would fail here.
        if(em.size() != esm.size())
        {
            dssAction.setFatalError("Number of Extract Objects: " +
                    em.size() + "    differ from Number of Statistics Objects " + esm.size() + ".");
            _rdhi.addErrorMessage("DBI Extract Error", toString() + "Number of Extract Objects: " +
                    em.size() + " differ from Number of Statistics Objects " + esm.size() + ".");
            dssAction.setStatistics(esm);
            return true;
        }

        // Every DSS write goes through this remote manager, so a null manager ends the request
        // before any database connection is opened.
        DSSManager dm = (DSSManager)dssAction.getDssServerRemote();

        if(dm == null)
        {
            StringBuffer sb = new StringBuffer("Cannot access DSS Manager: ");
            sb.append(dssAction.getDssServer());
            _rdhi.addErrorMessage("DBI Extract Error", toString() + sb.toString() + ".");
            dssAction.setFatalError(sb.toString());
            dssAction.setStatistics(esm);
            return true;
        }

        // Protection override, DSS path, rule and time zones are read once and reused for every
        // extract written below.
        boolean overrideProtection = dssAction.getOverrideProtection();

        String dssFilePath = dssAction.getDssFilePath();
        // Records the target DSS file in the statistics returned to the client.
        esm.setDSSFile(dssFilePath);

        int rule = dssAction.getRule();

        TimeZone tz = em.getTimeZone();
        TimeZone tzOverride = em.getTimeZoneOverride();

        // The connection opened here is shared by every retrieve in the loop and closed once in
        // the finally block.
        OracleDataAccessFactory dataAccessFactory =  _rdhi.getDataAccessFactory();
        Connection connection = null;
        try
        {

            // Catalog only needed to get the original office ID for certain records.
            Catalog timeSeriesCatalog = null;

            try
            {
                // Attempt to retrieve items from Oracle.
                connection = dataAccessFactory.getPooledConnection();
                // If the connection or catalog lookup fails, the error is only logged; extraction
                // continues with a null catalog, and the connection stays null if it could not be
                // opened.
                timeSeriesCatalog = retrieveTimeSeriesCatalog(connection, dataAccessFactory);
            }
            catch(DbConnectionException e)
            {
                logger.log(Level.WARNING, "Error connecting to the CWMS database.", e);
            }
            catch(DbIoException e)
            {
                logger.log(Level.WARNING, "Error retrieving time series catalog", e);
            }

            // -------------------------------------------------------
            // loop over all extracts defined in the model
            // -------------------------------------------------------
            for(int ii = 0; ii < em.size(); ii++)
            {

                // Entries that are not Extract objects are skipped, leaving their statistics
                // entries untouched.
                Object o = em.get(ii);
                if(o instanceof Extract)
                {
                    Extract ex = em.get(ii);
                    // es is a live entry of esm; the paths below either update it in place or
                    // replace entry ii with the DSS manager's result or a ListError.
                    ExtractStatistic es = (ExtractStatistic)esm.get(ii);

                    logger.finer(toString() + "Processing Extract: " + ex);

                    if(logger.isLoggable(Level.FINEST))
                        ex.tabulateMembers();
                    String dsspath = ex.getDssPath();
                    String dssType = ex.getType();

                    DataSetTx retrDataSet = null;

                    // ----------------------------------------------------------------
                    // attempt to retrieve the oracle data associated with this Extract
                    // ----------------------------------------------------------------
                    DataSetTxTemplate retrTemplate = ex.getConstructTemplate();
                    DataSetTxTemplate deriveTemplate = ex.getDeriveToTemplate();
                    // Try to get the original office for which this timeseries was posted
                    // Sets the office of the template to fix issues with retrieving records which have a location ID not valid
                    // by default for DBI.
                    if(timeSeriesCatalog != null)
                    {
                        // With a catalog, each template's office id is replaced by the one the
                        // catalog gives for its description; without one the templates keep their
                        // own office ids.
                        if(retrTemplate != null)
                        {
                            String retrOfficeId = DescriptionTxCatalogQuery.getOfficeId(timeSeriesCatalog,
                                    retrTemplate.getDescriptionTx());
                            retrTemplate.setOfficeId(retrOfficeId);
                        }
                        if(deriveTemplate != null)
                        {
                            String deriveOfficeId = DescriptionTxCatalogQuery.getOfficeId(timeSeriesCatalog,
                                    deriveTemplate.getDescriptionTx());
                            deriveTemplate.setOfficeId(deriveOfficeId);
                        }
                    }
                    try
                    {

                        // Returns null, with no exception, when no rows with timestamps come back;
                        // the statistic is then left unchanged.
                        retrDataSet = retrieveTimeSeries(connection, retrTemplate);
                    }
                    catch(SQLException e)
                    {
                        // 1403 is no data found, otherwise request threw an error
                        int noDataErrorCode = 1403;
                        // Oracle error 1403 is treated as an empty result: the series is recorded
                        // as defined with 0 values rather than as an error.
                        if(e.getErrorCode() == noDataErrorCode)
                        {
                            // if data was not found, denote that for the statistics
                            es.setDefinedInOracle(true);
                            es.setNumberOracleValues(0);
                        }
                        else
                        {
                            // Catch the database SQL Exception
                            StringBuffer sble = new StringBuffer();
                            sble.append("SQL Error during retrieve data for:\n");
                            sble.append(ex.toString());
                            sble.append("\nreturn value is:\n");
                            sble.append(e.getMessage());
                            // Any other SQL error replaces entry ii with a ListError holding the
                            // extract and message.
                            es = null;
                            ListError le = new ListError(sble.toString());
                            esm.set(ii, le);
                            logger.log(Level.FINER, le.toString(), e);
                        }
                    }
                    catch(DataSetException e)
                    {
                        StringBuffer sble = new StringBuffer();
                        sble.append("Error during retrieve data for:\n");
                        sble.append(ex.toString());
                        sble.append("\nreturn value is:\n");
                        sble.append(e.getMessage());
                        es = null;
                        ListError le = new ListError(sble.toString());
                        esm.set(ii, le);
                        logger.log(Level.FINER, le.toString(), e);
                    }
                    // ----------------------------------------------------------------
                    // If obtained data, define statistics and write data to DSS
                    // ----------------------------------------------------------------
                    if(retrDataSet != null)
                    {
                        // retrieveTimeSeries returns a data set only when at least one row was
                        // read, so these counts are always positive here.
                        es.setDefinedInOracle(true);
                        es.setNumberOracleValues(retrDataSet.getNumberValues());
                        Timer timer = null;

                        ExtractStatistic fromDss = null;
                        //If we got data from Oracle, write it to DSS
                        if(retrDataSet.getNumberValues() > 0)
                        {
                            try
                            {
                                // The statistic es is passed to the DSS manager, and the statistic
                                // it returns becomes entry ii.
                                fromDss = dm.writeDataSet(dssFilePath, retrDataSet, deriveTemplate,
                                        dsspath, dssType, tz, tzOverride, rule, overrideProtection, es);
                                // Each failure below replaces entry ii with a ListError and moves
                                // on, so one bad extract does not stop the rest.
                                esm.set(ii, fromDss);
                            }
                            catch(FileNotFoundException e)
                            {
                                StringBuffer sble = new StringBuffer("Error writing:\n");
                                sble.append(ex.toString());
                                sble.append("\nto DSS.  ");
                                sble.append(e.toString());
                                es = null;
                                ListError le = new ListError(sble.toString());
                                esm.set(ii, le);
                                logger.finer(le.toString());
                            }
                            catch(DataSetTxEmptyException e)
                            {
                                StringBuffer sble = new StringBuffer("Error writing:\n");
                                sble.append(ex.toString());
                                sble.append("\nto DSS.  ");
                                sble.append(e.toString());
                                es = null;
                                ListError le = new ListError(sble.toString());
                                esm.set(ii, le);
                                logger.finer(le.toString());
                            }
                            catch(DSSTimeSeriesWriteException e)
                            {
                                StringBuffer sble = new StringBuffer("Error writing:\n");
                                sble.append(ex.toString());
                                sble.append("\nto DSS.  ");
                                sble.append(e.getMessage());
                                es = null;
                                ListError le = new ListError(sble.toString());
                                esm.set(ii, le);
                                logger.finer(le.toString());
                            }
                            catch(RemoteException e)
                            {
                                StringBuffer sble = new StringBuffer("Error writing:\n");
                                sble.append(ex.toString());
                                sble.append("\nto DSS.  ");
                                sble.append(e.getMessage());
                                es = null;
                                ListError le = new ListError(sble.toString());
                                esm.set(ii, le);
                                logger.finer(le.toString());
                            }
                        }
                    }
                }
            }	//Looping over the Extracts can potentially take a long time
        }
        finally
        {
            // Releases the shared connection after all extracts, even if the loop threw.
            if(dataAccessFactory != null)
            {
                dataAccessFactory.closeConnection(connection, false);
            }
        }

        //Close the DSS file
        //Get any exceptions that might be thrown trying to talk to DSS
        try
        {
            // Closing the DSS file is attempted once after all extracts; a failure is reported to
            // the handler but does not change the result.
            dm.close(dssFilePath);
        }

        catch(Exception e)
        {
            _rdhi.addErrorMessage("DBI Extract Error", "Error closing: " + dssFilePath + " for " + dm + ". " + e);
        }

        // Statistics are attached on this path and on every validation failure after the model
        // loads, and the method returns true in every case so the action is always delivered.
        dssAction.setStatistics(esm);

        return true;
    }
    /**
     * Holds one database row while reading, so the number of rows is known before the arrays are
     * sized; quality stays null when the QUALITY_CODE column is not numeric.
     */
    private class TimeValueQuality
    {
        public double value;
        public long time;
        public Number quality;
    }

    /**
     * Reads one series from CWMS over the template's time window and turns the rows into a
     * DataSetTx; returns null when no row with a timestamp comes back, and lets SQLException from
     * the database reach the caller.
     */
    private DataSetTx retrieveTimeSeries(Connection connection, DataSetTxTemplate templ) throws SQLException, DataSetException
    {
        DataSetTx retval = null;
        long t1 = System.currentTimeMillis();

        // the contents of the description of the series
        DescriptionTx desctx = templ.getDescriptionTx();
        String officeId = desctx.getOfficeId();

        // The retrieve call takes arrays, so the single description and units are wrapped as
        // one-element arrays.
        String[] timeSeriesDesc = {desctx.toString()};

        Units units = templ.getUnits();
        String[] strUnits = {units.toString()};
        Units undefUnits = new Units();
        // When the template's units equal a default Units object, the parameter's own units string
        // is requested instead; that resolved string is also used for the returned data set.
        if(units.equals(undefUnits))
            strUnits[0] = desctx.getParameter().getUnitsString();

        // Start and end come from the template's millisecond times; inclusive 1 and trim false are
        // passed as the retrieve's bounds and trim settings.
        Timestamp startTime = new Timestamp(templ.getStartTime());
        Timestamp endTime = new Timestamp(templ.getEndTime());
        Number inclusive = 1;
        boolean maxVersion = true;
        Timestamp versionDate = null;
        boolean trim = false;
        // One-element array handed to retrieve along with the other arguments; nothing in this
        // method reads it afterwards.
        Timestamp[] transactionTime = new Timestamp[1];

        // Timestamps are read with a GMT calendar so DATE_TIME is taken as UTC rather than in the
        // JVM's default zone.
        Calendar gmtCalendar = Calendar.getInstance();
        gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        CwmsDbTs cwmsTs = (CwmsDbTs)CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, connection);
        // maxVersion true and a null version date are passed to retrieve, so no particular version
        // date is requested.
        ResultSet ors = cwmsTs.retrieve(connection, officeId,
                timeSeriesDesc, strUnits, versionDate, maxVersion,
                startTime, endTime, inclusive, trim, transactionTime);

        List tvqList = new ArrayList();
        while(ors.next())
        {
            // Rows with a null DATE_TIME are dropped entirely; their value and quality are
            // ignored.
            Timestamp tstamp = ors.getTimestamp("DATE_TIME", gmtCalendar);
            Object val = ors.getObject("VALUE");
            Object qual = ors.getObject("QUALITY_CODE");
            if(tstamp != null)
            {
                TimeValueQuality tvq = new TimeValueQuality();
                tvq.time = tstamp.getTime();
                // A null or non-numeric VALUE is stored as the fixed value -3.4028234663852886E38
                // rather than skipping the row, which keeps times and values aligned.
                if(val instanceof Number)
                    tvq.value = ((Number)val).doubleValue();
                else
                    tvq.value = -3.4028234663852886E38;
                if(qual instanceof Number)
                    tvq.quality = (Number)qual;
                tvqList.add(tvq);
            }
        }
        ors.close();
        System.out.println("# of Values Retrieved: " + tvqList.size());
        // An empty list leaves retval null, which processExtract treats as a series with no
        // retrieved data.
        if(!tvqList.isEmpty())
        {
            long[] times = new long[tvqList.size()];
            double[] values = new double[tvqList.size()];
            QualityTx qualityTx = null;

            for(int ii = 0; ii < times.length; ii++)
            {
                TimeValueQuality tvq = (TimeValueQuality)tvqList.get(ii);
                times[ii] = tvq.time;
                values[ii] = tvq.value;
                if(tvq.quality != null)
                {
                    // The QualityTx is created only when the first numeric quality code appears;
                    // if no row has one, the data set is built with null quality.
                    if(qualityTx == null)
                        qualityTx = new QualityTx(tvqList.size());
                    qualityTx.setIntegerAt(tvq.quality.intValue(), ii);
                }
            }
            boolean preserveRejectedAndMissingValues = templ.getPreserveRejectedAndMissingValues();
            long maxTimeGap = templ.getMaxTimeGap();
            // A new template is built from the description string, the resolved units and the
            // original template's times, gap limit and preserve setting, so the result carries
            // units matching what was requested.
            DescriptionTx description = new DescriptionTx(timeSeriesDesc[0]);
            long tStartTime = templ.getStartTime();
            long tEndTime = templ.getEndTime();
            units = new Units(strUnits[0]);
            templ = new DataSetTxTemplate(description, tStartTime, tEndTime, units,
                    preserveRejectedAndMissingValues, maxTimeGap);
            // times, values and quality share the same index for every row kept above.
            retval = new DataSetTx(templ, times, values, qualityTx, units);
        }

        if(DbiProperties.getMessageLevel() > 0)
        {
            long t2 = System.currentTimeMillis();
        }

        return retval;
    }

    /**
     * Uses the factory's CatalogDao on the caller's connection; processExtract and processPost use
     * the result only to look up office ids.
     */
    private Catalog retrieveTimeSeriesCatalog(Connection connection, DataAccessFactory dataAccessFactory) throws DbConnectionException, DbIoException
    {
        return ((CatalogDao) dataAccessFactory.getDao(CatalogDao.class, connection)).getTimeSeriesCatalog();
    }


    /**
     * Post data from one or more DSS paths to the database.
     *
     * @param dssAction  the Action object associated with
     *                   the request.
     */
    protected boolean processPost(DssAction dssAction)
    {
        // Check to see if the DssAction is set up correctly.
        // If one or more member is null, then we cannot process, so return
        // true and let the RJH handle it.
        if(!dssAction.isSet())
        {
            // Mirrors processExtract in reverse: validate the action, get a PostModel and its
            // statistics, read each DSS path and store it in CWMS, always returning true so the
            // action is delivered.
            dssAction.setFatalError("Invalid DSS transaction submitted.");
            _rdhi.addErrorMessage("DBI Post Error", toString() + "Invalid DSS transaction submitted.");
            return true;
        }

        PostModel pm = null;

        //Get a Model to work with depending on the state of the DSSTransaction object
        ListFileModel lm = dssAction.getListFileModel();
        PostStatisticsModel psm = null;

        // A PostModel supplied by the client is used as is; otherwise the list file is read
        // through the remote file manager.
        if((Object)lm instanceof PostModel)
        {
            pm = (PostModel)(Object)lm;
            psm = (PostStatisticsModel)lm.getStatistics();
        }
        else
        {
            //Attempt to open the file with the post list file
            RmiFileManager fm = (RmiFileManager)dssAction.getFileServerRemote();
            //Check to see we have a file server ready
            if(fm == null)
            {

                dssAction.setFatalError("Cannot access File Manager: " + dssAction.getFileServer().toString());
                _rdhi.addErrorMessage("DBI Post Error", toString() + "Unable to access File Manager: " + dssAction.getFileServer().toString() + ".");
                return true;
            }

            //The path to the list file given us on the server side path (which may be relative or absolute).
            String listPath = dssAction.getListFilePath();

            try
            {
                // As with extracts, the model carries the request's times and time zones, which
                // are read back below for the DSS reads.
                pm = new PostModel(fm, listPath, dssAction.getStartTime(),
                        dssAction.getEndTime(), dssAction.getLocalTimeZoneObject(),
                        dssAction.getTimeZoneOverride());

                boolean tf = pm.loadFromFile();

                if(!tf)
                {
                    StringBuffer sberr = new StringBuffer();
                    sberr.append("Unable to load post list file: ");
                    sberr.append(listPath);
                    if(dssAction.getFileServer() instanceof String)
                    {
                        sberr.append("  from: ");
                        sberr.append(dssAction.getFileServer());
                        sberr.append(".");
                    }
                    dssAction.setFatalError(sberr.toString());
                    _rdhi.addErrorMessage("DBI Post Error", toString() + sberr.toString() + ".");
                    return true;
                }
                psm = (PostStatisticsModel)pm.getStatistics();
            }
            catch(Exception e)
            {
                dssAction.setFatalError("Error creating and loading Post Model.  " + e);
                _rdhi.addErrorMessage("DBI Post Error", toString() + "Error creating and loading Post Model. " + e);
                return true;
            }

        }

        // An empty model or mismatched sizes fail before any DSS or database work, since posts and
        // statistics are paired by index.
        if(pm.size() < 1)
        {
            dssAction.setFatalError("No Posts Defined.");
            dssAction.setStatistics(psm);
            _rdhi.addErrorMessage("DBI Post Error", toString() + "received an empty Post Model.");
            return true;
        }

        // E.g. 3 posts with 2 statistics fail here, because the loop below would pair them by
        // index.
        if(pm.size() != psm.size())
        {
            dssAction.setFatalError("Number of Extract Objects: " +
                    pm.size() + " differ from Number of Statistics Objects " + psm.size());
            dssAction.setStatistics(psm);
            _rdhi.addErrorMessage("DBI Post Error", toString() + "Number of Extract Objects: " +
                    pm.size() + " differ from Number of Statistics Objects " + psm.size() + ".");
            return true;
        }

        // Post from one DSS file to one database

        DSSManager dm = (DSSManager)dssAction.getDssServerRemote();

        // Every DSS read goes through this remote manager, so a null manager ends the request
        // before any connection is opened.
        if(dm == null)
        {
            dssAction.setFatalError("Cannot access DSS Manager: " + dssAction.getDssServer().toString());
            dssAction.setStatistics(psm);
            _rdhi.addErrorMessage("DBI Post Error", toString() + "Cannot access DSS Manager: " + dssAction.getDssServer().toString() + ".");
            return true;
        }

        boolean overrideProtection = dssAction.getOverrideProtection();

        String dssFilePath = dssAction.getDssFilePath();
        // Records the source DSS file in the statistics returned to the client.
        psm.setDSSFile(dssFilePath);

        int rule = dssAction.getRule();

        TimeZone tz = pm.getTimeZone();
        TimeZone tzOverride = pm.getTimeZoneOverride();

        // Stays null if the catalog cannot be read; posts then keep the office id carried by each
        // DSS data set.
        Catalog timeSeriesCatalog = null;

        Connection connection = null;
        OracleDataAccessFactory dataAccessFactory = _rdhi.getDataAccessFactory();
        try
        {
            try
            {
                // One pooled connection serves every store in the loop and is released in the
                // finally block below.
                connection = dataAccessFactory.getPooledConnection();
                // Attempt to retrieve items from Oracle.
                //Query for the catalog to later look up the office of each posted time series
                timeSeriesCatalog = retrieveTimeSeriesCatalog(connection, dataAccessFactory);
            }
            catch(DbIoException e)
            {
                // Catalog and connection failures are logged at SEVERE but do not stop the posts;
                // the connection stays null if it could not be opened.
                logger.log(Level.SEVERE, "Error retrieving time series catalog.",  e);
            }
            catch(DbConnectionException e)
            {
                logger.log(Level.SEVERE, "Error retrieving time series catalog.", e);
            }


            //-------------------------------------------------------
            // loop over all post paths defined in the model
            //-------------------------------------------------------
            for(int ii = 0; ii < pm.size(); ii++)
            {

                // Entries that are not Post objects are skipped and their statistics left as they
                // are.
                Object o = pm.get(ii);
                if(o instanceof Post)
                {
                    Post p = pm.get(ii);
                    // The cast through Object reads entry ii of the statistics as the
                    // PostStatistic paired with this post.
                    PostStatistic ps = (PostStatistic)(Object)psm.get(ii);

                    logger.finer(toString() + "Processing Post: " + p);

                    if(logger.isLoggable(Level.FINEST))
                        p.tabulateMembers();

                    Timer timer = null;

                    String dsspath = p.getDssPath();

                    // ----------------------------------------------------------------
                    // Attempt to retrieve the DSS data associated with this Post
                    // ----------------------------------------------------------------
                    DataSetTx dssDataSet = null;
                    DataSetTxTemplate dssTemplate = p.getConstructTemplate();
                    DataSetTxTemplate deriveTemplate = p.getDeriveToTemplate();

                    try
                    {
                        logger.finer(toString() + "Reading from DSS.");
                        // Both the construct and derive-to templates are passed so the DSS manager
                        // can shape the data set it returns.
                        dssDataSet = dm.readDataSet(dssFilePath, dsspath, tz, tzOverride, dssTemplate, deriveTemplate);
                    }
                    catch(FileNotFoundException ee)
                    {
                        // this should NOT happen
                        StringBuffer err = new StringBuffer("Error reading data from DSS file: ");
                        err.append(dssFilePath);
                        err.append("\n");
                        err.append("Post is:\n");
                        err.append(p.toString());
                        err.append("\nError is:\n");
                        err.append(ee.toString());
                        ListError le = new ListError(err.toString());
                        psm.set(ii, le);
                        ps = null;
                        // A read failure replaces entry ii with a ListError and moves to the next
                        // post, so nothing is stored for it.
                        continue;
                    }
                    catch(DSSTimeSeriesReadException e)
                    {
                        StringBuffer err = new StringBuffer("Error reading data from DSS file: ");
                        err.append(dssFilePath);
                        err.append("\n");
                        err.append("Post is:\n");
                        err.append(p.toString());
                        err.append("\nError is:\n");
                        err.append(e.toString());
                        ListError le = new ListError(err.toString());
                        psm.set(ii, le);
                        ps = null;
                        continue;
                    }
                    catch(RemoteException e)
                    {
                        StringBuffer err = new StringBuffer("Error reading data from DSS file: ");
                        err.append(dssFilePath);
                        err.append("\n");
                        err.append("Post is:\n");
                        err.append(p.toString());
                        err.append("\nError is:\n");
                        err.append(e.toString());
                        ListError le = new ListError(err.toString());
                        psm.set(ii, le);
                        ps = null;
                        continue;
                    }
                    // ---------------------------------------------------------
                    // if no data was read, detail that fact in the statistics
                    // ---------------------------------------------------------
                    if(dssDataSet == null)
                    {
                        // A null data set with no exception is recorded as a path not defined in
                        // DSS.
                        ps.setDefinedInDss(false);
                    }
                    else
                    {
                        // The DSS value count is recorded even when it is zero; only data sets
                        // with at least one value are stored.
                        ps.setDefinedInDss(true);
                        ps.setNumberDssValues(dssDataSet.getNumberValues());
                        // ---------------------------------------------------------
                        // If we found data in the DSS file, write it to the database
                        // ---------------------------------------------------------
                        if(dssDataSet.getNumberValues() < 1)
                        {
                            // nothing to post
                        }
                        else
                        {

                            //-------------------------------------------------------------------------------------
                            // Use the TimeSeries catalog to determine the office ID of the tiemseries
                            // If not found in the catalog, post will go to the default expected by the interface.
                            //-------------------------------------------------------------------------------------
                            if((timeSeriesCatalog != null) && (dssDataSet != null))
                            {
                                // The catalog's office id for this description overrides the data
                                // set's own before storing.
                                String postOfficeId = DescriptionTxCatalogQuery.getOfficeId(timeSeriesCatalog,
                                        dssDataSet.getDescriptionTx());
                                dssDataSet.setOfficeId(postOfficeId);
                            }


                            try
                            {
                                // Uses the connection opened above; an SQL failure replaces entry
                                // ii with a ListError and the loop continues with the next post.
                                storeTimeSeries(connection, dssDataSet, rule, overrideProtection);

                                // No errors occurred writing the data
                            }
                            catch(SQLException e)
                            {
                                // record the failure in the statistics
                                StringBuffer err = new StringBuffer("Unable to post data from: ");
                                err.append(dssFilePath);
                                err.append("\n");
                                err.append("Post is:\n");
                                err.append(p.toString());
                                err.append("\nReason is: ");
                                err.append(e.getMessage());
                                ListError le = new ListError(err.toString());
                                psm.set(ii, le);
                            }
                        }
                    }
                    // end of if~else for data found in DSS file to process
                }	//Looping over the Posts can potentially take a long time
            }
        }
        finally
        {
            if(dataAccessFactory != null)
            {
                // Post closes its connection with true where extract passes false.
                dataAccessFactory.closeConnection(connection, true);
            }
        }

        //Close the DSS file
        try
        {
            // Closing the DSS file is attempted once after all posts; a failure is reported but
            // does not change the result.
            dm.close(dssFilePath);

        }
        catch(Exception e)
        {
            _rdhi.addErrorMessage("DBI Post Error", "Error closing: " + dssFilePath + " for " + dm + ". " + e);
        }

        // The statistics, including any ListError entries, travel back to the client with the
        // action.
        dssAction.setStatistics(psm);

        return true;
    }

    // -----------------------------------------------------------------------
    // storeTimeSeries
    //
    // This method attempts to write the data to cwms
    //
    // @param connection established from connection pool
    // @param dstx the timeseries data set to write
    // @param iStoreRule the storage rule to use.
    // @param overrideProtection whether or not to override protection
    // -----------------------------------------------------------------------
    private void storeTimeSeries(Connection connection, DataSetTx dstx,
                                 int iStoreRule, boolean overrideProtection) throws SQLException
    {

        // Builds the CWMS store call from the data set's description, office, units, times, values
        // and optional quality, converting the integer rule through Const.getRule.
        Calendar gmtCalendar = Calendar.getInstance();
        gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        CwmsDbTs cwmsTs = (CwmsDbTs)CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, connection);
        // The storage rule is passed to the database as the string Const.getRule returns for the
        // client's integer rule.
        String storeRule = Const.getRule(iStoreRule);

        long t1 = System.currentTimeMillis();

        DescriptionTx descriptionTx = (DescriptionTx)dstx.getDescriptionTx();
        String timeSeriesDesc = descriptionTx.toString();
        String officeId = descriptionTx.getOfficeId();
        // Units are sent as the data set's units string, so the values are stored in the units
        // they were read in.
        String units = dstx.getUnits().toString();

        long[] times = dstx.getTimes();
        double[] values = dstx.getValues();
        QualityTx qualityTx = dstx.getQualityTx();
        int[] quality = null;
        // Without a QualityTx a null quality array is sent; otherwise its integer codes line up
        // with times and values.
        if(qualityTx != null)
            quality = qualityTx.getIntQuality();
        Timestamp versionDate = null;

        //Attempt to write the array of values to the database
        t1 = System.currentTimeMillis();
        // The count passed is times.length, so times, values and quality, when present, must be
        // the same length; a null version date is passed.
        cwmsTs.store(connection, officeId, timeSeriesDesc, units,
                times, values, quality, times.length, storeRule,
                overrideProtection, versionDate);

        if(DbiProperties.getMessageLevel() > 0)
        {
            long t2 = System.currentTimeMillis();
        }
    }
    ////////////////////
    //Internal methods//
    ////////////////////

    /**
     * Sends the processed action back to its client
     * and notifies the handler of the completed transaction.
     */
    protected void deliverAction()
    {

        // Both branches copy the callback locally, clear the thread's state and decrement the
        // count before firing the event, so the finally block in run does nothing more; an object
        // of any other type is left for that finally block.
        if(_action instanceof Action)
        {
            Action action = (Action)_action;

            ActionCallback actionCallback = _actionCallback;

            _action = null;
            _actionCallback = null;
            _transactionProducer = null;
            UserId.setUserId("DBI", 0);
            // The count drops here for every Action, including codes that match none of the
            // branches below and so are never fired to the client.
            _rdhi.decrementTransCnt(true);

            // Actions with code 2000 are fired without their data: the payload is detached first,
            // restored afterwards, and then passed to the handler's dataStored.
            if(action.getAction() == 2000)
            {
                Serializable data = action.getData();
                // The client receives the action with null data; the data is restored whether or
                // not fireEvent throws.
                action.setData(null);
                try
                {
                    actionCallback.fireEvent(action);
                }
                catch(RemoteException re)
                {
                    _rdhi.addErrorMessage("DBI Client Error", "Error returning transaction to client: " + re);
                }
                action.setData(data);
                _rdhi.dataStored(data);
            }
            else if((Object)action instanceof StatusAction)
            {
                try
                {
                    // Status actions are only fired back; the handler gets no data notification
                    // for them.
                    actionCallback.fireEvent(action);
                }
                catch(RemoteException re)
                {
                    _rdhi.addErrorMessage("DBI Client Error", "Error returning transaction to client: " + re);
                }
            }
            else if((Object)action instanceof UpdateAction ||
                    action.getAction() == 1000 ||
                    action.getAction() == 3000 ||
                    action.getAction() == 4000)
            {
                try
                {
                    // Update actions and codes 1000, 3000 and 4000 are fired with their data,
                    // which is then passed to the handler's dataRetrieved.
                    actionCallback.fireEvent(action);
                }
                catch(RemoteException re)
                {
                    _rdhi.addErrorMessage("DBI Client Error", "Error returning transaction to client: " + re);
                }
                _rdhi.dataRetrieved(action.getData());
            }
        }
        else if(_action instanceof DssAction)
        {
            DssAction dssAction = (DssAction)_action;
            // clearForReturn runs before the callback fires, so the client receives the action as
            // cleared; the statistics remain available for the handler calls below.
            dssAction.clearForReturn();

            ActionCallback actionCallback = _actionCallback;

            _action = null;
            _actionCallback = null;
            _transactionProducer = null;
            UserId.setUserId("DBI", 0);
            // The count drops before the client is contacted, so a failing callback cannot leave
            // it raised.
            _rdhi.decrementTransCnt(true);

            //Deliver the transaction back to the client
            try
            {
                actionCallback.fireEvent(dssAction);
            }
            catch(RemoteException re)
            {
                _rdhi.addErrorMessage("DBI Client Error", "Error returning transaction to client: " + re);
            }

            // Statistics go to dataExtracted or dataPosted according to the function; any other
            // function sends no statistics.
            if(dssAction.getFunction().equals("ExtractToDss"))
                _rdhi.dataExtracted(dssAction.getStatistics());
            else if(dssAction.getFunction().equals("PostToOracle"))
                _rdhi.dataPosted(dssAction.getStatistics());
        }

        // Called on every delivery, including an object that is neither an Action nor a DssAction
        // and was never fired to the client.
        _rdhi.transactionCompleted();

    }
}
