/*
 * Looks the DBI up over RMI at the connection's database url, sends it the public half of a new
 * 2048-bit RSA key pair, and decrypts the returned login with the private half.
 */
package wcds.dbi.client;

import hec.db.ClientSecurity;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.rmi.Naming;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;
import usace.cwms.db.dao.util.connection.EncryptedConnectionLoginInfoImpl;

import wcds.dbi.RmiDbiHandler;

/**
 * The database login of a client that runs with no user to ask (a daemon): the DBI server at the
 * connection's url hands out its own login, encrypted with a key made for this request.
 */
public class DaemonClientSecurityImpl implements ClientSecurity
{
	public ConnectionLoginInfo getConnectionLoginInfo(DbConnection dbConnection) throws DbConnectionException
	{
		try
		{
			RmiDbiHandler dbi = (RmiDbiHandler)Naming.lookup(dbConnection.getDatabaseUrl());
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keys = generator.generateKeyPair();
			ConnectionLoginInfo login = dbi.getConnectionLoginInfo(keys.getPublic());
			if (login == null) throw new DbConnectionException("The DBI at " + dbConnection.getDatabaseUrl() + " gave no login");
			// The cast holds only for an EncryptedConnectionLoginInfoImpl; any other type throws
			// ClassCastException, which is wrapped below.
			return ((EncryptedConnectionLoginInfoImpl)login).decrypt(keys.getPrivate());
		}
		catch (DbConnectionException ex)
		{
			// A DbConnectionException is rethrown as it is, so it is not wrapped twice; every
			// other failure, such as a failed lookup, becomes one.
			throw ex;
		}
		catch (Exception ex)
		{
			throw new DbConnectionException(ex);
		}
	}
}
