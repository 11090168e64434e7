/*
 * Stand-in for the vendor hec.dataexchange.services.engine.BatchProcess (no registry serves it):
 * one batch exchange of a set, for a time window, into its destination store from the other one,
 * through the brokers DxBrokerUtil finds for the two stores.
 */
package hec.dataexchange.services.engine;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.dataexchange.services.io.DataExchangeStatisticsModel;
import hec.dataexchange.services.io.MappedDataExchange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BatchProcess implements Callable<DataExchangeStatisticsModel>
{
	private final DataExchangeConfiguration _configuration;
	private final String _setOfficeId;
	private final String _dxSetId;
	private final String _destinationDataSourceId;
	private final long _startTime;
	private final long _endTime;
	private final boolean _exchangeFlaggedMappingsOnly;
	private final boolean _exchangeChangedDataOnly;
	private String _jobId;
	private DataExchangeStatisticsModel _statistics;
	private String _error;

	public BatchProcess(DataExchangeConfiguration configuration, String setOfficeId, String dxSetId,
		String destinationDataSourceId, long startTime, long endTime, boolean exchangeFlaggedMappingsOnly,
		boolean exchangeChangedDataOnly)
	{
		_configuration = configuration;
		_setOfficeId = setOfficeId;
		_dxSetId = dxSetId;
		_destinationDataSourceId = destinationDataSourceId;
		_startTime = startTime;
		_endTime = endTime;
		_exchangeFlaggedMappingsOnly = exchangeFlaggedMappingsOnly;
		_exchangeChangedDataOnly = exchangeChangedDataOnly;
	}

	/** Runs the exchange; what goes wrong is kept as the error. */
	public DataExchangeStatisticsModel call()
	{
		try
		{
			DataExchangeSet set = _configuration == null ? null : _configuration.getDataExchangeSet(_setOfficeId, _dxSetId);
			if (set == null) throw new IllegalArgumentException("There is no data exchange set " + _setOfficeId + "/" + _dxSetId);
			DataStore a = _configuration.getDataStore(set.getDataStoreRefA().getId());
			DataStore b = _configuration.getDataStore(set.getDataStoreRefB().getId());
			boolean readFromA = b.getId().equalsIgnoreCase(_destinationDataSourceId);
			if (!readFromA && !a.getId().equalsIgnoreCase(_destinationDataSourceId))
				throw new IllegalArgumentException(_destinationDataSourceId + " is not a data store of set " + _dxSetId);
			DataStore source = readFromA ? a : b, destination = readFromA ? b : a;
			Map<Object, Object> initializer = new HashMap<Object, Object>();
			BaseDataExchangeDao reader = DxBrokerUtil.findDxBroker(initializer, source).findDataExchangeDao(source, set.getMappingSet());
			BaseDataExchangeDao writer = DxBrokerUtil.findDxBroker(initializer, destination)
				.findDataExchangeDao(destination, set.getMappingSet());
			DataExchangeStatisticsModel statistics = new DataExchangeStatisticsModel(set);
			List<MappedDataExchange> data = reader.readData(set.getMappingSet(), a, b, readFromA, _startTime, _endTime,
				set.getOverrideTimeZone(), set.getMaxInterpolate(), statistics, _exchangeFlaggedMappingsOnly,
				_exchangeChangedDataOnly);
			writer.writeData(reader.getDataAdapter(), data, set.getMaxInterpolate(), a, b, readFromA, statistics);
			_statistics = statistics;
		}
		catch (Exception e)
		{
			_error = "Batch exchange of set " + _dxSetId + " failed: " + e.getMessage();
		}
		return _statistics;
	}

	public String getSetOfficeId()
	{
		return _setOfficeId;
	}

	public String getDxSetId()
	{
		return _dxSetId;
	}

	public String getJobId()
	{
		return _jobId;
	}

	public void setJobId(String jobId)
	{
		_jobId = jobId;
	}

	public String getDestinationDataSourceId()
	{
		return _destinationDataSourceId;
	}

	/** The statistics of a finished exchange; null before, or when it failed. */
	public DataExchangeStatisticsModel getStatistics()
	{
		return _statistics;
	}

	public String getError()
	{
		return _error;
	}
}
