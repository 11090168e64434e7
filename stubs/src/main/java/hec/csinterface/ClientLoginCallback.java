/*
 * Stand-in for the vendor remote interface hec.csinterface.ClientLoginCallback (no registry serves
 * it): the client program's callback, which a login server hands out for each login; servers post
 * data-stream states and alarm notices to the client's display through it.
 */
package hec.csinterface;

import java.awt.Color;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ClientLoginCallback extends Remote
{
	void postDataStreamStatus(String dataStreamName, String message, Color buttonColor) throws RemoteException;

	void postAlarmMessage(String message, Color foreground, Color background) throws RemoteException;
}
