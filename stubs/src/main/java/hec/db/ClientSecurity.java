/*
 * Stand-in for the vendor's client-security contract of the database plug-ins (no registry serves
 * it): the class a DbConnection names by setSecurityClassName gets the database login for it.
 */
package hec.db;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;

public interface ClientSecurity
{
	ConnectionLoginInfo getConnectionLoginInfo(DbConnection dbConnection) throws DbConnectionException;
}
