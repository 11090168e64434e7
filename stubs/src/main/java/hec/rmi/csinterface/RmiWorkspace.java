/*
 * Stand-in for the vendor remote interface hec.rmi.csinterface.RmiWorkspace (no registry serves
 * it): a workspace of the client program on an application server. The project uses it as a type
 * only.
 */
package hec.rmi.csinterface;

import java.rmi.Remote;

public interface RmiWorkspace extends Remote
{
}
