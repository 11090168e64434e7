package wcds.dataexchange.engine;

import hec.csinterface.ControllableServerEvent;
import hec.csinterface.ControllableServerListener;
import hec.dataexchange.jms.RequestActionBatchExchange;
import hec.dataexchange.jms.StatusXchgConfigUpdated;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.engine.BatchProcess;
import hec.dataexchange.services.engine.DxBroker;
import hec.dataexchange.services.engine.DxBrokerUtil;
import hec.dataexchange.services.engine.DxConfigurationProvider;
import hec.dataexchange.services.engine.DxEngine;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.DataExchangeIoException;
import hec.db.DataExchangeDao;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.DbIoException;
import hec.db.PropertiesDao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

import rma.util.RMAIO;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;
import wcds.dbi.MessageReceiver;
import wcds.dbi.OracleDataAccessFactory;

/**
 * This class gets the data exchange configuration from the database and listens
 * on the data exchange status queue for configuration updates and batch
 * exchange requests, which are processed by a scheduled worker.
 */
public class CwmsDataExchangeEngine implements DxEngine, DxConfigurationProvider, ControllableServerListener
{

	private static final Logger LOGGER = Logger.getLogger(CwmsDataExchangeEngine.class.getName());

	/**
	 * CWMS data exchange configuration definition
	 */
	private DataExchangeConfiguration _dataExchangeConfiguration;

	/**
	 * Local and remote data exchange brokers; they call back into this engine
	 * to get required parameters
	 */
	private final DxBroker _localDxBroker;
	private DxBroker _remoteDxBroker;

	/**
	 * Worker scheduled on _workerExecutorService every _workerDelaySeconds
	 * to process data exchange work.
	 */
	private DxEngineWorker _dxEngineWorker;

	/**
	 * Receives data exchange configuration change messages.
	 */
	private MessageReceiver<StatusXchgConfigUpdated> _messageReceiverConfigUpdated;

	/**
	 * Receives batch data exchange request messages.
	 */
	private MessageReceiver<RequestActionBatchExchange> _messageReceiverBatchExchange;

	/**
	 * Keyed by MappedData key. Only realtime sets appear, and the map is rebuilt on each
	 * configuration read.
	 */
	private final Map<String, Set<DataExchangeSet>> _realtimeTsIdMap = new HashMap<String, Set<DataExchangeSet>>();

	/**
	 * Keyed by data exchange set id.
	 */
	private final Map<String, Lock> _dataExchangeSetLocks = new HashMap<String, Lock>();

	/**
	 * Length to wait between worker runs. This gets set using the property
	 * "&lt;engine url&gt;.worker.delay_seconds"
	 */
	private long _workerDelaySeconds;

	/**
	 * Single threaded scheduler that runs the _dxEngineWorker with a fixed
	 * delay of _workerDelaySeconds between runs.
	 */
	private ScheduledExecutorService _workerExecutorService;

	private final long _engineStartTime;

	/**
	 * Scheduler that repeatedly attempts to connect to the database until
	 * the connection succeeds or fails fatally.
	 */
	private ScheduledExecutorService _connectionExecutorService;

	private DataExchangeAccessFactory _dataExchangeAccessFactory;

	private ExecutorService _restartRealtimeExecutor;

	/**
	 * Constructs a CwmsDataExchangeEngine data exchange object
	 *
	 * @param localDxBroker
	 * @param dataExchangeAccessFactory
	 */
	public CwmsDataExchangeEngine(DxBroker localDxBroker, DataExchangeAccessFactory dataExchangeAccessFactory)
	{
		LOGGER.log(Level.FINER, "Data Exchange plugin construction.");
		// Taken at construction rather than at connect; getDefaultLastUpdateTime returns it.
		_engineStartTime = System.currentTimeMillis();
		_localDxBroker = localDxBroker;
		// The broker is wired to this engine before any connection exists, so its callbacks can
		// see fields that are still null.
		_localDxBroker.setDxEngine(this);
		_localDxBroker.setDxConfigurationProvider(this);
		_dataExchangeAccessFactory = dataExchangeAccessFactory;
		/*
		 * Let's start the connection generation service.
		 */
		ConnectionGenerationRunnable connectionGenerationTask = new ConnectionGenerationRunnable();
		TimeUnit timeUnit = TimeUnit.SECONDS;
		long initialDelay = 5L;
		long period = 5L;
		LOGGER.log(Level.FINER,
			"Begin data exchange connection service. Scheduling at a fixed delay of: {0} per second",
			period);
		// creates a ScheduledThreadPoolExecutor with only one thread
		_connectionExecutorService = Executors.newSingleThreadScheduledExecutor();

		// Make process run on some time frame.
		_connectionExecutorService.scheduleAtFixedRate(connectionGenerationTask, initialDelay, period,
			timeUnit);

	}

