/*
 * Wraps a status check as a Runnable. run queues the callback at a fixed priority through
 * RmiDbiHandlerImpl's static helpers and blocks until it is answered, or answers it itself when
 * queuing fails.
 */
package wcds.dbi.server;

import hec.msgsystem.ObservableActionCallbackImpl;

import wcds.lang.StatusAction;

/**
 * Runs a status check through the worker queue: queues the callback's StatusAction ahead of
 * ordinary work and waits for a worker to answer it. A check the queue refuses (paused or
 * shutting down) is answered at once with a false status.
 */
public class StatusCheckTask implements Runnable
{
	/**
	 * Ranks above entries with lower priority numbers, which the queue hands out later.
	 */
	static final int PRIORITY = 10;

	private final RmiDbiHandlerImpl _server;
	private final ObservableActionCallbackImpl _callback;

	public StatusCheckTask(RmiDbiHandlerImpl server, ObservableActionCallbackImpl callback)
	{
		_server = server;
		_callback = callback;
	}

	public void run()
	{
		ActionCallbackEntry entry = new ActionCallbackEntry(PRIORITY, _callback,
				RmiDbiHandlerImpl.createTransactionProducer(_server, _callback));
		if (RmiDbiHandlerImpl.enqueueEntry(_server, entry))
		{
			_callback.waitForReturn();
			return;
		}
		StatusAction action = (StatusAction)_callback.getAction();
		action.setStatus(false);
		action.setReturnValue("Status check not queued.");
		action.setProcessed(true);
		// The action is filled in fully before it is fired, so anyone reading it sees a complete
		// refusal.
		_callback.fireEvent(action);
	}
}
