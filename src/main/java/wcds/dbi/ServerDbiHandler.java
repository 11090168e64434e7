package wcds.dbi;

import hec.data.extractpost.ListStatisticsModel;
import hec.io.StatusObject;
import hec.msgsystem.ActionCallback;

import java.io.IOException;
import java.io.Serializable;
import java.security.PrivateKey;
import java.util.List;

import usace.cwms.db.dao.util.connection.ConnectionInfo;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;

import wcds.dbi.server.ActionCallbackEntry;
import wcds.dbi.server.DbiCoopState;
import wcds.dbi.server.RmiDbiHandlerThread;

/**
 * Interface methods are implicitly public and abstract, so the explicit public modifiers change
 * nothing.
 */
public interface ServerDbiHandler
{
	/**
	 * Interface fields are implicitly public, static and final. As compile-time constants they are
	 * copied into calling classes, so changing them requires recompiling those classes.
	 */
	boolean JNI_ENABLED = false;
	boolean COOP_ENABLED = false;

	/**
	 * Sets paused indicator to state indicated by flag.  If set to true DBI is paused and will perform no further operations on the database.
	 * @param flag
	 */
	public boolean setPaused(boolean flag);

	/**
	 * This method is used currently to set debug level
	 */
	public boolean setDebugLevel(int level);

	/**
	 * This method sets the user's login information using an encrypted password
	 * @param str
	 */
	boolean setLoginPassword(String userId, String str) throws IOException;
	/**
	 * Checks for working connection.
	 */
	public boolean isAlive();

	public ActionCallbackEntry getActionCallbackEntry();
	/**
	 * returns a string with the status - for example: Its paused, its closing or Active.
	 * @param datatypeMask a DbInterface.CMD_* status number
	 */
	public String getStatusString(int datatypeMask);

	public StringBuffer getInitiationState(StringBuffer sb);

	public void dataStored(Serializable storedData);

	public void dataRetrieved(Serializable retrievedData);

	/**
	 * @param timeSeriesData
	 */
	public void dataExtracted(ListStatisticsModel timeSeriesData);

	/**
	 *
	 * @param postedData
	 */
	public void dataPosted(ListStatisticsModel postedData);

	/**
	 * returns a virtual deep copy of all the DBI Status
	 */
	StatusObject getStatusObject();

	/**
	 * giving getStatusObject() an parameter allows us to send back an abridged (simplified) version.
	 * @param userActivity
	 */
	StatusObject getStatusObject(int userActivity);
	public StringBuffer getStatus(StringBuffer textBuff);

	public boolean isPaused();

	public int getDebugLevel();

	public String getOfficeId();

	public boolean isLogonOccurring();


	public ConnectionInfo getConnectionInfo();
	/**
	 * Get the decrypted connection login information.
	 * Do NOT call unless absolutely necessary.
	 */
	public ConnectionLoginInfo getDecryptedConnectionLoginInfo();

	public void transactionCompleted();

	public boolean loadLibraries();

	public boolean startWorkers();

	public int doAction(List list, int iCachedActionButton);

	public boolean doAction(ActionCallback callback);

	/**
	 * Overload of doAction(ActionCallback) with an added waitCount argument.
	 */
	public boolean doAction(ActionCallback callback, int waitCount);

	public void decrementTransCnt(boolean doATransCount);

	// ##
	// ## methods that set the shutdown state values.
	// ##
	public boolean shutdown(int action, int waitMSec);

	public DbiCoopState getCoopState();

	public boolean isActive();

	public boolean isPrimary();

	/**
	 * returns info about he transaction including the activity start time and,
	 * if the activity has finished the time the user started waiting for a response.
	 * @param procThreadId
	 * @return null of the transaction ID has been lost
	 */
	public StringBuffer getTransactionInfo(int procThreadId);

	/**
	 * Overload of getTransactionInfo that takes the buffer to use instead of returning only its
	 * own.
	 */
	public StringBuffer getTransactionInfo(StringBuffer sb, int procThreadId);

	// +++ ----------------------------------------------------
	// +++ Error logging and Reporting section
	// +++
	public void addErrorMessage(Object cwmsSource, Object msgObj);

	public void goingToLogon(RmiDbiHandlerThread rmiDbiThr);

	public void logonDone(RmiDbiHandlerThread rmiDbiThr);

	public PrivateKey getPrivateKey();

	public OracleDataAccessFactory getDataAccessFactory();
}