	/**
	 * Task run by the _connectionExecutorService that attempts to connect
	 * the engine to the database.
	 */
	public class ConnectionGenerationRunnable implements Runnable
	{

		/**
		 * Run count at which connection failures start being logged at the
		 * info level. Before it, failures are logged at the fine level on
		 * every 12th run.
		 */
		private static final int INFO_THRESHOLD = 12;

		/**
		 * Interval, counted from INFO_THRESHOLD, for logging connection
		 * failures at the info level.
		 */
		private static final int INFO_INTERVAL = 60;

		private int _runCount = 0;

		@Override
		public void run()
		{
			try
			{
				// The pooled thread keeps the last name given, which carries the attempt number.
				Thread.currentThread().setName("ConnectionGenerationRunnable: " + _runCount);
				LOGGER.log(Level.FINER, Thread.currentThread().getName()
					+ ": attempting to connect to database. Attempt: " + _runCount);
				/*
				 * Attempt to connect; on failure the task is run again on the next schedule.
				 */
				connect();

				/*
				 * If the run count is successful. Lets shutdown this thread.
				 */
				LOGGER.log(Level.FINER, Thread.currentThread().getName()
					+ ": shutting down the connection generation service. Connection generation was a success");
				// Shutting down from inside the running task cancels all later runs once this
				// connect has succeeded.
				_connectionExecutorService.shutdownNow();
			} catch(DbConnectionException e)
			{
				// Only a DbConnectionException keeps this task scheduled for another attempt.
				// Every other failure below disconnects and shuts the service down for good.
				String msg = "Error in data exchange plug-in connecting to database.";
				/*
				 * Fall down the log level spiral from INFO, to FINE on the INFO_INTERVAL basis
				 */
				if(_runCount >= INFO_THRESHOLD)
				{
					// With INFO_THRESHOLD 12 and INFO_INTERVAL 60, failures on runs 12, 72, 132
					// and so on are logged at INFO. At the 5 second period that is about a minute
					// after the first attempt, then every five minutes.
					if((_runCount - INFO_THRESHOLD) % INFO_INTERVAL == 0)
					{
						LOGGER.log(Level.INFO, msg + " " + e.getMessage(), e);
					}
				} else
				{
					// Below the threshold only run 0 passes this test, so just the first failed
					// attempt is logged at FINE.
					if(_runCount % INFO_THRESHOLD == 0)
					{
						LOGGER.log(Level.FINE, msg, e);
					}
				}
				/*
				 * Reset to the initial state so the next scheduled attempt starts clean.
				 */
				try
				{
					// disconnect closes the access factory and clears the receivers and maps, so
					// the next scheduled connect starts from the same state as the first one.
					disconnect();
				} catch(Exception ee)
				{
					LOGGER.log(Level.FINE, "Error disconnecting to reset to initial state", ee);
				}

			} catch(DbIoException e)
			{
				if(LOGGER.isLoggable(Level.FINE))
				{
					LOGGER.log(Level.FINE,
						"Error initializing Data Exchange after connecting to database", e);
				} else
				{
					if(LOGGER.isLoggable(Level.INFO))
					{
						LOGGER.log(Level.INFO,
							"Error initializing Data Exchange after connecting to database. "
								+ e.getLocalizedMessage(),
							e);
					}
				}

				/*
				 * At this point we need to call to disconnect and shutdown this service.
				 */
				LOGGER.log(Level.INFO,
					"Disconnecting from database and shutting down Data Exchange. Please restart the DSS File Manager to re-enable Data Exchange.");
				/*
				 * Ensure all connections were truly killed off.
				 */
				try
				{
					disconnect();
				} catch(Exception ee)
				{
					LOGGER.log(Level.FINE, "Error disconnecting to reset to initial state", ee);
				}

				LOGGER.log(Level.FINER, "Shutting down the connection generation service.");
				_connectionExecutorService.shutdownNow();
			} catch(DataExchangeXmlException e)
			{
				if(LOGGER.isLoggable(Level.FINE))
				{
					LOGGER.log(Level.FINE,
						"Error retrieving data exchange configuration from database", e);
				} else
				{
					if(LOGGER.isLoggable(Level.INFO))
					{
						LOGGER.log(Level.INFO,
							"Error retrieving data exchange configuration from database. "
								+ e.getLocalizedMessage());
					}
				}
				/*
				 * At this point we need to call to disconnect and shutdown this service.
				 */
				LOGGER.log(Level.INFO,
					"Disconnecting from database and shutting down Data Exchange. Please restart the DSS File Manager to re-enable Data Exchange.");
				/*
				 * Ensure all connections were truly killed off.
				 */
				try
				{
					disconnect();
				} catch(Exception ee)
				{
					LOGGER.log(Level.FINE, "Error disconnecting to reset to initial state", ee);
				}

				LOGGER.log(Level.FINER, "Shutting down the connection generation service.");
				_connectionExecutorService.shutdownNow();
			} catch(Throwable t)
			{
				// This also catches DataExchangeIoException from connect and runtime errors such
				// as a bad worker delay value, and treats them as fatal.
				if(LOGGER.isLoggable(Level.FINE))
				{
					LOGGER.log(Level.FINE,
						"Unexpected error while starting data exchange.", t);
				} else
				{
					if(LOGGER.isLoggable(Level.INFO))
					{
						LOGGER.log(Level.INFO,
							"Unexpected error while starting data exchange. "
								+ t.getLocalizedMessage());
					}
				}

				/*
				 * At this point we need to call to disconnect and shutdown this service.
				 */
				LOGGER.log(Level.INFO,
					"Disconnecting from database and shutting down Data Exchange. Please restart the DSS File Manager to re-enable Data Exchange.");
				/*
				 * Ensure all connections where truly killed off.
				 */
				try
				{
					disconnect();
				} catch(Exception ee)
				{
					LOGGER.log(Level.FINE, "Error disconnecting to reset to initial state", ee);
				}

				LOGGER.log(Level.FINER, "Shutting down the connection generation service.");
				_connectionExecutorService.shutdownNow();
			}
			// Counts every run, so the log spacing and the thread name follow the attempt number.
			_runCount++;
		}

	}

