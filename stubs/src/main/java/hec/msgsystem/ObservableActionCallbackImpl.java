/*
 * Stand-in for the vendor class hec.msgsystem.ObservableActionCallbackImpl (no registry serves
 * it): an ActionCallback that holds its request, takes the result handed back by fireEvent in its
 * place and tells its observers. A client exports it to pass it to a remote server.
 */
package hec.msgsystem;

import hec.lang.Transaction;

import java.util.Observable;

public class ObservableActionCallbackImpl extends Observable implements ActionCallback
{
	private Object _action;
	private boolean _return;

	public ObservableActionCallbackImpl()
	{
	}

	public synchronized void setAction(Object action)
	{
		_action = action;
		_return = false;
	}

	public synchronized Object getAction()
	{
		return _action;
	}

	public int getTransactionType()
	{
		Object action = getAction();
		return action instanceof Transaction ? ((Transaction)action).getTransactionType() : Integer.MIN_VALUE;
	}

	public String getSource()
	{
		Object action = getAction();
		return action instanceof Transaction ? ((Transaction)action).getFrom() : null;
	}

	public void fireEvent(Object action)
	{
		synchronized (this)
		{
			_action = action;
			_return = true;
			notifyAll();
		}
		setChanged();
		notifyObservers(action);
	}

	public synchronized boolean hasReturn()
	{
		return _return;
	}

	/** Waits until the result is handed back. */
	public synchronized void waitForReturn()
	{
		while (!_return)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
