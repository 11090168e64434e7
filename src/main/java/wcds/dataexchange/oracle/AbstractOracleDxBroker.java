package wcds.dataexchange.oracle;

import hec.data.IllegalTimeException;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.TimeWindow;
import hec.dataexchange.services.engine.DxBroker;
import hec.dataexchange.services.engine.DxBrokerUtil;
import hec.dataexchange.services.engine.DxConfigurationProvider;
import hec.dataexchange.services.engine.DxEngine;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.dataexchange.services.io.DataExchangeIoException;
import hec.db.DataExchangeDao;
import hec.db.DbException;
import hec.db.TimeSeriesDao;
import hec.jms.TSDataStored;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

import wcds.dbi.MessageReceiver;

/**
 * Implementation of the DxBroker interface using Oracle.
 * 
*/
public abstract class AbstractOracleDxBroker implements DxBroker
{
	private Logger logger = 
		Logger.getLogger(AbstractOracleDxBroker.class.getName());

	private String dataStoreId;

	private MessageReceiver<TSDataStored> messageReceiverTSDataStored;
	private String realtimeQueue;

	// Dependency Injected
	private DataExchangeAccessFactory _dataExchangeAccessFactory;
	private DxEngine _dxEngine;
	private DxConfigurationProvider _configurationProvider;

	/**
	 * Set the data access factory.
	 * @param dataExchangeAccessFactory the provider.
	 */
	public void setDataExchangeAccessFactory(DataExchangeAccessFactory dataExchangeAccessFactory)
	{
		_dataExchangeAccessFactory = dataExchangeAccessFactory;
	}

	public DataExchangeAccessFactory getDataExchangeAccessFactory()
	{
		return _dataExchangeAccessFactory;
	}

	/**
	 * Set the data exchange engine.
	 * @param dataExchangeEngine the engine.
	 */
	public void setDxEngine(DxEngine dataExchangeEngine)
	{
		_dxEngine = dataExchangeEngine;
	}
	
	public DxEngine getDxEngine()
	{
		return _dxEngine;
	}

	public void setDxConfigurationProvider(DxConfigurationProvider configurationProvider)
	{
		_configurationProvider = configurationProvider;
	}

	public DxConfigurationProvider getDxConfigurationProvider()
	{
		return _configurationProvider;
	}

	/**
	 * Create the message receiver and subscribe to the real-time queue, if one is configured.
	 * @throws DataExchangeIoException error reading the queue name or subscribing.
	 */
	public void subscribeToRealtime() throws DataExchangeIoException 
	{
		try {
			// The receiver is created even when no queue is configured, because updateTimeWindows
			// reads its messages. This method therefore has to run before updateTimeWindows.
			messageReceiverTSDataStored = MessageReceiver.create(_dataExchangeAccessFactory.getDataAccessFactory(), TSDataStored.class);

			// This is reset first so that a failed or empty lookup leaves it null, and
			// unsubscribeFromRealtime then does nothing.
			realtimeQueue = null;

			Connection c = null;
			try {
				// Use pooled connection for quick release of connection.
				c = _dataExchangeAccessFactory.getPooledConnection();
				DataExchangeDao dxDao = _dataExchangeAccessFactory.getDataExchangeDao(c);
				realtimeQueue = dxDao.getRealtimeQueueName();
			}
			finally {
				// This runs even when getting the connection failed, in which case c is still
				// null. Nothing is committed because only a read was made.
				_dataExchangeAccessFactory.closeConnection(c, false);
			}

			// Without a queue name nothing is subscribed, and the receiver stays empty.
			if (realtimeQueue != null) {
				messageReceiverTSDataStored.subscribeToQueue(realtimeQueue);			
			}
		}
		catch (DbException e) {
			throw new DataExchangeIoException(e);
		}
	}

	/**
	 * Unsubscribe from the real-time queue, if subscribed.
	 * @throws DataExchangeIoException error unsubscribing.
	 */
	public void unsubscribeFromRealtime() throws DataExchangeIoException 
	{
    	try {
    		if (realtimeQueue != null) {
    			messageReceiverTSDataStored.unsubscribeFromQueue(realtimeQueue);
    		}			
    	}
    	catch (DbException e) {
    		throw new DataExchangeIoException(e);
		}
	}