	/**
	 * Stops the worker, unsubscribes from queues and realtime, closes
	 * connections and clears the engine state.
	 */
	protected synchronized void disconnect()
	{

		LOGGER.log(Level.FINEST, "Disconnecting the data exchange engine from Oracle");

		if(_workerExecutorService != null)
		{
			// disable new tasks from being submitted
			_workerExecutorService.shutdown();
			long timeout = 5;
			TimeUnit unit = TimeUnit.MINUTES;
			try
			{
				// wait a while for existing tasks to terminate
				_workerExecutorService.awaitTermination(timeout, unit);
			} catch(InterruptedException e)
			{
				// Restores the interrupt flag that the InterruptedException cleared.
				Thread.currentThread().interrupt();
				LOGGER.log(Level.FINE, "Awaiting termination interrupted", e);
			}
		}

		/*
		 * Get the status queue name.
		 */
		String statusQueue = null;
		Connection connection = null;
		try
		{
			if(_dataExchangeAccessFactory != null)
			{
				// Get connection from accessor
				connection = _dataExchangeAccessFactory.getPooledConnection();
				// Initialize Data Exchange DAO
				DataExchangeDao dataExchangeDao =
					_dataExchangeAccessFactory.getDataExchangeDao(connection);
				if(dataExchangeDao != null)
				{
					statusQueue = dataExchangeDao.getStatusQueueName();
				}
			}
		} catch(DbException e1)
		{
			LOGGER.log(Level.FINE, "Error getting status queue name from database.", e1);
		} finally
		{
			if(_dataExchangeAccessFactory != null)
			{
				// Runs even when getting the connection failed and connection is still null.
				_dataExchangeAccessFactory.closeConnection(connection, false);
			}
		}

		// UnSubscribe the receiver from status queue
		if(statusQueue != null)
		{
			try
			{
				if(_messageReceiverConfigUpdated != null)
				{
					_messageReceiverConfigUpdated.unsubscribeFromQueue(statusQueue);
				}
			} catch(DbIoException e)
			{
				LOGGER.log(Level.FINE,
					"Error unsubscribing config updated message receiver from status queue.", e);
			}
			try
			{
				if(_messageReceiverBatchExchange != null)
				{
					_messageReceiverBatchExchange.unsubscribeFromQueue(statusQueue);
				}
			} catch(DbIoException e)
			{
				LOGGER.log(Level.FINE,
					"Error unsubscribing batch exchange message receiver from status queue.", e);
			}
		}

		if(_localDxBroker != null)
		{
			try
			{
				_localDxBroker.unsubscribeFromRealtime();
			} catch(DataExchangeIoException e)
			{
				LOGGER.log(Level.FINE, "Exception thrown while unsubscribing from local realtime", e);
			}
		}
		if(_remoteDxBroker != null)
		{
			try
			{
				_remoteDxBroker.unsubscribeFromRealtime();
			} catch(DataExchangeIoException e)
			{
				LOGGER.log(Level.FINE, "Exception thrown while unsubscribing from remote realtime", e);
			}
		}

		if(_messageReceiverConfigUpdated != null)
		{
			_messageReceiverConfigUpdated.closeConnections();
		}

		if(_messageReceiverBatchExchange != null)
		{
			_messageReceiverBatchExchange.closeConnections();
		}

		if(_dataExchangeAccessFactory != null)
		{
			// The next connect attempt goes through this same factory instance again.
			_dataExchangeAccessFactory.close();
		}

		/*
		 * Clear out private fields
		 */
		_realtimeTsIdMap.clear();
		_dataExchangeSetLocks.clear();
		_dataExchangeConfiguration = null;
		_messageReceiverConfigUpdated = null;
		_messageReceiverBatchExchange = null;
	}

