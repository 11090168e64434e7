/*
 * Moves time series between two data stores through an Oracle-backed time series DAO. readData
 * turns each eligible mapping into a retrieval template, fetches all templates in one batch on a
 * pooled connection, and pairs the results back with their mappings by list position. writeData
 * goes the other way: it converts each exchange's payload to a DataSetTx, directly or through a
 * TimeSeriesAdapter, then stores the whole list in one call followed by a commit. Both need
 * initialize to have supplied a DataExchangeAccessFactory, which isValid also probes by borrowing
 * and returning a connection. Caught database failures are recorded on the statistics model and
 * logged, while per-mapping failures are only logged.
 */
package wcds.dataexchange.oracle;

import hec.data.DataSetException;
import hec.data.DataSetIllegalArgumentException;
import hec.data.IllegalTimeException;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxIllegalArgumentException;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.QualityTx;
import hec.dataexchange.io.DataSetTxDataAdapter;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.MaxInterpolate;
import hec.dataexchange.services.data.TimeWindow;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.dataexchange.services.io.DataAdapter;
import hec.dataexchange.services.io.DataExchangeStatisticsModel;
import hec.dataexchange.services.io.MappedDataExchange;
import hec.dataexchange.services.io.TimeSeriesAdapter;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.TimeSeriesDao;
import hec.io.StoreOption;
import hec.io.StoreOptionFactory;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DAO for Oracle data store
 */
public class OracleDataExchangeDao implements BaseDataExchangeDao
{
	Logger logger;
	/**
	 * Set only by initialize. readData and writeData borrow connections from it whenever they have
	 * work for the database, so initialize must have supplied a factory before then.
	 */
	DataExchangeAccessFactory _dataExchangeAccessFactory;
	/**
	 * Accumulates every entry passed to initialize, so repeated calls merge maps and later values
	 * replace earlier ones under the same key.
	 */
	private Map<Object, Object> _initializer = new HashMap<Object, Object>();

	public OracleDataExchangeDao()
	{
		super();
		logger = Logger.getLogger(OracleDataExchangeDao.class.getName());
	}
	@Override
	public void initialize(Map<Object, Object> initializer) {
		_initializer.putAll(initializer);
		Object o = initializer.get(DataExchangeAccessFactory.class);
		// A missing key or a value of another type leaves the previous factory, possibly null, in
		// place.
		if (o instanceof DataExchangeAccessFactory)
		{
			_dataExchangeAccessFactory = (DataExchangeAccessFactory)o;
		}
	}

	/*
	 * Returns a map of objects that were used to initialize the object and may be used to create specialized objects.
	 */
	@Override
	public Map<Object, Object> getInitializer() {
		// Returns the field itself, so changes made by a caller show up in later calls.
		return _initializer;
	}

