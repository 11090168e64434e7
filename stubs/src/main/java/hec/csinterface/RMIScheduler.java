/*
 * Stand-in for the vendor remote interface hec.csinterface.RMIScheduler (no registry serves it):
 * an application server's scheduler. The project uses it as a type only.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RMIScheduler extends Remote
{
}
