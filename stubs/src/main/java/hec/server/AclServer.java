/*
 * Stand-in for the vendor interface hec.server.AclServer (no registry serves it): a server whose
 * remote calls hec.rmi.proxy.a checks against its access list.
 */
package hec.server;

import hec.lang.UserIdKey;

public interface AclServer
{
	/** The access-list file; it may hold $VARIABLES. */
	String getAclFileName();

	/** Whether the user (null when the caller is unknown) may call the method. */
	boolean checkServerPermission(UserIdKey user, String methodName);
}
