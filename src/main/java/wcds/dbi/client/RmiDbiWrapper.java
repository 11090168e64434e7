/*
 * Every remote call goes through getDbi, which tries the cached stub, then a fresh lookup, and
 * throws RemoteException when neither answers isAlive. Callbacks are exported for RMI on first use
 * and stay listed until removeActionCallback, which also unexports them; retransmit resends those
 * that still have no return. The callback list is transient, so a deserialized copy starts with an
 * empty one.
 */
package wcds.dbi.client;

import hec.msgsystem.ObservableActionCallbackImpl;
import hec.rmi.Naming;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import wcds.dbi.RmiDbiHandler;
import wcds.lang.DssAction;

/**
 * A client's hold on the DBI server (RmiDbiHandler) at one url: it looks the server up again when
 * the connection is lost, sends transactions at its priority and keeps their callbacks until the
 * client removes them, so that they can be sent again after a reconnect. It is serializable, so a
 * server can hand it to its clients.
 */
public class RmiDbiWrapper implements Serializable
{
	private final String _dbiUrl;
	private final int _priority;
	private RmiDbiHandler _dbi;
	/**
	 * Created lazily by callbacks(), since it is null in a deserialized wrapper.
	 */
	private transient List<ObservableActionCallbackImpl> _callbacks;

	/** The DBI of the property cwms.dbi.server. */
	public RmiDbiWrapper()
	{
		// An unset property gives a null url, which is passed on as it is.
		this(System.getProperty("cwms.dbi.server"));
	}

	public RmiDbiWrapper(String dbiUrl)
	{
		this(dbiUrl, 5);
	}

	public RmiDbiWrapper(String dbiUrl, int priority)
	{
		_dbiUrl = dbiUrl;
		_priority = priority;
		// Construction does not fail when the DBI cannot be reached: the lookup error is printed,
		// and _dbi stays null until a later call reconnects.
		reconnect(false);
	}

	/** Looks the server up, when forced or not yet connected; returns whether it answers. */
	public synchronized boolean reconnect(boolean force)
	{
		if (force || _dbi == null)
		{
			try
			{
				_dbi = (RmiDbiHandler)Naming.lookup(_dbiUrl);
			}
			catch (Exception ex)
			{
				System.out.println("RmiDbiWrapper: unable to reach the DBI at " + _dbiUrl + ": " + ex);
				_dbi = null;
			}
		}
		return isDbiConnected();
	}

	public synchronized boolean isDbiConnected()
	{
		try
		{
			return _dbi != null && _dbi.isAlive();
		}
		catch (RemoteException ex)
		{
			return false;
		}
	}

	private synchronized RmiDbiHandler getDbi() throws RemoteException
	{
		// The second try forces a fresh lookup, for a cached stub that no longer answers.
		if (!reconnect(false) && !reconnect(true))
		{
			throw new RemoteException("No DBI at " + _dbiUrl);
		}
		return _dbi;
	}

	private synchronized List<ObservableActionCallbackImpl> callbacks()
	{
		if (_callbacks == null) _callbacks = new ArrayList<ObservableActionCallbackImpl>();
		return _callbacks;
	}

	/**
	 * Queues the callback's transaction at this wrapper's priority; the answer comes to the
	 * callback's observers. The callback is kept until removeActionCallback.
	 */
	public boolean doAction(ObservableActionCallbackImpl callback) throws RemoteException
	{
		try
		{
			// toStub throws NoSuchObjectException for an object not yet exported, so each callback
			// is exported once, on an anonymous port.
			UnicastRemoteObject.toStub(callback);
		}
		catch (NoSuchObjectException ex)
		{
			UnicastRemoteObject.exportObject(callback, 0);
		}
		// The callback is listed before it is sent, so a send that fails can still be
		// retransmitted later.
		callbacks().add(callback);
		return getDbi().doAction(callback, _priority);
	}

	/** Forgets the callback and stops listening on it. */
	public void removeActionCallback(ObservableActionCallbackImpl callback)
	{
		callbacks().remove(callback);
		try
		{
			UnicastRemoteObject.unexportObject(callback, true);
		}
		catch (NoSuchObjectException ex)
		{
		}
	}

	/** Sends again each kept transaction that has had no answer; returns how many were queued. */
	public int retransmit() throws RemoteException
	{
		List<ObservableActionCallbackImpl> open = new ArrayList<ObservableActionCallbackImpl>();
		// A snapshot of the list is scanned, not the live list.
		for (ObservableActionCallbackImpl callback : new ArrayList<ObservableActionCallbackImpl>(callbacks()))
		{
			if (!callback.hasReturn()) open.add(callback);
		}
		// Nothing is sent when every kept callback has its return; the open ones are queued as one
		// batch at this wrapper's priority.
		return open.isEmpty() ? 0 : getDbi().doAction(open, _priority);
	}

	/** Extracts or posts each action and returns them with their statistics. */
	public List<DssAction> doExtractPost(List<DssAction> actions) throws RemoteException
	{
		return getDbi().doExtractPost(actions);
	}
}
