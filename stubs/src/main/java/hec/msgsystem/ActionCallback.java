/*
 * Stand-in for the vendor remote interface hec.msgsystem.ActionCallback (no registry serves it):
 * a client's handle on a request that a server processes; the server reads the request from it
 * and hands the result back through fireEvent.
 */
package hec.msgsystem;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ActionCallback extends Remote
{
	int getTransactionType() throws RemoteException;
	String getSource() throws RemoteException;
	Object getAction() throws RemoteException;
	void fireEvent(Object action) throws RemoteException;
}
