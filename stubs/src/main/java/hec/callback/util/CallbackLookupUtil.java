/*
 * Stand-in for the vendor class hec.callback.util.CallbackLookupUtil (no registry serves it):
 * the callback factory of an id (such as "hec/actioncallback"), one per id and process. The
 * callback interface of each id is named in hec/callback/factories.properties.
 */
package hec.callback.util;

import hec.callback.services.generic.ServerFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CallbackLookupUtil
{
	private static final Map<String, Object> _factories = new HashMap<String, Object>();

	/** The factory of the id, or null when the id is unknown or a kind other than ServerFactory is asked for. */
	public static synchronized Object findInstance(String id, Class kind)
	{
		if (kind != ServerFactory.class) return null;
		Object factory = _factories.get(id);
		if (factory == null)
		{
			try (InputStream in = CallbackLookupUtil.class.getResourceAsStream("/hec/callback/factories.properties")) {
				Properties p = new Properties();
				p.load(in);
				String type = p.getProperty(id);
				if (type == null) return null;
				factory = new ServerFactory(id, Class.forName(type));
			} catch (Exception e) {
				Logger.getLogger(CallbackLookupUtil.class.getName()).log(Level.WARNING, "Unable to make the factory " + id, e);
				return null;
			}
			_factories.put(id, factory);
		}
		return factory;
	}
}
