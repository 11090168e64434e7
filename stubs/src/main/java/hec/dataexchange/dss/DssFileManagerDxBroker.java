/*
 * Stand-in for the data-exchange broker of the DSS file manager (the host program, whose code
 * can't be had): its data stores are the DSS files of the configuration served at its url, and
 * its realtime messages are the writes of its DSS manager (hec.heclib.dss.DSSManagerImpl), which
 * the host hands it under hec.csinterface.DSSManager.
 */
package hec.dataexchange.dss;

import hec.csinterface.DSSManager;
import hec.data.IllegalTimeException;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.TimeWindow;
import hec.dataexchange.services.engine.DxBroker;
import hec.dataexchange.services.engine.DxBrokerUtil;
import hec.dataexchange.services.engine.DxConfigurationProvider;
import hec.dataexchange.services.engine.DxEngine;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.heclib.dss.DSSManagerImpl;
import hec.server.PortableRmiObject;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DssFileManagerDxBroker implements DxBroker, DSSManagerImpl.WriteListener
{
	private static final Logger LOGGER = Logger.getLogger(DssFileManagerDxBroker.class.getName());
	private final Map<Object, Object> _initializer = new HashMap<Object, Object>();
	private final List<Object[]> _written = new ArrayList<Object[]>();
	private DSSManager _dssManager;
	private DxConfigurationProvider _provider;
	private String _dataStoreId;

	public void initialize(Map<Object, Object> initializer)
	{
		_initializer.putAll(initializer);
		_dssManager = (DSSManager)_initializer.get(DSSManager.class);
	}

	public Map<Object, Object> getInitializer()
	{
		return _initializer;
	}

	public boolean isValid()
	{
		return _dssManager != null;
	}

	public void setDxEngine(DxEngine engine)
	{
	}

	public void setDxConfigurationProvider(DxConfigurationProvider provider)
	{
		_provider = provider;
	}

	/** The url of the host's DSS file manager. */
	public String getUrl()
	{
		return _dssManager instanceof PortableRmiObject ? ((PortableRmiObject)_dssManager).getServerUrl() : null;
	}

	public String getDataStoreId()
	{
		return _dataStoreId;
	}

	public void setDataStoreId(String dataStoreId)
	{
		_dataStoreId = dataStoreId;
	}

	public void subscribeToRealtime()
	{
		if (_dssManager instanceof DSSManagerImpl) ((DSSManagerImpl)_dssManager).addWriteListener(this);
	}

	public void unsubscribeFromRealtime()
	{
		if (_dssManager instanceof DSSManagerImpl) ((DSSManagerImpl)_dssManager).removeWriteListener(this);
	}

	public void written(String dssFile, String pathname, long startTime, long endTime)
	{
		synchronized (_written)
		{
			_written.add(new Object[] {new File(dssFile).getAbsoluteFile(), pathname.toUpperCase(), startTime, endTime,
				System.currentTimeMillis()});
		}
	}

	/**
	 * For each write to a DSS file of a data store here, widens the time window of the realtime
	 * sets whose source is that store, flags the mappings of the record written and moves the
	 * set's last update on.
	 */
	public void updateTimeWindows()
	{
		List<Object[]> written;
		synchronized (_written)
		{
			written = new ArrayList<Object[]>(_written);
			_written.clear();
		}
		Map<String, DataStore> stores;
		try
		{
			stores = getDataStoreMap();
		}
		catch (DataExchangeXmlException e)
		{
			LOGGER.log(Level.FINER, "No data stores to update", e);
			return;
		}
		for (Object[] w : written)
		{
			for (DataStore store : stores.values())
			{
				String path = ((DataStoredssfilemanager)store).getDssFilePath();
				Set<DataExchangeSet> sets = _provider.getDataExchangeSet(store.getId() + ":" + w[1]);
				if (path == null || !new File(path).getAbsoluteFile().equals(w[0]) || sets == null) continue;
				for (DataExchangeSet set : sets)
				{
					if (set.isRealtime() && set.getRealtimeSourceId().equalsIgnoreCase(store.getId()))
						update(set, store.getId(), (String)w[1], (Long)w[2], (Long)w[3], (Long)w[4]);
				}
			}
		}
	}

	private static void update(DataExchangeSet set, String storeId, String pathname, long start, long end, long created)
	{
		TimeWindow window = set.getTimeWindow() == null ? set.newTimeWindow() : set.getTimeWindow();
		try
		{
			start = Math.min(start, window.getStartTime());
			end = Math.max(end, window.getEndTime());
		}
		catch (IllegalTimeException e)
		{
			// the window was empty
		}
		window.setStartTime(start);
		window.setEndTime(end);
		MappingSet mappings = set.getMappingSet();
		for (int i = 0; i < mappings.size(); i++)
		{
			Mapping mapping = mappings.get(i);
			try
			{
				if (pathname.equalsIgnoreCase(mapping.getMappedData(storeId).getDataId())) mapping.setExchangeData(true);
			}
			catch (DataExchangeXmlException e)
			{
				LOGGER.log(Level.FINER, "Mapping has no data in " + storeId, e);
			}
		}
		try
		{
			if (set.getLastUpdate().getTime() >= created) return;
		}
		catch (IllegalTimeException e)
		{
			// the first write
		}
		set.setLastUpdate(new Timestamp(created));
	}

	/** The DSS file stores of the configuration served at this broker's url. */
	public Map<String, DataStore> getDataStoreMap() throws DataExchangeXmlException
	{
		Map<String, DataStore> stores = new HashMap<String, DataStore>();
		for (DataStore store : _provider.getConfiguration().getDataStoreMap().values())
			if (store instanceof DataStoredssfilemanager && store.getUrl().equalsIgnoreCase(getUrl())) stores.put(store.getId(), store);
		return stores;
	}

	public BaseDataExchangeDao findDataExchangeDao(DataStore dataStore, MappingSet mappingSet)
	{
		return DxBrokerUtil.findDataExchangeDao(_initializer, dataStore, mappingSet);
	}
}