	/**
	 * Update the time windows of data exchange sets based on new time series data stored
	 * messages.
	 */
	@Override
	public void updateTimeWindows() 
	{		
		getDxConfigurationProvider().getConfiguration();

		// For the mappings in the set noted by the time series
		// update the corresponding time window.
		List<TSDataStored> tsDataStoreMessageList = messageReceiverTSDataStored.getMessages();
		if (tsDataStoreMessageList.size() < 1) {
			return;
		}

		for (TSDataStored tsDataStored : tsDataStoreMessageList) {
			try {
				String messageTimeSeriesId = tsDataStored.getTsId();
				long startTime = tsDataStored.getStartTime();
				long endTime = tsDataStored.getEndTime();
				long creationTime;
				// The original creation time is preferred. If reading or parsing it fails, the
				// message's own creation time is used.
				try {
					creationTime = tsDataStored.getOriginalCreationTime();
				}
				catch (JMSException e) {
					// Fall back to the message creation time.
					creationTime = tsDataStored.getCreationTime();
				}
				catch (NumberFormatException e) {
					// Fall back to the message creation time.
					creationTime = tsDataStored.getCreationTime();
				}

				// The key is the broker's data store id and the message's series id joined by a
				// colon. For example, store "A" and series "B.C" give "A:B.C".
				String timeSeriesKey = this.dataStoreId + ":" + messageTimeSeriesId;
				// Find all the exchange sets, if any, and update the time windows identified
				// by the time series Id.
				Set<DataExchangeSet> setOfDxSet = getDxConfigurationProvider().getDataExchangeSet(timeSeriesKey);
				if (setOfDxSet != null) {

					// Update the time window of the exchange sets
					// found.
					for (DataExchangeSet dxSet : setOfDxSet) {

						// Only real-time sets whose source is this broker's data store are
						// touched. The store id comparison ignores case.
						if (!dxSet.isRealtime()) {
							continue;
						}

						// Need to have the real-time source id be the same as this broker datastore id.
						String realtimeSourceId = dxSet.getRealtimeSourceId();
						String dataStoreId = getDataStoreId();
						if (!dataStoreId.equalsIgnoreCase(realtimeSourceId)) {
							continue;
						}

						TimeWindow timeWindow = dxSet.getTimeWindow();
						
						if (timeWindow == null) {
							timeWindow = dxSet.newTimeWindow();
						}

						// MAX_VALUE stands for an unset start, so the first message always sets
						// it. Windows only ever widen: a window of 100–200 and a message of 50–150
						// give 50–200.
						long twStartTime = Long.MAX_VALUE;
						try {
							twStartTime = timeWindow.getStartTime();
						}
						catch (IllegalTimeException e) {
							// Do nothing. Time window start time is already max.
						}
						if (startTime < twStartTime) {
							timeWindow.setStartTime(startTime);
						}

						// MIN_VALUE stands for an unset end, so the first message always sets it.
						// A later end only ever extends the window.
						long twEndTime = Long.MIN_VALUE;
						try {
							twEndTime = timeWindow.getEndTime();
						}
						catch (IllegalTimeException e) {
							// Do nothing. Time window end time is already min.
						}
						if (endTime > twEndTime) {
							timeWindow.setEndTime(endTime);
						}

						// Step through the mapping list and set each mappings 
						// export data field to true if its time series is the
						// same as that in the message.
						MappingSet mappingSet = dxSet.getMappingSet();
						// Only mappings whose series id in this data store equals the message id,
						// ignoring case, are flagged. Flags are set here and never cleared.
						for (int ii = 0; ii < mappingSet.size(); ii++) {
							Mapping mapping = mappingSet.get(ii);
							try {
								MappedData timeSeries = mapping.getMappedData(dataStoreId);
								String setTimeSeriesId = timeSeries.getDataId();
								if (messageTimeSeriesId.equalsIgnoreCase(setTimeSeriesId)) {
									mapping.setExchangeData(true);
								}
								else {
									// The data exchange does not need to wait for this
									// data to be written into the data store. Hence, only
									// the data store of interest is flagged.
								}
							}
							catch (DataExchangeXmlException e) {
								// A mapping that cannot be read is logged and skipped, and the
								// rest of the set is still flagged.
								String msg = "Error flagging mapping to be processed.";
								logger.log(Level.FINER, msg, e);
							}
						}

						Timestamp lastUpdateTimestamp = null;
						try {
							lastUpdateTimestamp = dxSet.getLastUpdate();
						}
						catch (IllegalTimeException e) {
							// Leave as null
						}

						// lastUpdateTimestamp == null when processing the first
						// message.
						Timestamp creationTimestamp = new Timestamp(creationTime);
						// The last update only moves forward, so it holds the newest creation time
						// seen across all messages.
						if (lastUpdateTimestamp == null) {
							dxSet.setLastUpdate(creationTimestamp);
						}
						else {
							long lastUpdateTime = lastUpdateTimestamp.getTime();
							if (creationTime > lastUpdateTime) {
								dxSet.setLastUpdate(creationTimestamp);
							}
						}
					}
				}
			}
			catch (JMSException e) {
				// A message whose fields cannot be read is skipped, and the remaining messages are
				// still processed.
				String msg = "Error reading time series data store message.";
				logger.log(Level.FINER, msg, e);
			}
		}
	}