	/*
	 * Connect the plugin to the database, subscribe to realtime and the
	 * status queue, and start the worker.
	 */
	protected void connect()
		throws DbConnectionException, DbIoException, DataExchangeXmlException,
		DataExchangeIoException
	{
		// Database access (wcds) factory that provides connections and
		// the jms access
		OracleDataAccessFactory dataAccessFactory = _dataExchangeAccessFactory.getDataAccessFactory();

		// Don't need to check if connected, the connect call will take care of it.
		dataAccessFactory.connect();

		// Pass the access factory to the remote broker lookup.
		Map<Object, Object> initializer = new HashMap<Object, Object>();
		initializer.put(DataExchangeAccessFactory.class, _dataExchangeAccessFactory);

		LOGGER.log(Level.FINER, "Starting remote DxBroker");
		// Looked up anew on every connect by the "oracle" name, with the access factory passed in
		// under its class as key.
		_remoteDxBroker = DxBrokerUtil.findDxBroker(initializer, "oracle");
		_remoteDxBroker.setDxEngine(this);
		_remoteDxBroker.setDxConfigurationProvider(this);

		// Realtime is subscribed before the configuration is read, so the realtime map stays empty
		// until retrieveDataExchangeConfiguration finishes.
		_remoteDxBroker.subscribeToRealtime();
		_localDxBroker.subscribeToRealtime();

		// If this throws, the message receivers below are never created; disconnect checks them
		// for null.
		retrieveDataExchangeConfiguration();

		LOGGER.log(Level.FINER, "Starting data exchange AQ/JMS listeners");
		_messageReceiverConfigUpdated = MessageReceiver.create(dataAccessFactory,
			StatusXchgConfigUpdated.class);
		_messageReceiverBatchExchange = MessageReceiver.create(dataAccessFactory,
			RequestActionBatchExchange.class);

		String engineUrl = _localDxBroker.getUrl();
		String info = "Starting up";
		Connection c = null;
		try
		{
			// Get a connection
			c = _dataExchangeAccessFactory.getPooledConnection();
			// Initialize Data Exchange DAO
			DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
			/*
			 * Set the remote broker's data store id from the database data store id.
			 */
			String databaseDataStoreId = dataExchangeDao.getDatabaseDataStoreId();
			_remoteDxBroker.setDataStoreId(databaseDataStoreId);

			/*
			 * Subscribe to queues
			 */
			LOGGER.log(Level.FINER, "Subscribing to queues");
			String statusQueue = dataExchangeDao.getStatusQueueName();

			_messageReceiverConfigUpdated.subscribeToQueue(statusQueue);
			_messageReceiverBatchExchange.subscribeToQueue(statusQueue);

			/*
			 * Get worker delay property
			 */
			PropertiesDao propertiesDao = (PropertiesDao)
				_dataExchangeAccessFactory.getDataAccessFactory().
					getDao(PropertiesDao.class, c);
			// Must run before startWork, which reads _workerDelaySeconds for both the first delay
			// and the interval.
			getWorkerDelay(propertiesDao);

			// Log startup
			dataExchangeDao.logEngineStartupMessage(engineUrl, info);

		} finally
		{
			// Close connection if it's not null
			_dataExchangeAccessFactory.closeConnection(c, true);
		}

		// Restart realtime on the CWMS database in its own thread, so that a
		// failure there is only logged and does not fail the initial connect.
		LOGGER.log(Level.FINER, "Starting restart realtime executor");
		_restartRealtimeExecutor = Executors.newSingleThreadExecutor();
		Callable<String> rrCallable = () ->
			{
				Connection rrConn =
					_dataExchangeAccessFactory.getPooledConnection();
				try (DataExchangeDao restartDao =
					_dataExchangeAccessFactory.getDataExchangeDao(rrConn))
				{
					return restartDao.restartRealtime(engineUrl);
				} finally
				{
					_dataExchangeAccessFactory.closeConnection(rrConn, false);
				}
			};
		Future<String> rrFuture = _restartRealtimeExecutor.submit(rrCallable);
		Runnable rrFutureProcessor = () ->
			{
				try
				{
					rrFuture.get();
				} catch(InterruptedException e)
				{
					Thread.currentThread().interrupt();
					LOGGER.log(Level.FINE, "Thread interrupted while waiting to restart realtime", e);
				} catch(Throwable t)
				{
					LOGGER.log(Level.WARNING,
						"CWMS database restart realtime call failed.", t);
				}
				LOGGER.log(Level.FINER, "Shutting down restart realtime executor");
				_restartRealtimeExecutor.shutdownNow();
			};

		// This task runs on the same single-thread executor as rrCallable and was queued after it,
		// so it starts only once the callable has finished. rrFuture.get() then returns or throws
		// at once, and the shutdownNow call inside it ends the executor.
		_restartRealtimeExecutor.submit(rrFutureProcessor);

		/*
		 * Initialize the worker after the message receivers are set up;
		 * the worker reads their messages through this engine.
		 */
		_dxEngineWorker = new DxEngineWorker(this);

		/*
		 * Spawn worker thread
		 */
		LOGGER.log(Level.FINER, "Starting work");
		startWork();
	}

