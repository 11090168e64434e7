/*
 * Gives the examples one database login and one kind of thread pool, each built fresh on every
 * call.
 */
package client;

import hec.db.DbConnectionException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import wcds.dbi.OracleDataAccessFactory;

/**
 * What the client program's examples share: its database login, the user and password of the
 * settings cwms.db.user and cwms.db.password, working for the office cwms.db.office (default SWT);
 * and its worker threads, which end with the program.
 */
public final class Client
{
	private Client()
	{
	}

	public static ExecutorService executor()
	{
		// Daemon threads let the program end while tasks are still queued or running, and the
		// cached pool starts a new thread for a task whenever none is idle.
		return Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		});
	}

	public static OracleDataAccessFactory connect() throws DbConnectionException
	{
		OracleDataAccessFactory factory = new OracleDataAccessFactory(new ConnectionLoginInfoImpl(null,
			System.getProperty("cwms.db.user", "cwms"), System.getProperty("cwms.db.password", "cwms"),
			System.getProperty("cwms.db.office", "SWT")));
		// Connects before returning, so callers get either a live factory or the exception.
		factory.connect();
		return factory;
	}
}
