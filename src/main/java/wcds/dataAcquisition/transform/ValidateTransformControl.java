/*
 * Declares the remote control interface of a validate-transform server; every method can throw
 * RemoteException, so each call may fail in transport. Callers can ask whether processing is
 * running, fetch revised extracts, DSS file locations and DSS actions, check and run a defined
 * update, and register or remove update-script listeners, which are passed as Serializable
 * handles.
 */
package wcds.dataAcquisition.transform;

import hec.csinterface.ControllableServer;
import hec.data.extractpost.Extract;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.TimeZone;

import wcds.lang.DssAction;

public interface ValidateTransformControl extends ControllableServer
{
	public static final String URL_PROPERTY =
		"validate-transform.server.url";

	public boolean isProcessing() throws RemoteException;
	public Extract getRevisedExtract(String streamName) throws RemoteException;
	public String getRevisedDssFileUrl() throws RemoteException;
	public boolean runUpdate() throws RemoteException;
	public boolean isUpdateRunnable() throws RemoteException;
	public boolean isUpdateDefined() throws RemoteException;
	public TimeZone getTimeZone() throws RemoteException;
	public DssAction getRevisedDssAction(String dssFileName, String aPart, String bPart, String unitSystem, int precision) throws RemoteException;
	public void addUpdateScriptListener(Serializable rawListener) throws RemoteException;
	public Serializable getUpdateScriptListenerHandle() throws RemoteException;
	public void removeUpdateScriptListener(Serializable rawListener) throws RemoteException;

}