	/*
	 * Start DxEngineWorker thread
	 */
	private void startWork()
	{
		long initialDelay = _workerDelaySeconds;
		long delay = _workerDelaySeconds;
		TimeUnit timeUnit = TimeUnit.SECONDS;
		LOGGER.log(Level.FINER, "Starting up worker executor");
		// A new executor is created on each call; resume relies on this to replace the shut-down
		// one.
		_workerExecutorService = Executors.newScheduledThreadPool(1);

		// The delay is measured from the end of one run to the start of the next, so runs never
		// overlap. A delay of zero or less makes this throw IllegalArgumentException.
		_workerExecutorService.scheduleWithFixedDelay(_dxEngineWorker, initialDelay, delay,
			timeUnit);
	}

	@Override
	public void logBatchStartMessage(String officeId, String setId, String jobId, String destDataSourceId)
		throws DataExchangeIoException
	{

		String engineUrl = _localDxBroker.getUrl();

		Connection c = null;

		try
		{
			// Get Connection
			c = _dataExchangeAccessFactory.getPooledConnection();
			// Initialize Data Exchange DAO
			DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
			// Log batch start message
			dataExchangeDao.logBatchStartMessage(officeId, setId, engineUrl, jobId, destDataSourceId);
		} catch(DbException e)
		{
			// Database failures reach the caller as DataExchangeIoException.
			throw new DataExchangeIoException(e);
		} finally
		{
			// Close connection if it's not null
			_dataExchangeAccessFactory.closeConnection(c, true);
		}
	}

	@Override
	public void logBatchCompleteMessage(String officeId, String setId, String jobId, String destDataSourceId,
		String info)
		throws DataExchangeIoException
	{

		String engineUrl = _localDxBroker.getUrl();

		Connection c = null;

		try
		{
			// Get Connection
			c = _dataExchangeAccessFactory.getPooledConnection();
			// Initialize Data Exchange DAO
			DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
			// Log batch complete message
			dataExchangeDao.logBatchCompleteMessage(officeId, setId, engineUrl, jobId,
				destDataSourceId, info);
		} catch(DbException e)
		{
			throw new DataExchangeIoException(e);
		} finally
		{
			// Close connection if it's not null
			_dataExchangeAccessFactory.closeConnection(c, true);
		}
	}

	@Override
	public DxConfigurationProvider getDxConfigurationProvider()
	{
		return this;
	}

	@Override
	public DataExchangeConfiguration getConfiguration()
	{
		// Null before the first successful connect and after disconnect.
		return _dataExchangeConfiguration;
	}

	public List<RequestActionBatchExchange> getBatchMessageList()
	{
		// The receiver is null before connect and after disconnect.
		List<RequestActionBatchExchange> requestBatchMessageList = _messageReceiverBatchExchange.
			getMessages();
		return requestBatchMessageList;
	}

	@Override
	public void updateTimeWindows()
	{
		// Update the local (cwms) and remote time windows.
		_localDxBroker.updateTimeWindows();
		// _remoteDxBroker is set only by connect.
		_remoteDxBroker.updateTimeWindows();
	}

	public long getDefaultLastUpdateTime()
	{
		return _engineStartTime;
	}

	/**
	 * Obtains the data exchange sets for a given tsId
	 *
	 * @param mappedDataKey - tsId
	 * @return dxSet
	 */
	public Set<DataExchangeSet> getDataExchangeSet(String mappedDataKey)
	{
		// Returns null, not an empty set, for a tsId in no realtime set. The returned set is the
		// map's own instance.
		Set<DataExchangeSet> setOfDxSet = _realtimeTsIdMap.get(mappedDataKey);
		return setOfDxSet;
	}

	/**
	 * @param dxSet
	 * @return lock
	 *         For the dxSet then creates it if it is not in the list of locks
	 */
	@Override
	public synchronized Lock getDataExchangeSetLock(DataExchangeSet dxSet)
	{
		String id = dxSet.getId();
		// Synchronized because the lock map is a plain HashMap. Calls with the same set id return
		// the same lock until disconnect clears the map.
		return _dataExchangeSetLocks.computeIfAbsent(id, e -> new ReentrantLock());
	}