	@Override
	public Map<String, DataStore> getDataStoreMap() throws DataExchangeXmlException {

		// This is null if the database lookup failed, and then no data store matches.
		String url = getUrl();
		DataExchangeConfiguration configuration = getDxConfigurationProvider().getConfiguration();
		Map<String, DataStore> dataStoreMap = configuration.getDataStoreMap();

		// The result keeps only the data stores whose URL exactly equals this broker's time series
		// database URL. The comparison is case-sensitive.
		Map<String, DataStore> dxDataStoreMap = new HashMap<String, DataStore>(dataStoreMap.size());
		for (String dataStoreId : dataStoreMap.keySet()) {
			DataStore dataStore = dataStoreMap.get(dataStoreId);
			String dataStoreUrl = dataStore.getUrl();
			if (url != null && url.equals(dataStoreUrl)) {
				dxDataStoreMap.put(dataStoreId, dataStore);
			}
		}

		return dxDataStoreMap;
	}

	/**
	 * Get the data store ID of the broker.
	 * @return the data store ID.
	 */
	@Override
	public String getDataStoreId() {
		return dataStoreId;
	}

	/**
	 * Set the data store ID of the broker.
	 * @param dataStoreId
	 */
	public void setDataStoreId(String dataStoreId) {
		this.dataStoreId = dataStoreId;
	}

	/**
	 * Get the URL identifying the data store.
	 * @return the URL identifying the data store.
	 */
	@Override
	public String getUrl()
	{
		// Errors are logged at FINE and not thrown, so callers must handle a null URL.
		String url = null;

		Connection c = null;
		try {
			// Use a pooled connection for quick release of connection.
			c = _dataExchangeAccessFactory.getPooledConnection();
			TimeSeriesDao timeSeriesDao = (TimeSeriesDao)_dataExchangeAccessFactory.getDataAccessFactory().
				getDao(TimeSeriesDao.class, c);
			url = timeSeriesDao.getUrl();
		}
		catch (DbException e) {
			// Log this error, but return null if cannot resolve a URL.
			String msg = "Error getting time series database URL.";
			logger.log(Level.FINE, msg, e);
		}
		finally {
			// This runs on success and failure alike, with c still null if no connection was
			// obtained. There is no commit because only a read was made.
			_dataExchangeAccessFactory.closeConnection(c, false);
		}

		return url;
	}

	/**
	 * Find the data exchange DAO class based on data store properties.
	 */
	@Override
	public BaseDataExchangeDao findDataExchangeDao(DataStore dataStore, MappingSet mappingSet) 
	{
		Map<Object, Object> initializer = getInitializer();
		BaseDataExchangeDao dataExchangeDao = DxBrokerUtil.findDataExchangeDao(initializer, dataStore, mappingSet);

		return dataExchangeDao;
	}
}