	@Override
	public boolean isValid() {
		boolean tf = false;
		// Without a factory the DAO reports itself invalid without attempting a connection.
		if (_dataExchangeAccessFactory != null) {
			Connection conn = null;
			try {
				conn = _dataExchangeAccessFactory.getPooledConnection();
				// Validity here means only that a pooled connection could be borrowed; no query is
				// run.
				tf = true;
			} catch (DbConnectionException e) {
				Logger logger = Logger.getLogger(OracleDataExchangeDao.class.getName());
				logger.log(Level.SEVERE, "Error connecting to database", e);
			}
			finally {
				// Runs on both paths; conn is still null when the borrow threw.
				_dataExchangeAccessFactory.closeConnection(conn, false);
			}
		}
		return tf;
	}
	/**
	 * Reads a list of time series Data into a MappedDataExchangeModel
	 * @param mappingSet Mappings to be read for exchange.
	 * @param dataStoreA DataStore model with credentials for accessing DataStore data.
	 * @param dataStoreB DataStore model with credentials for accessing DataStore data.
	 * @param readFromDataStoreA true to read data from dataStoreA, false to read data from dataStoreB.
	 * @param defaultStartTime default start of time window.
	 * @param defaultEndTime default end of time window.
	 * @param overrideTimeZone Override the time zone.
	 * @param maxInterpolate Max interpolate setting.
	 * @param statistics Statistics model that collects the exchanges and read errors.
	 * @param exchangeFlaggedMappingsOnly True to only exchange mappings that are flagged for exchange.
	 * @param exchangeChangedDataOnly True to only exchange changed data.
	 * @return exchanges for the mappings for which data was read.
	 */
	@Override
	public List<MappedDataExchange> readData(MappingSet mappingSet, DataStore dataStoreA, DataStore dataStoreB, boolean readFromDataStoreA, long defaultStartTime, long defaultEndTime, TimeZone overrideTimeZone, MaxInterpolate maxInterpolate, DataExchangeStatisticsModel statistics, boolean exchangeFlaggedMappingsOnly, boolean exchangeChangedDataOnly) {

		// templateList and exchangeMappingList always grow together, so index i in each refers to
		// the same mapping, while timeSeriesExchangeList receives only mappings whose data came
		// back.
		int size = mappingSet.size();
		List<DataSetTxTemplate> templateList = new ArrayList<DataSetTxTemplate>(size);
		List<Mapping> exchangeMappingList = new ArrayList<Mapping>(size);
		List<MappedDataExchange> timeSeriesExchangeList = new ArrayList<MappedDataExchange>(size);

		DataStore sourceDataStore;
		String sourceDataStoreId;
		String destinationDataStoreId;
		// build a list of templates to retrieve the data in a batch
		if (readFromDataStoreA)
		{
			sourceDataStore = dataStoreA;
			sourceDataStoreId = dataStoreA.getId();
			destinationDataStoreId = dataStoreB.getId();

		}
		else
		{
			sourceDataStore = dataStoreB;
			sourceDataStoreId = dataStoreB.getId();
			destinationDataStoreId =  dataStoreA.getId();
		}
		// The source store is the one being read from; the other store's id selects the
		// destination side of each mapping.
		for (int ii = 0; ii < size; ++ii)
		{
			Mapping mapping = mappingSet.get(ii);

			long readStartTime = defaultStartTime;
			long readEndTime = defaultEndTime;

			
			// Each bound of a mapping's own window overrides the default independently, and a
			// bound that throws IllegalTimeException keeps its default. For example, a window with
			// a valid start but an unreadable end reads from the window's start to defaultEndTime.
			TimeWindow timeWindow = mapping.getTimeWindow();		
			if (timeWindow != null)
			{
				try {
					 readStartTime = timeWindow.getStartTime();
				} catch (IllegalTimeException e) { }
				try {
					 readEndTime = timeWindow.getEndTime();
				} catch (IllegalTimeException e) { }
			}
			try
			{
				// Skipped mappings get no template, appear in neither list and never reach the
				// statistics model.
				if (exchangeFlaggedMappingsOnly && !mapping.isExchangeData())
				{
					continue;
				}
				MappedData sourceTimeSeries = mapping.getMappedData(sourceDataStoreId);
				MappedData destTimeSeries = mapping.getMappedData(destinationDataStoreId);
				String dataSourceOfficeId = sourceDataStore.getOfficeId();
				String timeSeriesOfficeId = sourceTimeSeries.getOfficeId();
				// The series' own office id wins when it is non-null; otherwise the source store's
				// office id is used.
				String sourceOfficeId = dataSourceOfficeId;
				
				if (timeSeriesOfficeId != null)
				{
					sourceOfficeId = timeSeriesOfficeId;
				}

				// The destination's units, not the source's, go into the retrieval template.
				String destUnits = destTimeSeries.getUnits();

				DataSetTxTemplate templ = buildTemplate(sourceOfficeId, sourceTimeSeries, readStartTime, readEndTime, destUnits);
				templateList.add(templ);
				// Added only after buildTemplate succeeds, which keeps both lists aligned.
				exchangeMappingList.add(mapping);
			}
			catch (DataExchangeXmlException e)
			{
				// A mapping that fails here is dropped with a FINER log entry and gets no
				// statistics entry.
				Logger logger = Logger.getLogger(this.getClass().getName());
				String msg = "Error reading time series.";
				logger.log(Level.FINER, msg, e);
			}
			catch (DataSetTxIllegalArgumentException e)
			{
				Logger logger = Logger.getLogger(this.getClass().getName());
				String msg = "Error reading time series.";
				logger.log(Level.FINER, msg, e);
			}
			catch (DataSetIllegalArgumentException e)
			{
				Logger logger = Logger.getLogger(this.getClass().getName());
				String msg = "Error reading time series.";
				logger.log(Level.FINER, msg, e);
			}
		}

		try
		{
			// With nothing to retrieve, returns the empty list without touching the database.
			if (templateList.size() < 1)
			{
				return timeSeriesExchangeList;
			}
			Connection c = null;
			// Receives exactly one entry per template, null where nothing was retrieved, so its
			// indexes match exchangeMappingList.
			List<DataSetTx> dataList = new ArrayList<DataSetTx>();
			try
			{
				c = _dataExchangeAccessFactory.getPooledConnection();
				TimeSeriesDao timeSeriesDao = (TimeSeriesDao)_dataExchangeAccessFactory.getDataAccessFactory().getDao(TimeSeriesDao.class, c);
				// Results are looked up by the same template instances that were passed in.
				Map<DataSetTxTemplate, DataSetTx> retrDataMap = timeSeriesDao.retrieveDataSetTxMap(templateList);
				for (DataSetTxTemplate template : templateList)
				{
					DataSetTx dataset = null;
					// A null result map is treated as no data for every template.
					if (retrDataMap != null)
					{
						dataset = retrDataMap.get(template);
					}
					if (dataset != null)
					{
						dataList.add(dataset);
					}
					else
					{
						dataList.add(null);
					}
				}
			}
			finally
			{
				// The connection is released before results are paired with mappings; the loop
				// below does no database work.
				_dataExchangeAccessFactory.closeConnection(c, false);
			}
			
			for (int ii = 0; ii < dataList.size(); ++ii)
			{
				Mapping mapping = exchangeMappingList.get(ii);
				try
				{
					MappedData sourceTimeSeries = mapping.getMappedData(sourceDataStoreId);
					MappedData destTimeSeries = mapping.getMappedData(destinationDataStoreId);

					DataSetTx data = dataList.get(ii);

					MappedDataExchange timeSeriesExchange = new MappedDataExchange(mapping, sourceTimeSeries, destTimeSeries);
					// Every retrieved mapping is counted in the statistics even without data, but
					// only those with data are returned.
					statistics.add(timeSeriesExchange);
					if (data != null)
					{
						int numValues = data.getNumberValues();
						timeSeriesExchange.setData(data);
						timeSeriesExchange.setValueCount(numValues);
						timeSeriesExchangeList.add(timeSeriesExchange);
					}
				}
				catch (DataExchangeXmlException e)
				{
					Logger logger = Logger.getLogger(this.getClass().getName());
					String msg = "Error setting mapping time series data.";
					logger.log(Level.FINER, msg, e);
				}
			}
		} 
		catch (DbException e) 
		{
			// Only the first line of a multi-line message is recorded, so "line one\nline two"
			// becomes "line one"; a message starting with a newline is recorded whole.
			if (e.getMessage().indexOf("\n") > 0)
			{
				statistics.setDataReadError(e.getMessage().substring(0, e.getMessage().indexOf("\n")));
			}
			else
			{
				statistics.setDataReadError(e.getMessage());
			}
			Logger logger = Logger.getLogger(this.getClass().getName());
			String msg = "Error retrieving time series from database.";
			logger.log(Level.FINER, msg, e);
		}
		return timeSeriesExchangeList;
	}