	public void getWorkerDelay(PropertiesDao propertiesDao)
	{
		// Get the engine URL
		String engineUrl = _localDxBroker.getUrl();
		// For an engine URL U the property key is "U.worker.delay_seconds".
		String key = engineUrl + ".worker.delay_seconds";

		// Set default worker delay to 5 seconds
		_workerDelaySeconds = 5;

		// A non-numeric property value throws NumberFormatException, which is not caught here and
		// propagates out of this method.
		try
		{
			String category = "DataExchange Engine";

			// Get the user office id
			String userOfficeId = _dataExchangeAccessFactory.getDataAccessFactory().
				getDatabaseClient().getConnectionLoginInfo().getUserOfficeId();

			// Retrieve the worker delay property value
			String strWorkerDelay = propertiesDao.getProperty(category, key, "5", userOfficeId);

			// Check if worker delay is not null
			if(strWorkerDelay != null)
			{
				// Parse long with base 10
				_workerDelaySeconds = Long.parseLong(strWorkerDelay);
			}
		} catch(DbIoException | DbConnectionException e)
		{
			LOGGER.log(Level.WARNING,
				"Unable to retrieve worker delay property from database.", e);
		}
	}

	@Override
	public void updateConfigurations() throws DataExchangeXmlException, DataExchangeIoException
	{
		// Get a list of all JMS status updates
		List<StatusXchgConfigUpdated> confUpdateMessageList = _messageReceiverConfigUpdated.
			getMessages();
		// If there are any StatusXchgConfigUpdated messages we need to re-read
		// the DX configurations
		boolean needToUpdate = !confUpdateMessageList.isEmpty();
		if(needToUpdate)
		{
			try
			{
				retrieveDataExchangeConfiguration();
			} catch(DbIoException | DbConnectionException e)
			{
				throw new DataExchangeIoException(e);
			}
		}
	}

	@Override
	public void updateLastProcessedTime(String setId, long updateTime)
		throws DataExchangeIoException
	{

		String localUrl = _localDxBroker.getUrl();
		Connection c = null;

		try
		{
			// Get Connection
			c = _dataExchangeAccessFactory.getPooledConnection();
			// Initialize Data Exchange DAO
			DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
			// Update last processed time
			dataExchangeDao.updateLastProcessedTime(localUrl, setId, updateTime);
		} catch(DbException e)
		{
			throw new DataExchangeIoException(e);
		} finally
		{
			// Close connection if it's not null
			_dataExchangeAccessFactory.closeConnection(c, true);
		}
	}

	/**
	 * Rebuilds the realtime tsid map of this {@link CwmsDataExchangeEngine}
	 * to reflect the current data exchange sets.
	 */
	private void buildRealtimeMap()
	{
		// Rebuilt from scratch, so tsIds dropped from the configuration lose their sets.
		_realtimeTsIdMap.clear();
		List<DataExchangeSet> dxSetList = _dataExchangeConfiguration.getDataExchangeSetList();

		// For each data exchange set
		for(DataExchangeSet dxSet : dxSetList)
		{
			/*
			 * If it isn't a realtime data exchange set, skip to the next set.
			 */
			if(!dxSet.isRealtime())
			{
				continue;
			}

			// Retrieve the data store references
			DataStoreRef dataStoreRefA = dxSet.getDataStoreRefA();
			DataStoreRef dataStoreRefB = dxSet.getDataStoreRefB();

			// Retrieve the data store ref ids
			String dataStoreRefAId = dataStoreRefA.getId();
			String dataStoreRefBId = dataStoreRefB.getId();

			MappingSet mappingSet = dxSet.getMappingSet();
			// For each mapping
			for(int ii = 0; ii < mappingSet.size(); ii++)
			{
				Mapping mapping = mappingSet.get(ii);
				// Both sides of a mapping share one try, so if side A fails, side B of that
				// mapping is not added either. The remaining mappings are still processed.
				try
				{
					MappedData timeSeriesA = mapping.getMappedDataA();
					processTimeSeries(timeSeriesA, dataStoreRefAId, dxSet);
					MappedData timeSeriesB = mapping.getMappedDataB();
					processTimeSeries(timeSeriesB, dataStoreRefBId, dxSet);
				} catch(DataExchangeXmlException e)
				{
					LOGGER.log(Level.WARNING, "Error processing data exchange set mappings.", e);
				}
			}
		}
	}

	/**
	 * Updates the realtime tsid map for a mapped timeseries.
	 *
	 * @param timeSeries
	 * @param dataStoreRefId
	 * @param dxSet
	 */
	private void processTimeSeries(MappedData timeSeries, String dataStoreRefId,
		DataExchangeSet dxSet)
	{
		String timeSeriesKey = timeSeries.getKey();

		// A tsId used by several sets maps to all of them. The HashSet ignores a set added twice,
		// as when both sides of a mapping share a key.
		Set<DataExchangeSet> setOfDxSets = _realtimeTsIdMap.computeIfAbsent(timeSeriesKey,
			e -> new HashSet<DataExchangeSet>());

		setOfDxSets.add(dxSet);
	}

