/*
 * Stand-in for the vendor hec.dataexchange.services.engine.DxConfigurationProvider (no registry
 * serves it): holds the configuration the engine works by.
 */
package hec.dataexchange.services.engine;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.DataExchangeIoException;

import java.util.Set;
import java.util.concurrent.locks.Lock;

public interface DxConfigurationProvider
{
	DataExchangeConfiguration getConfiguration();

	/** Reads the configuration again when it was changed. */
	void updateConfigurations() throws DataExchangeXmlException, DataExchangeIoException;

	Lock getDataExchangeSetLock(DataExchangeSet dxSet);

	/** The realtime sets that exchange the data of the key ("<data store id>:<data id>"), or null. */
	Set<DataExchangeSet> getDataExchangeSet(String mappedDataKey);
}
