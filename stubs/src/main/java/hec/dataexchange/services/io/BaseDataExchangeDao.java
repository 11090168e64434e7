/*
 * Stand-in for the vendor hec.dataexchange.services.io.BaseDataExchangeDao (no registry serves
 * it): reads the mapped data of a set from one data store and writes it to another.
 */
package hec.dataexchange.services.io;

import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.MaxInterpolate;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public interface BaseDataExchangeDao
{
	void initialize(Map<Object, Object> initializer);

	Map<Object, Object> getInitializer();

	boolean isValid();

	/** The data of the mappings in the source store (A when readFromDataStoreA), added to the statistics. */
	List<MappedDataExchange> readData(MappingSet mappingSet, DataStore dataStoreA, DataStore dataStoreB,
		boolean readFromDataStoreA, long defaultStartTime, long defaultEndTime, TimeZone overrideTimeZone,
		MaxInterpolate maxInterpolate, DataExchangeStatisticsModel statistics, boolean exchangeFlaggedMappingsOnly,
		boolean exchangeChangedDataOnly);

	/** Writes the data read to the other store, marking what was written. */
	void writeData(DataAdapter sourceDataAdapter, List<MappedDataExchange> sourceDataList, MaxInterpolate maxInterpolate,
		DataStore dataStoreA, DataStore dataStoreB, boolean readFromDataStoreA, DataExchangeStatisticsModel statistics);

	/** Reads the data this DAO reads. */
	DataAdapter getDataAdapter();
}
