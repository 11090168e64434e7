/*
 * Stand-in for the vendor class hec.csinterface.ControllableServerEvent (no registry serves it).
 */
package hec.csinterface;

import java.util.EventObject;

public class ControllableServerEvent extends EventObject
{
	public static final int PAUSE = 1;
	public static final int RESUME = 2;
	public static final int SHUTDOWN_INITIATED = 3;
	public static final int SHUTTING_DOWN = 4;

	private final int _type;

	public ControllableServerEvent(Object source, int type)
	{
		super(source);
		_type = type;
	}

	public boolean isPauseEvent() { return _type == PAUSE; }
	public boolean isResumeEvent() { return _type == RESUME; }
	public boolean isShutdownInitiatedEvent() { return _type == SHUTDOWN_INITIATED; }
	public boolean isShuttingDownEvent() { return _type == SHUTTING_DOWN; }
}
