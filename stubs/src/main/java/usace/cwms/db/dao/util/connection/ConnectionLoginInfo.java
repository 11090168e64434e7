/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.ConnectionLoginInfo (no registry
 * serves it): a database login and the office its user works for.
 */
package usace.cwms.db.dao.util.connection;

public interface ConnectionLoginInfo extends ConnectionInfo
{
	String getUser();

	String getPassword();

	String getUserOfficeId();
}