	/**
	 * Handles pause, resume and shutdown events by stopping or restarting
	 * the worker and logging the event to the database.
	 *
	 * @param event
	 */
	public void fireEvent(ControllableServerEvent event)
	{
		// A shutdown also ends the connection attempts; until one succeeds there is nothing to
		// pause, resume or shut down.
		if(event.isShutdownInitiatedEvent() || event.isShuttingDownEvent())
		{
			_connectionExecutorService.shutdownNow();
		}
		if(_workerExecutorService == null)
		{
			LOGGER.log(Level.INFO, "Data exchange is not connected to the database yet; event ignored.");
			return;
		}

		// Get the engine url
		String engineUrl = _localDxBroker.getUrl();

		// pause clicked or service paused because it is shutting down
		if(event.isPauseEvent())
		{
			// shutdown lets a running worker pass finish; resume waits for that before starting a
			// new executor.
			if(!_workerExecutorService.isShutdown())
			{
				_workerExecutorService.shutdown();
			} else
			{
				LOGGER.log(Level.FINEST, "Thread pool is already shutdown");
			}

			Connection c = null;

			try
			{
				// Get Connection
				c = _dataExchangeAccessFactory.getPooledConnection();
				// Initialize Data Exchange DAO
				DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
				// Log engine pause message
				dataExchangeDao.logEnginePauseMessage(engineUrl);
			} catch(DbException e)
			{
				LOGGER.log(Level.FINE, "Unable to log engine pause to the database.", e);
			} finally
			{
				// Close connection if it's not null
				_dataExchangeAccessFactory.closeConnection(c, true);
			}
		}

		// resume(restart) clicked
		else if(event.isResumeEvent())
		{
			/*
			 * Only restart the worker once the previous worker executor is shut down.
			 */
			if(_workerExecutorService.isShutdown())
			{
				if(_workerExecutorService.isTerminated())
				{
					startWork();
				} else
				{
					/*
					 * Wait up to 60 seconds for the worker threads to finish.
					 */
					long timeout = 60;
					TimeUnit unit = TimeUnit.SECONDS;
					try
					{
						// startWork is called whether or not the old executor finished within the
						// 60 seconds.
						_workerExecutorService.awaitTermination(timeout, unit);
					} catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
						LOGGER.log(Level.FINER, "Interrupted while waiting for work to complete", e);
					}
					startWork();
				}
			} else
			{
				LOGGER.log(Level.FINEST, "Attempting to resume engine, but already started");
			}

			Connection c = null;

			try
			{
				// Get Connection
				c = _dataExchangeAccessFactory.getPooledConnection();
				// Initialize Data Exchange DAO
				DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
				// Log engine resume message
				dataExchangeDao.logEngineResumeMessage(engineUrl);
			} catch(DbException e)
			{
				LOGGER.log(Level.FINE, "Unable to log engine resume to the database.", e);
			} finally
			{
				// Close connection if it's not null
				_dataExchangeAccessFactory.closeConnection(c, true);
			}
		}

		// shutdown clicked
		else if(event.isShutdownInitiatedEvent())
		{
			unsubscribeFromJms();

			// Unlike the hard shutdown below, this lets a running worker pass complete.
			_workerExecutorService.shutdown();

			boolean isImmediate = false;

			// Perform initiation shutdown procedure and log the shutdown
			// operation
			Connection c = null;

			try
			{
				// Get Connection
				c = _dataExchangeAccessFactory.getPooledConnection();
				// Initialize Data Exchange DAO
				DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
				// Log engine shutdown message
				dataExchangeDao.logEngineShutdownMessage(engineUrl, isImmediate);
			} catch(DbException e)
			{
				LOGGER.log(Level.FINE, "Unable to log engine shutdown initiated to the database.", e);
			} finally
			{
				// Close connection if it's not null
				_dataExchangeAccessFactory.closeConnection(c, true);
			}
		}

