/*
 * Stand-in for the vendor class hec.lang.ServerSecurityException (no registry serves it): a
 * remote call that the server's access check refused.
 */
package hec.lang;

import java.rmi.RemoteException;

public class ServerSecurityException extends RemoteException
{
	public ServerSecurityException(String message)
	{
		super(message);
	}
}
