/*
 * Stand-in for the vendor hec.db.JmsDao (no registry serves it): the queues of the database,
 * reached through the connection the DAO was made on.
 */
package hec.db;

import hec.db.cwms.CwmsJmsDao;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;

public interface JmsDao extends CwmsDbConnectionProvider
{
	CwmsJmsDao getCwmsJmsDao();
}
