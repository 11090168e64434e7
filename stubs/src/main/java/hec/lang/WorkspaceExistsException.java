/*
 * Stand-in for the vendor class hec.lang.WorkspaceExistsException (no registry serves it): a new
 * workspace was asked for under a name that is taken.
 */
package hec.lang;

import java.rmi.RemoteException;

public class WorkspaceExistsException extends RemoteException
{
	public WorkspaceExistsException(String message)
	{
		super(message);
	}
}
