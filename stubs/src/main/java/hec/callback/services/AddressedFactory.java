/*
 * Stand-in for the vendor remote interface hec.callback.services.AddressedFactory (no registry
 * serves it): a callback factory that a server serves at an address of its own, where a client
 * joins its callback object to the handle the server gave it.
 */
package hec.callback.services;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AddressedFactory extends Remote
{
	/** Calls made through the handle's instance go to target from now on. */
	void attach(Serializable handle, Remote target) throws RemoteException;
}
