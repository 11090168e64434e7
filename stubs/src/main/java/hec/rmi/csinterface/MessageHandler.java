/*
 * Stand-in for the vendor remote interface hec.rmi.csinterface.MessageHandler (no registry serves
 * it): a client's message handler. The project uses it as a type only.
 */
package hec.rmi.csinterface;

import java.rmi.Remote;

public interface MessageHandler extends Remote
{
}
