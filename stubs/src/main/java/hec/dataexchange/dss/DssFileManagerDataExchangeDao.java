/*
 * Stand-in for the data-exchange DAO of the DSS file manager (the host program, whose code can't
 * be had): reads and writes the time series of a set's DSS file store through the host's DSS
 * manager (hec.csinterface.DSSManager, handed in under its class). Data read is a DataSetTx of
 * the destination series' id and office; data written goes to the record by the set's
 * "dss-ts-store-rule" ("ts-override-protection"). A store that can't be read or written is
 * logged and kept in the statistics.
 */
package hec.dataexchange.dss;

import hec.csinterface.DSSManager;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.dataexchange.io.DataSetTxDataAdapter;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.MaxInterpolate;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.dataexchange.services.io.DataAdapter;
import hec.dataexchange.services.io.DataExchangeStatisticsModel;
import hec.dataexchange.services.io.MappedDataExchange;
import hec.io.StoreOption;
import hec.io.StoreOptionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DssFileManagerDataExchangeDao implements BaseDataExchangeDao
{
	private static final Logger LOGGER = Logger.getLogger(DssFileManagerDataExchangeDao.class.getName());
	private final Map<Object, Object> _initializer = new HashMap<Object, Object>();
	private DSSManager _dssManager;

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

	public List<MappedDataExchange> readData(MappingSet mappingSet, DataStore dataStoreA, DataStore dataStoreB,
		boolean readFromDataStoreA, long defaultStartTime, long defaultEndTime, TimeZone overrideTimeZone,
		MaxInterpolate maxInterpolate, DataExchangeStatisticsModel statistics, boolean exchangeFlaggedMappingsOnly,
		boolean exchangeChangedDataOnly)
	{
		DataStoredssfilemanager source = (DataStoredssfilemanager)(readFromDataStoreA ? dataStoreA : dataStoreB);
		DataStore destination = readFromDataStoreA ? dataStoreB : dataStoreA;
		List<MappedDataExchange> list = new ArrayList<MappedDataExchange>();
		for (int i = 0; i < mappingSet.size(); i++)
		{
			Mapping mapping = mappingSet.get(i);
			if (exchangeFlaggedMappingsOnly && !mapping.isExchangeData()) continue;
			try
			{
				Idss_timeseries from = (Idss_timeseries)mapping.getMappedData(source.getId());
				MappedData to = mapping.getMappedData(destination.getId());
				MappedDataExchange exchange = new MappedDataExchange(mapping, from, to);
				statistics.add(exchange);
				DataSetTxTemplate template = new DataSetTxTemplate(new DescriptionTx(to.getOfficeId() != null
					? to.getOfficeId() : destination.getOfficeId(), to.getDataId()), defaultStartTime, defaultEndTime, null);
				DataSetTx data = _dssManager.readDataSet(source.getDssFilePath(), from.getPathname(), timeZone(from),
					overrideTimeZone, template, template);
				if (data != null && data.getNumberValues() > 0)
				{
					exchange.setData(data);
					exchange.setValueCount(data.getNumberValues());
					list.add(exchange);
				}
			}
			catch (Exception e)
			{
				String error = "Unable to read " + mapping + " from " + source.getDssFilePath() + " at " + source.getUrl() + ": " + e;
				LOGGER.log(Level.WARNING, error);
				statistics.setDataReadError(error);
			}
		}
		return list;
	}

	public void writeData(DataAdapter sourceDataAdapter, List<MappedDataExchange> sourceDataList,
		MaxInterpolate maxInterpolate, DataStore dataStoreA, DataStore dataStoreB, boolean readFromDataStoreA,
		DataExchangeStatisticsModel statistics)
	{
		DataStoredssfilemanager destination = (DataStoredssfilemanager)(readFromDataStoreA ? dataStoreB : dataStoreA);
		DataStoreRef ref = readFromDataStoreA ? statistics.getDataExchangeSet().getDataStoreRefB()
			: statistics.getDataExchangeSet().getDataStoreRefA();
		StoreOption storeOption = StoreOptionFactory.getInstance();
		storeOption.setRegular(ref.getStoreRule("dss-ts-store-rule"));
		storeOption.setOverride(ref.getStoreRule("ts-override-protection"));
		for (MappedDataExchange exchange : sourceDataList)
		{
			if (!(exchange.getData() instanceof DataSetTx) || ((DataSetTx)exchange.getData()).getNumberValues() < 1) continue;
			DataSetTx data = (DataSetTx)exchange.getData();
			Idss_timeseries to = (Idss_timeseries)exchange.getDestinationTimeSeries();
			try
			{
				_dssManager.writeDataSet(destination.getDssFilePath(), data, null, to.getPathname(), to.getType(), timeZone(to),
					null, storeOption.getRegular(), storeOption.getOverride(),
					new ExtractStatistic(new Extract(data.getDescriptionTx() + "=" + to.getPathname())));
				exchange.setDataWritten(true);
			}
			catch (Exception e)
			{
				String error = "Unable to write " + to.getPathname() + " to " + destination.getDssFilePath() + " at "
					+ destination.getUrl() + ": " + e;
				LOGGER.log(Level.WARNING, error);
				statistics.setDataWriteError(error);
			}
		}
	}

	public DataAdapter getDataAdapter()
	{
		return new DataSetTxDataAdapter();
	}

	private static TimeZone timeZone(Idss_timeseries data)
	{
		return data.getTimeZone() == null ? null : TimeZone.getTimeZone(data.getTimeZone());
	}
}
