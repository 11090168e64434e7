/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider (no registry
 * serves it): whatever hands out a database connection.
 */
package usace.cwms.db.dao.util.connection;

import java.sql.Connection;

@FunctionalInterface
public interface CwmsDbConnectionProvider
{
	Connection getConnection() throws Exception;
}