	/**
	 * The destination is the store not read from, and its store rule and override setting come
	 * from that store's DataStoreRef in the statistics model's exchange set.
	 */
	@Override
	public void writeData(DataAdapter sourceDataAdapter, List<MappedDataExchange> sourceDataList, MaxInterpolate maxInterpolate, DataStore dataStoreA, DataStore dataStoreB, boolean readFromDataStoreA, DataExchangeStatisticsModel statistics) {
		TimeSeriesAdapter timeSeriesAdapter = null;
		// With any other adapter type this stays null, so only payloads that are already DataSetTx
		// can be written.
		if (sourceDataAdapter instanceof TimeSeriesAdapter)
		{
			timeSeriesAdapter = (TimeSeriesAdapter)sourceDataAdapter;
		}
		int size = sourceDataList.size();
		List<DataSetTx> writeDataList = new ArrayList<DataSetTx>(size);

		DataStore destDataStore;
		DataStoreRef dataStoreRef;
		if (readFromDataStoreA)
		{
			destDataStore = dataStoreB;
			dataStoreRef = statistics.getDataExchangeSet().getDataStoreRefB();
		}
		else
		{
			destDataStore = dataStoreA;
			dataStoreRef = statistics.getDataExchangeSet().getDataStoreRefA();
		}

		// Regular and irregular storage receive the same rule string, while override protection
		// has its own rule.
		StoreOption storeOption = StoreOptionFactory.getInstance();

		String strRule = dataStoreRef.getStoreRule("oracle-ts-store-rule");
		storeOption.setRegular(strRule);
		storeOption.setIrregular(strRule);
		storeOption.setOverride(dataStoreRef.getStoreRule("ts-override-protection"));


		for (int ii = 0; ii < size; ++ii)
		{
			MappedDataExchange timeSeriesExchange = sourceDataList.get(ii);

			try
			{
				timeSeriesExchange.getSourceTimeSeries();
				MappedData destTimeSeries = timeSeriesExchange.getDestinationTimeSeries();

				Serializable data = timeSeriesExchange.getData();

				if (data != null)
				{
					DataSetTx dataset = null;
					if (data instanceof DataSetTx)
					{
						// A DataSetTx payload is written as-is, without applying the destination's
						// id, office or units.
						dataset = (DataSetTx)data;
					}
					else if (timeSeriesAdapter != null)
					{
						String destTimeSeriesId = destTimeSeries.getDataId();
						String destDataStoreOfficeId = destDataStore.getOfficeId();
						String destTimeSeriesOfficeId = destTimeSeries.getOfficeId();
						// Same office precedence as in readData: the destination series' office
						// id, else the destination store's.
						String destOfficeId = destDataStoreOfficeId;
						if (destTimeSeriesOfficeId != null)
						{
							destOfficeId = destTimeSeriesOfficeId;
						}
						long[] times = timeSeriesAdapter.getLongTimes(data);
						double[] values = timeSeriesAdapter.getValues(data);
						String strUnits = timeSeriesAdapter.getUnits(data);
						// Units fall back from the adapter's value to the destination mapping's,
						// and below, when both are null, to the units of the description's
						// parameter.
						if (strUnits == null)
						{
							strUnits = destTimeSeries.getUnits();
						}
						// If the id, times or values are missing, dataset stays null and the
						// exchange is neither queued nor marked written.
						if (destTimeSeriesId != null && times != null && values != null)
						{
							DescriptionTx desc = new DescriptionTx(destOfficeId, destTimeSeriesId);
							Units units = null;
							if (strUnits != null)
							{
								units = new Units(strUnits);
							}
							else
							{
								units = desc.getParameter().getUnits();
							}

							QualityTx quality = null;
							int[] qual = timeSeriesAdapter.getQuality(data);
							// Quality codes are optional; without them the dataset carries null
							// quality.
							if (qual != null)
							{
								quality = new QualityTx(qual);
							}
							dataset = new DataSetTx(desc, times, values, units, quality);

						}
					}
					else
					{
						logger.log(Level.FINE, "Unable to translate time series data using: " + sourceDataAdapter);
					}
					if (dataset != null)
					{
						writeDataList.add(dataset);
						// Marked when queued, before the batch store runs, and a later DbException
						// does not clear the flag.
						timeSeriesExchange.setDataWritten(true);
					}
				}
			}
			catch (DataSetException e)
			{
				Logger logger = Logger.getLogger(this.getClass().getName());
				String msg = "Error writing time series.";
				logger.log(Level.FINER, msg, e);
			}
		}
		if (writeDataList.size() > 0)
		{
			// Only the regular rule value is used for the whole batch, and values below 100 are
			// raised to 100, so 2 becomes 100.
			int storeRule = storeOption.getRegular();
			if (storeRule < 100)
			{
				storeRule = 100;
			}
			boolean overrideProtection = storeOption.getOverride();

			Connection c = null;
			try 
			{
				c = _dataExchangeAccessFactory.getPooledConnection();
				TimeSeriesDao timeSeriesDao = (TimeSeriesDao)_dataExchangeAccessFactory.getDataAccessFactory().getDao(TimeSeriesDao.class, c);

				timeSeriesDao.storeTimeSeriesDataList(writeDataList, storeRule, overrideProtection);
				// The batch is committed only after the store call returns without a DbException.
				timeSeriesDao.commitConnection();
			} 
			catch (DbException e) 
			{
				Logger logger = Logger.getLogger(this.getClass().getName());
				String msg = "Error store time series data to database.";
				logger.log(Level.FINER, msg, e);
				statistics.setDataWriteError(e.getMessage());
			}
			finally
			{
				// Unlike the read path, true is passed when the connection is returned.
				_dataExchangeAccessFactory.closeConnection(c, true);
			}
		}					
	}

