/*
 * These are remote callbacks, so each call may fail with RemoteException; UpdateScriptThread fires
 * started before finished on every run of the script.
 */
package wcds.dataAcquisition.transform;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Told by the validate-transform server when its update ("Transform Now") script starts and
 * finishes. Clients subscribe through the handle of getUpdateScriptListenerHandle().
 */
public interface UpdateScriptListener extends Remote
{
	public void updateScriptStarted() throws RemoteException;

	public void updateScriptFinished() throws RemoteException;
}
