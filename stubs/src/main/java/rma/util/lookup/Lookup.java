/*
 * Stand-in for the vendor class rma.util.lookup.Lookup (no registry serves it): the default
 * lookup finds the implementations of a type registered in META-INF/services/<type>
 * (java.util.ServiceLoader), in their registration order; each is made once.
 */
package rma.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class Lookup
{
	private static final Lookup DEFAULT = new Lookup();

	private final Map<Class<?>, List<?>> _instances = new HashMap<Class<?>, List<?>>();

	public static Lookup getDefault()
	{
		return DEFAULT;
	}

	public synchronized <T> Collection<? extends T> lookupAll(Class<T> type)
	{
		List<T> found = (List<T>)_instances.get(type);
		if (found == null)
		{
			found = new ArrayList<T>();
			for (T t : ServiceLoader.load(type, Lookup.class.getClassLoader())) found.add(t);
			_instances.put(type, found);
		}
		return found;
	}
}