		// "hard" shutdown has started or is in the process of being started
		else if(event.isShuttingDownEvent())
		{
			unsubscribeFromJms();

			// shutdownNow interrupts a running worker pass instead of waiting for it.
			_workerExecutorService.shutdownNow();

			boolean isImmediate = false;

			// Perform initiation shutdown procedure and log the shutdown
			// operation
			Connection c = null;

			try
			{
				// Get Connection
				c = _dataExchangeAccessFactory.getPooledConnection();
				// Initialize Data Exchange DAO
				DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
				// Log engine shutdown message
				dataExchangeDao.logEngineShutdownMessage(engineUrl, isImmediate);
			} catch(DbException e)
			{
				LOGGER.log(Level.FINE, "Unable to log engine shutdown immediate to the database.", e);
			} finally
			{
				// Close connection if it's not null
				_dataExchangeAccessFactory.closeConnection(c, true);
			}
		}

	}

	/**
	 * Helper method to unsubscribe from JMS queues
	 */
	private void unsubscribeFromJms()
	{
		Connection c = null;

		try
		{
			// Get Connection
			c = _dataExchangeAccessFactory.getPooledConnection();
			// Initialize Data Exchange DAO
			DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);

			String statusQueue = dataExchangeDao.getStatusQueueName();

			// These steps run in order inside one try, so a failure in any of them skips the rest,
			// including closing the receiver connections.
			_messageReceiverConfigUpdated.unsubscribeFromQueue(statusQueue);
			_messageReceiverBatchExchange.unsubscribeFromQueue(statusQueue);
			_localDxBroker.unsubscribeFromRealtime();
			_remoteDxBroker.unsubscribeFromRealtime();
			// Must call close connections on the queue to ensure the listener
			// removal method are called.
			_messageReceiverConfigUpdated.closeConnections();
			_messageReceiverBatchExchange.closeConnections();
		} catch(DbException e1)
		{
			LOGGER.log(Level.FINE, "Unable to unsubscribe from jms queues.", e1);
		} catch(DataExchangeIoException e1)
		{
			LOGGER.log(Level.FINE, "Unable to unsubscribe from realtime process.", e1);
		} finally
		{
			// Close connection if it's not null
			_dataExchangeAccessFactory.closeConnection(c, false);
		}
	}

	/**
	 * Retrieves the DX configuration from the database.
	 *
	 * @throws DbIoException
	 * @throws DataExchangeXmlException
	 * @throws DbConnectionException
	 */
	private void retrieveDataExchangeConfiguration()
		throws DbIoException, DataExchangeXmlException, DbConnectionException
	{

		String localUrl = _localDxBroker.getUrl();
		// Extract hostname from url
		String host = RMAIO.getHostFromUrl(localUrl);

		// Strip any remaining "rmi:" prefix from the host
		host = host.replaceFirst("rmi:", "");

		Connection c = null;
		DataExchangeConfiguration configuration = null;

		try
		{
			// Get Connection
			c = _dataExchangeAccessFactory.getPooledConnection();
			// Initialize Data Exchange DAO
			DataExchangeDao dataExchangeDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
			// Get the Data exchange configuration
			configuration = dataExchangeDao.retrieveDataExchangeConfiguration(host);

		} finally
		{
			// Close connection if it's not null
			_dataExchangeAccessFactory.closeConnection(c, false);
		}

		// Validation failures are thrown as DataExchangeXmlException.
		configuration.validate();

		// Assigned only after validate succeeds, so a configuration that fails validation leaves
		// the previous configuration and realtime map in place.
		_dataExchangeConfiguration = configuration;

		// On each retrieve of the _dataExchangeConfiguration
		// clear and rebuild the realtime set mappings.
		buildRealtimeMap();

	}

	/**
	 * Creates a batch process list of batch process objects.
	 *
	 * @return batchList
	 */
	@Override
	public List<BatchProcess> getBatchProcessList()
	{
		// Initialize array list
		List<BatchProcess> batchList = new ArrayList<>();
		// Get a list of all batch exchange messages
		List<RequestActionBatchExchange> batchMessageList = getBatchMessageList();

		// For each batch exchange message
		for(RequestActionBatchExchange requestActionBatchExchange : batchMessageList)
		{
			try
			{
				// Get the dx set id, start time, end time and destination data
				// source id
				String dxSetId = requestActionBatchExchange.getSetId();
				long startTime = requestActionBatchExchange.getStartTime();
				long endTime = requestActionBatchExchange.getEndTime();
				String destinationDataSourceId =
					requestActionBatchExchange.getDestinationDataStoreId();
				String officeId = requestActionBatchExchange.getOfficeId();
				String jobId = requestActionBatchExchange.getJobId();

				// Initialize boolean values
				DataExchangeConfiguration configuration = getConfiguration();
				// Batch requests always exchange all mappings and all data, whatever the message
				// holds.
				boolean exchangeFlaggedMappingsOnly = false;
				boolean exchangeChangedDataOnly = false;

				// Create a new batch process
				BatchProcess batchProcess = new BatchProcess(configuration, officeId,
					dxSetId, destinationDataSourceId, startTime, endTime,
					exchangeFlaggedMappingsOnly, exchangeChangedDataOnly);
				// Assign the job id
				batchProcess.setJobId(jobId);

				// Add the batch process to the batch list
				batchList.add(batchProcess);
			} catch(JMSException e)
			{
				// A message that fails to read is logged and left out; the other messages are
				// still turned into batch processes.
				LOGGER.log(Level.FINER, "Error reading batch exchange message.", e);
			}
		}

		// Return the list of batch processes
		return batchList;
	}
}
