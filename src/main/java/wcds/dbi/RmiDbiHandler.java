/*
 * Every method is remote and may throw RemoteException. A client queues transactions through
 * doAction, either with callback objects or with handles it first got from the server.
 */
package wcds.dbi;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiLoginListener;
import hec.msgsystem.ActionCallback;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.security.PublicKey;
import java.util.List;

import usace.cwms.db.dao.util.connection.ConnectionInfo;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;

import wcds.lang.DssAction;

/**
 * The remote face of the DBI server ("DbiHandler"): database transactions queued with a callback
 * that hears the answer, extracts and posts between DSS and the database, the database login, and
 * the co-op state; with the server control of every controllable server.
 */
public interface RmiDbiHandler extends ControllableServer, RmiLoginListener
{
	boolean doAction(ActionCallback actionCallback) throws RemoteException;

	boolean doAction(ActionCallback actionCallback, int priority) throws RemoteException;

	/**
	 * Queues a batch at one priority; RmiDbiWrapper.retransmit returns this count as the number
	 * queued.
	 */
	int doAction(List actionCallbacks, int priority) throws RemoteException;

	/** Queues the callbacks that the handles (from createActionCallbackHandle) stand for. */
	int doAction(int priority, List<Serializable> handles) throws RemoteException;

	Serializable createActionCallbackHandle() throws RemoteException;

	List<DssAction> doExtractPost(List<DssAction> actions) throws RemoteException;

	String getOfficeId() throws RemoteException;

	ConnectionInfo getConnectionInfo() throws RemoteException;

	/**
	 * The login comes back encrypted for the given public key; DaemonClientSecurityImpl casts it
	 * to EncryptedConnectionLoginInfoImpl, decrypts it with the matching private key, and treats
	 * null as a refusal.
	 */
	ConnectionLoginInfo getConnectionLoginInfo(PublicKey publicKey) throws RemoteException;

	boolean setLoginPassword(String login, String password) throws RemoteException, IOException;

	String getAuthenticator() throws RemoteException;

	boolean coopStateChanged(boolean targetPrimary, boolean targetActive) throws RemoteException;

	boolean isActive() throws RemoteException;

	boolean isPrimary() throws RemoteException;
}
