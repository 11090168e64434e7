/*
 * Stand-in for the vendor class hec.callback.services.generic.ServerFactory (no registry serves
 * it): makes callback instances for one kind of callback (the interface T). Each instance has a
 * url, the handle a server hands its client; the client attaches its exported callback object to
 * the handle (AddressedFactory.attach), and the instance's proxy passes calls on to it.
 */
package hec.callback.services.generic;

import hec.callback.services.AddressedFactory;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class ServerFactory<T> implements AddressedFactory
{
	private final String _root;
	private final Class<T> _type;
	private final Map<Serializable, Instance<T>> _instances = new HashMap<Serializable, Instance<T>>();
	private String _address = "//localhost";
	private int _next;

	public ServerFactory(String root, Class<T> type)
	{
		_root = root;
		_type = type;
	}

	public String getRoot()
	{
		return _root;
	}

	public synchronized void setAddress(String host, int port)
	{
		_address = "//" + host + ":" + port;
	}

	public synchronized Instance<T> newInstance()
	{
		Instance<T> instance = new Instance<T>(_address + "/" + _root + "#" + (++_next));
		_instances.put(instance.getUrl(), instance);
		return instance;
	}

	public synchronized Instance<T> findInstance(Serializable handle) throws RemoteException
	{
		Instance<T> instance = _instances.get(handle);
		if (instance == null) throw new RemoteException("Unknown callback handle " + handle);
		return instance;
	}

	public void attach(Serializable handle, Remote target) throws RemoteException
	{
		findInstance(handle)._target = target;
	}

	public class Instance<U>
	{
		private final String _url;
		private volatile Remote _target;

		Instance(String url)
		{
			_url = url;
		}

		public Serializable getUrl()
		{
			return _url;
		}

		/** A T that passes each call on to the attached callback object. */
		public T getProxy()
		{
			return _type.cast(Proxy.newProxyInstance(_type.getClassLoader(), new Class[] {_type}, (p, m, args) -> {
				if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
				if (_target == null) throw new RemoteException("No callback attached to " + _url);
				try {
					return m.invoke(_target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}));
		}
	}
}
