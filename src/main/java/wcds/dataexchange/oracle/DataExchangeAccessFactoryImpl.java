package wcds.dataexchange.oracle;

import hec.db.DataExchangeDao;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.dbi.OracleDataAccessFactory;

/**
 * Implementation of the data access provider that gets the data exchange DAO
 * which is needed for the data exchange system.
 */
public class DataExchangeAccessFactoryImpl implements DataExchangeAccessFactory
{
	private static final Logger LOGGER = 
		Logger.getLogger(DataExchangeAccessFactoryImpl.class.getName());
	
	/**
	 * This is created lazily on the shared connection. It is the only DAO that close() releases.
	 */
	private DataExchangeDao _dataExchangeDao;
	private OracleDataAccessFactory _oracleDataAccessFactory;
	
	/**
	 * Create a data access factory
	 * @param oracleDataAccessFactory the underlying data access factory. 
	 * Cannot be null. 
	 */
	public DataExchangeAccessFactoryImpl(OracleDataAccessFactory oracleDataAccessFactory)
	{
		_oracleDataAccessFactory = oracleDataAccessFactory;
	}
	
	/**
	 * Get the data access implementation using Oracle or other database.
	 */	
	public synchronized DataExchangeDao getDataExchangeDao() throws DbConnectionException
	{
		// The method is synchronized, so concurrent first calls create a single DAO. Every later
		// call returns that same instance.
		if (_dataExchangeDao == null) {
			_dataExchangeDao = (DataExchangeDao)_oracleDataAccessFactory.
				getDao(DataExchangeDao.class, _oracleDataAccessFactory.getSharedConnection());
		}
		return _dataExchangeDao;
	}

	/**
	 * Get the data access implementation using Oracle or other database.
	 */	
	@Override
	public DataExchangeDao getDataExchangeDao(Connection connection) throws DbConnectionException
	{
		// A new DAO is built on each call and is not cached. The caller owns the connection and
		// must close it.
		return (DataExchangeDao)_oracleDataAccessFactory.
			getDao(DataExchangeDao.class, connection);
	}

	@Override
	public OracleDataAccessFactory getDataAccessFactory() 
	{
		return _oracleDataAccessFactory;
	}

	/**
	 * Close any open connections.
	 */
	@Override
	public void close()
	{
		// The DAO is closed before the underlying factory. A failure closing the DAO is logged and
		// does not stop the factory from closing.
		try {
			if (_dataExchangeDao != null) {
				_dataExchangeDao.close();
			}
		}
		catch (DbIoException e) {
			LOGGER.log(Level.WARNING, "Error closing DataExchangeDao", e);
		}

		if (_oracleDataAccessFactory != null) {
			_oracleDataAccessFactory.close();
		}	
	}

	@Override
	public Connection getSharedConnection() throws DbConnectionException {
		return getDataAccessFactory().getSharedConnection();
	}

	@Override
	public Connection getPooledConnection() throws DbConnectionException {
		return getDataAccessFactory().getPooledConnection();
	}

	@Override
	public void closeConnection(Connection connection, boolean commit) {
		_oracleDataAccessFactory.closeConnection(connection, commit);
	}
}
