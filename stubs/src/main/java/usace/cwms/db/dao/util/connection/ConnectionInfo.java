/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.ConnectionInfo (no registry serves
 * it): names the database a login is for.
 */
package usace.cwms.db.dao.util.connection;

import java.io.Serializable;

public interface ConnectionInfo extends Serializable
{
	String getUrl();
}
