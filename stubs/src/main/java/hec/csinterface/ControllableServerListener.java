/*
 * Stand-in for the vendor interface hec.csinterface.ControllableServerListener (no registry
 * serves it): told of a controllable server's pause, resume and shutdown.
 */
package hec.csinterface;

public interface ControllableServerListener extends java.util.EventListener
{
	void fireEvent(ControllableServerEvent event);
}
