package client;

import hec.db.DbConnectionException;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import wcds.dbi.OracleDataAccessFactory;

/**
 * The client program's database login, as its examples make it: the user and password of the
 * settings cwms.db.user and cwms.db.password, working for the office cwms.db.office (default SWT).
 */
public final class ClientDatabase
{
	private ClientDatabase()
	{
	}

	public static OracleDataAccessFactory connect() throws DbConnectionException
	{
		OracleDataAccessFactory factory = new OracleDataAccessFactory(new ConnectionLoginInfoImpl(null,
			System.getProperty("cwms.db.user", "cwms"), System.getProperty("cwms.db.password", "cwms"),
			System.getProperty("cwms.db.office", "SWT")));
		factory.connect();
		return factory;
	}
}
