/*
 * Stand-in for the vendor hec.dataexchange.services.engine.DxBrokerUtil (no registry serves it):
 * finds the broker and the data-exchange DAO of a kind of data store ("oracle",
 * "dssfilemanager") by the classes named in brokers.properties beside it. A broker found by name
 * is new, initialized with the map given, and is the one later found for the stores of its kind,
 * so that a batch or realtime pass reaches the stores through the brokers the engine set up.
 */
package hec.dataexchange.services.engine;

import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.io.BaseDataExchangeDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DxBrokerUtil
{
	private static final Logger LOGGER = Logger.getLogger(DxBrokerUtil.class.getName());
	private static final Map<String, DxBroker> BROKERS = new HashMap<String, DxBroker>();

	private DxBrokerUtil()
	{
	}

	/** A new broker of the kind, initialized with the map; null for a kind without one. */
	public static DxBroker findDxBroker(Map<Object, Object> initializer, String name)
	{
		DxBroker broker = (DxBroker)make(name);
		if (broker != null)
		{
			broker.initialize(initializer);
			synchronized (BROKERS)
			{
				BROKERS.put(name.toLowerCase(), broker);
			}
		}
		return broker;
	}

	/** The broker found last for the store's kind, else a new one. */
	public static DxBroker findDxBroker(Map<Object, Object> initializer, DataStore dataStore)
	{
		synchronized (BROKERS)
		{
			DxBroker broker = BROKERS.get(dataStore.getDatabaseName().toLowerCase());
			if (broker != null) return broker;
		}
		return findDxBroker(initializer, dataStore.getDatabaseName());
	}

	/** A new DAO for the store's kind, initialized with the map; null for a kind without one. */
	public static BaseDataExchangeDao findDataExchangeDao(Map<Object, Object> initializer, DataStore dataStore,
		MappingSet mappingSet)
	{
		BaseDataExchangeDao dao = (BaseDataExchangeDao)make(dataStore.getDatabaseName() + ".dao");
		if (dao != null) dao.initialize(initializer);
		return dao;
	}

	private static Object make(String key)
	{
		Properties classes = new Properties();
		try (InputStream in = DxBrokerUtil.class.getResourceAsStream("brokers.properties"))
		{
			classes.load(in);
			String name = classes.getProperty(key.toLowerCase());
			return name == null ? null : Class.forName(name).getConstructor().newInstance();
		}
		catch (IOException | ReflectiveOperationException e)
		{
			LOGGER.log(Level.WARNING, "No data exchange class for " + key, e);
			return null;
		}
	}
}
