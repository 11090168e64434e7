/*
 * Stand-in for the vendor remote interface hec.csinterface.ServerCheck (no registry serves it);
 * its method list is the one the rmic stubs of this project give.
 */
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServerCheck extends Remote
{
	boolean isAlive() throws RemoteException;
}
