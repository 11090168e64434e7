/*
 * Stand-in for the vendor class hec.rmi.proxy.NotifyUserProxy (no registry serves it): the
 * client's side of a server's stub. It forwards each call to the stub and, when the server can't
 * be reached, tells the user with the message it was given before the error goes on to the caller.
 */
package hec.rmi.proxy;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;

public class NotifyUserProxy implements InvocationHandler, Serializable
{
	private final Remote _target;
	private final String _message;

	public NotifyUserProxy(Remote target, String message)
	{
		_target = target;
		_message = message;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		try {
			return method.invoke(_target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RemoteException) System.out.println(_message + e.getCause());
			throw e.getCause();
		}
	}
}