	/**
	 * When destUnits is null the template carries no units.
	 */
	private DataSetTxTemplate buildTemplate(String officeId, MappedData timeSeries, long startTime, long endTime, String destUnits) throws DataSetIllegalArgumentException, DataSetTxIllegalArgumentException
	{
		String cwmsTimeseriesId = timeSeries.getDataId();
		// the time series id is requested with a "?" prefix
		cwmsTimeseriesId = "?" + cwmsTimeseriesId;
		DescriptionTx desc = new DescriptionTx(officeId, cwmsTimeseriesId);

		Units units = null;
		if (destUnits != null)
		{
			units = new Units(destUnits);
		}
		DataSetTxTemplate template = new DataSetTxTemplate(desc, startTime, endTime, units);
		return template;
	}
	/**
	 * Same as buildTemplate except that the data id is passed without the prefix.
	 */
	private DataSetTxTemplate buildTemplate1(String officeId, MappedData timeSeries, long startTime, long endTime, String destUnits) throws DataSetIllegalArgumentException, DataSetTxIllegalArgumentException
	{
		String cwmsTimeseriesId = timeSeries.getDataId();
		DescriptionTx desc = new DescriptionTx(officeId, cwmsTimeseriesId);

		Units units = null;
		if (destUnits != null)
		{
			units = new Units(destUnits);
		}
		DataSetTxTemplate template = new DataSetTxTemplate(desc, startTime, endTime, units);
		return template;
	}
	/**
	 * Returns an adapter for the data handled by this data store.
	 * @return Adapter for the DataSetTx data type.
	 */
	@Override
	public DataAdapter getDataAdapter()
	{
		// A new adapter is created on each call.
		return new DataSetTxDataAdapter();
	}
}
