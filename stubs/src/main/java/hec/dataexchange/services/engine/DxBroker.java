/*
 * Stand-in for the vendor hec.dataexchange.services.engine.DxBroker (no registry serves it): the
 * engine's access to the data stores of one kind, found by DxBrokerUtil: their realtime
 * messages and their data-exchange DAOs.
 */
package hec.dataexchange.services.engine;

import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.dataexchange.services.io.DataExchangeIoException;

import java.util.Map;

public interface DxBroker
{
	void setDxEngine(DxEngine engine);

	void setDxConfigurationProvider(DxConfigurationProvider provider);

	void subscribeToRealtime() throws DataExchangeIoException;

	void unsubscribeFromRealtime() throws DataExchangeIoException;

	/** Folds the data-stored messages received since the last call into the realtime sets. */
	void updateTimeWindows();

	String getUrl();

	String getDataStoreId();

	void setDataStoreId(String dataStoreId);

	/** The configuration's data stores that this broker serves, by id. */
	Map<String, DataStore> getDataStoreMap() throws DataExchangeXmlException;

	BaseDataExchangeDao findDataExchangeDao(DataStore dataStore, MappingSet mappingSet);

	/** Takes what it works with from the map (keyed by class). */
	void initialize(Map<Object, Object> initializer);

	Map<Object, Object> getInitializer();

	boolean isValid();
}
