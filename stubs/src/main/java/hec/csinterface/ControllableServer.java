/*
 * Stand-in for the vendor remote interface hec.csinterface.ControllableServer (no registry serves
 * it); its method list is the one the rmic stubs of this project give.
 */
package hec.csinterface;

import hec.io.StatusObject;
import hec.security.AclFile;

import java.rmi.RemoteException;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public interface ControllableServer extends ServerCheck
{
	void addControllableServerListener(ControllableServerListener listener) throws RemoteException;
	void removeControllableServerListener(ControllableServerListener listener) throws RemoteException;
	AclFile getAclFile() throws RemoteException;
	boolean setAclFile(AclFile aclFile) throws RemoteException;
	boolean reloadAclFile() throws RemoteException;
	boolean isAclServer() throws RemoteException;
	Hashtable getJarVersions() throws RemoteException;
	List getKnownLoggedInUsers() throws RemoteException;
	List getLoginServerUrlsRegisteredWith() throws RemoteException;
	long[] getMemoryUsage() throws RemoteException;
	PublicKey getPublicKey() throws RemoteException;
	Properties getServerProperties() throws RemoteException;
	String getServerProperty(String key) throws RemoteException;
	StatusObject getStatusObject(int detailLevel) throws RemoteException;
	String getStatusString(int flag) throws RemoteException;
	boolean isPaused() throws RemoteException;
	boolean setPaused(boolean pause) throws RemoteException;
	void loadLoggingConfiguration() throws RemoteException;
	void loadLoggingConfiguration(String fileName) throws RemoteException;
	void reregisterLoginListeners() throws RemoteException;
	boolean shutdown(int delay, int exitCode) throws RemoteException;
	String[] threadStatus() throws RemoteException;
}
