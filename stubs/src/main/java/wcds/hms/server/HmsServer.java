/*
 * Stand-in for the remote interface of the system's HMS server (its code is absent). The project
 * uses it as a type only.
 */
package wcds.hms.server;

import java.rmi.Remote;

public interface HmsServer extends Remote
{
}
