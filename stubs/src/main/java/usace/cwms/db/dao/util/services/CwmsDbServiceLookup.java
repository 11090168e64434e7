/*
 * Stand-in for the vendor class usace.cwms.db.dao.util.services.CwmsDbServiceLookup (no registry
 * serves it): finds the implementation of a database access interface, named in
 * META-INF/services/<interface> (java.util.ServiceLoader).
 */
package usace.cwms.db.dao.util.services;

import java.sql.Connection;
import java.util.ServiceLoader;

public class CwmsDbServiceLookup
{
	public static <T> T buildCwmsDb(Class<T> type, Connection connection)
	{
		return ServiceLoader.load(type, CwmsDbServiceLookup.class.getClassLoader()).findFirst()
				.orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName()));
	}
}
