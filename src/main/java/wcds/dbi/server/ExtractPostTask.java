/*
 * Lets an executor block on a callback: call waits until the callback has been answered, then
 * returns its action cast to DssAction.
 */
package wcds.dbi.server;

import hec.msgsystem.ObservableActionCallbackImpl;

import java.util.concurrent.Callable;

import wcds.lang.DssAction;

/**
 * Waits for a queued extract or post to be answered and gives the answered DssAction.
 */
public class ExtractPostTask implements Callable<DssAction>
{
	private final ObservableActionCallbackImpl _callback;

	public ExtractPostTask(RmiDbiHandlerImpl server, ObservableActionCallbackImpl callback)
	{
		_callback = callback;
	}

	public DssAction call()
	{
		_callback.waitForReturn();
		// A ClassCastException follows if the answered action is not a DssAction.
		return (DssAction)_callback.getAction();
	}
}
