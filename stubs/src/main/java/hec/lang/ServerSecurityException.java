/*
 * Stand-in for the vendor class hec.lang.ServerSecurityException (no registry serves it): a
 * remote call that the server's access check refused. It is unchecked, so that Java RMI hands it
 * to the caller as it is.
 */
package hec.lang;

public class ServerSecurityException extends RuntimeException
{
	public ServerSecurityException(String message)
	{
		super(message);
	}
}
