/*
 * Supplies the exchange engine with an Oracle-backed DataExchangeAccessFactory, either taken
 * ready-made from the initializer map or built from a DbConnection found there.
 * getDataAccessFactory asks ConnectionFactory for a factory for that connection, connects it if
 * needed, and returns null for non-Oracle factories. isValid checks that a pooled connection can
 * be borrowed from whichever factory is available, building a fresh one when none was set.
 */
package wcds.dataexchange.oracle;

import hec.dataexchange.services.engine.DxBroker;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.DbPluginNotFoundException;
import hec.db.InvalidDbConnectionException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.dbi.OracleDataAccessFactory;

public class OracleDxBroker extends AbstractOracleDxBroker implements DxBroker
{
	/**
	 * Set by initialize from the DbConnection key and used by getDataAccessFactory to obtain a
	 * factory.
	 */
	private DbConnection _dbConnection;
	private String _dbPlugin;
	private Map<Object, Object> _initializer = new HashMap<Object, Object>();

	public OracleDxBroker()
	{
	}

	/**
	 * Each call requests a new factory instance, connects it only if it is not already connected,
	 * and lets the plugin and connection exceptions propagate to the caller.
	 */
	protected OracleDataAccessFactory getDataAccessFactory() throws DbPluginNotFoundException, InvalidDbConnectionException, DbConnectionException
	{
		OracleDataAccessFactory oracleDataAccessFactory = null;
		DataAccessFactory dataAccessFactory = null;
		dataAccessFactory = ConnectionFactory.newInstance(_dbConnection);
		if (dataAccessFactory instanceof OracleDataAccessFactory)
		{
			oracleDataAccessFactory = (OracleDataAccessFactory)dataAccessFactory;
			if (!oracleDataAccessFactory.isConnected())
			{
				oracleDataAccessFactory.connect();
			}
		}
		else
		{
			Logger logger = Logger.getLogger(OracleDxBroker.class.getName());
			logger.log(Level.SEVERE, "Specified database is not supported.");
			oracleDataAccessFactory = null;
		}
		return oracleDataAccessFactory;
	}

	@Override
	public void initialize(Map<Object, Object> initializer) {
		_initializer.putAll(initializer);
		Object o = initializer.get(DbConnection.class);
		if (o instanceof DbConnection)
		{
			_dbConnection = (DbConnection)o;
		}
		// A supplied DataExchangeAccessFactory takes precedence; the DbConnection is used to build
		// one only when none was given.
		o = initializer.get(DataExchangeAccessFactory.class);
		if (o instanceof DataExchangeAccessFactory)
		{
			DataExchangeAccessFactory dataExchangeAccessFactory = (DataExchangeAccessFactory)o;
			super.setDataExchangeAccessFactory(dataExchangeAccessFactory);
		}
		else if (_dbConnection != null)
		{
			try {
				OracleDataAccessFactory oracleDataAccessFactory = getDataAccessFactory();
				// an unsupported database yields no factory
				if (oracleDataAccessFactory != null)
				{
					DataExchangeAccessFactoryImpl dataExchangeAccessFactoryImpl = new DataExchangeAccessFactoryImpl(oracleDataAccessFactory);
					setDataExchangeAccessFactory(dataExchangeAccessFactoryImpl);
					// Publishing the built factory under this key lets consumers of
					// getInitializer, such as OracleDataExchangeDao.initialize, pick it up.
					_initializer.put(DataExchangeAccessFactory.class, dataExchangeAccessFactoryImpl);
				}
			} catch (DbPluginNotFoundException e) {
				// On failure the broker is left without a factory, and isValid then attempts to
				// build one again.
				Logger logger = Logger.getLogger(OracleDxBroker.class.getName());
				logger.log(Level.SEVERE, "Error accessing database plugin", e);
			} catch (InvalidDbConnectionException e) {
				Logger logger = Logger.getLogger(OracleDxBroker.class.getName());
				logger.log(Level.SEVERE, "Invalid database connection exception", e);
			} catch (DbConnectionException e) {
				Logger logger = Logger.getLogger(OracleDxBroker.class.getName());
				logger.log(Level.SEVERE, "Error accessing database", e);
			}
		}
	}

	/*
	 * Returns a map of objects that were used to initialize the object and may be used to create specialized objects.
	 */
	@Override
	public Map<Object, Object> getInitializer() {
		return _initializer;
	}

	@Override
	public boolean isValid() {
		boolean tf = false;
		DataExchangeAccessFactory dataExchangeAccessFactory = super.getDataExchangeAccessFactory();
		if (dataExchangeAccessFactory != null)
		{
			Connection conn = null;
			try {
				conn = dataExchangeAccessFactory.getPooledConnection();
				tf = true;
			} catch (DbConnectionException e) {
				Logger logger = Logger.getLogger(OracleDxBroker.class.getName());
				logger.log(Level.SEVERE, "Error connecting to database", e);
			}
			finally {
				dataExchangeAccessFactory.closeConnection(conn, false);
			}
		}
		else
		{
			// Without a stored factory, a fresh one is built from the DbConnection on every call
			// and is not kept afterwards.
			try {
				OracleDataAccessFactory oracleDataAccessFactory = getDataAccessFactory();
				// an unsupported database yields no factory
				if (oracleDataAccessFactory != null)
				{
					Connection conn = null;
					try {
						conn = oracleDataAccessFactory.getPooledConnection();
						tf = true;
					} 
					finally {
						// Returned whether or not the borrow succeeded; an exception from the
						// borrow still reaches the DbException handler below.
						oracleDataAccessFactory.closeConnection(conn, false);
					}
				}
			} catch (DbException e) {
				Logger logger = Logger.getLogger(OracleDxBroker.class.getName());
				logger.log(Level.SEVERE, "Error connecting to database", e);
			}

		}
		return tf;
	}



}
