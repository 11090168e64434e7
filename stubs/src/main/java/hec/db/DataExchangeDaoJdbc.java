/*
 * Part of the Oracle database stand-in: the data exchange's part of the database
 * (hec.db.DataExchangeDao) on its tables at_xchg_* (cwms-schema.sql), its log (at_log_message,
 * component "DataExchange", instance the engine's url) and its queues (CwmsQueues). The log
 * messages and the configuration's changes are told on the office's status queue too. The
 * database's data store id is its name (CWMS).
 */
package hec.db;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreNetwork;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.DataStoreoracle;
import hec.dataexchange.services.data.Icwms_timeseries;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.MaxInterpolate;
import hec.dataexchange.services.data.MaxInterpolateImpl;
import hec.dataexchange.services.exception.DataExchangeXmlException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rma.util.RMAIO;

import usace.cwms.db.dao.util.connection.CwmsQueues;

public class DataExchangeDaoJdbc implements DataExchangeDao
{
	private static final String[] TABLES = {"at_xchg_mapping", "at_xchg_set", "at_xchg_datastore"};
	private final Connection _connection;

	public DataExchangeDaoJdbc(Connection connection)
	{
		_connection = connection;
	}

	/** The connection is its owner's to close. */
	public void close()
	{
	}

	public String getStatusQueueName() throws DbIoException
	{
		return CwmsQueues.statusQueue(office());
	}

	public String getRealtimeQueueName() throws DbIoException
	{
		return CwmsQueues.realtimeQueue(office());
	}

	public String getDatabaseDataStoreId() throws DbIoException
	{
		return (String)query("select database()").get(0)[0];
	}

	public DataExchangeConfiguration retrieveDataExchangeConfiguration() throws DbIoException, DataExchangeXmlException
	{
		return retrieveDataExchangeConfiguration(null);
	}

	/** With a host, only the sets with a DSS file manager store there. */
	public DataExchangeConfiguration retrieveDataExchangeConfiguration(String host)
		throws DbIoException, DataExchangeXmlException
	{
		DataExchangeConfiguration configuration = new DataExchangeConfiguration();
		for (Object[] r : query("select database_name, datastore_id, office_id, description, host, port, dss_filepath, sid"
			+ " from at_xchg_datastore order by datastore_id"))
		{
			DataStore store = configuration.newDataStore((String)r[0], (String)r[1]);
			store.setOfficeId((String)r[2]);
			store.setDescription((String)r[3]);
			((DataStoreNetwork)store).setHost((String)r[4]);
			((DataStoreNetwork)store).setPort(r[5] == null ? -1 : ((Number)r[5]).intValue());
			if (store instanceof DataStoredssfilemanager) ((DataStoredssfilemanager)store).setDssFilePath((String)r[6]);
			if (store instanceof DataStoreoracle) ((DataStoreoracle)store).setSid((String)r[7]);
		}
		Map<String, DataStore> stores = configuration.getDataStoreMap();
		for (Object[] r : query("select office_id, set_id, description, datastore_id_a, store_rules_a, datastore_id_b,"
			+ " store_rules_b, realtime_source_id, override_time_zone, max_interpolate, interpolate_type from at_xchg_set"
			+ " order by office_id, set_id"))
		{
			if (host != null && !onHost(stores.get(r[3]), host) && !onHost(stores.get(r[5]), host)) continue;
			DataExchangeSet set = configuration.newDataExchangeSet((String)r[0], (String)r[1], DataExchangeConfiguration.SET_ELEMENT);
			set.setDescription((String)r[2]);
			set.setDataStoreRefA(stores, ref((String)r[3], (String)r[4]));
			set.setDataStoreRefB(stores, ref((String)r[5], (String)r[6]));
			set.setRealtimeSourceId((String)r[7]);
			set.setOverrideTimeZone(r[8] == null ? null : TimeZone.getTimeZone((String)r[8]));
			if (r[9] != null)
			{
				MaxInterpolate max = new MaxInterpolateImpl();
				max.setValue(((Number)r[9]).intValue());
				max.setType(r[10] == null ? null : MaxInterpolate.InterpolateType.valueOf((String)r[10]));
				set.setMaxInterpolate(max);
			}
			readMappings(set, stores);
		}
		return configuration;
	}

	private static boolean onHost(DataStore store, String host)
	{
		return store instanceof DataStoredssfilemanager
			&& (host.equalsIgnoreCase(RMAIO.getHostFromUrl(store.getUrl())) || host.equalsIgnoreCase(((DataStoredssfilemanager)store).getHost()));
	}

	private static DataStoreRef ref(String id, String rules)
	{
		if (id == null) return null;
		DataStoreRef ref = new DataStoreRef(id);
		ref.setStoreRules(rules);
		return ref;
	}

	private void readMappings(DataExchangeSet set, Map<String, DataStore> stores) throws DbIoException, DataExchangeXmlException
	{
		Mapping mapping = null;
		Object number = null;
		for (Object[] r : query("select mapping_no, side, data_id, data_office_id, units, ts_type, time_zone from at_xchg_mapping"
			+ " where office_id = ? and set_id = ? order by mapping_no, side", set.getOfficeId(), set.getId()))
		{
			if (!r[0].equals(number)) mapping = set.getMappingSet().newMapping();
			number = r[0];
			boolean a = "A".equals(r[1]);
			DataStore store = stores.get((a ? set.getDataStoreRefA() : set.getDataStoreRefB()).getId());
			if (store == null) continue;
			MappedData data = store.newMappedData(mapping.getElementName());
			if (data instanceof Icwms_timeseries) ((Icwms_timeseries)data).setCwmsTimeSeriesId((String)r[2]);
			if (data instanceof Idss_timeseries)
			{
				((Idss_timeseries)data).setPathname((String)r[2]);
				((Idss_timeseries)data).setType((String)r[5]);
				((Idss_timeseries)data).setTimeZone((String)r[6]);
			}
			data.setOfficeId((String)r[3]);
			data.setUnits((String)r[4]);
			if (a) mapping.setMappedDataA(data);
			else mapping.setMappedDataB(data);
		}
	}

	/** Replaces the whole configuration, commits it and tells the status queue. */
	public void storeDataExchangeConfiguration(DataExchangeConfiguration configuration)
		throws DbIoException, DataExchangeXmlException
	{
		for (String table : TABLES)
			update("delete from " + table);
		for (DataStore s : configuration.getDataStoreMap().values())
		{
			DataStoreNetwork n = (DataStoreNetwork)s;
			update("insert into at_xchg_datastore (database_name, datastore_id, office_id, description, host, port,"
				+ " dss_filepath, sid) values (?, ?, ?, ?, ?, ?, ?, ?)", s.getDatabaseName(), s.getId(), s.getOfficeId(),
				s.getDescription(), n.getHost(), n.getPort() < 0 ? null : n.getPort(),
				s instanceof DataStoredssfilemanager ? ((DataStoredssfilemanager)s).getDssFilePath() : null,
				s instanceof DataStoreoracle ? ((DataStoreoracle)s).getSid() : null);
		}
		for (DataExchangeSet set : configuration.getDataExchangeSetList())
		{
			DataStoreRef a = set.getDataStoreRefA(), b = set.getDataStoreRefB();
			MaxInterpolate max = set.getMaxInterpolate();
			update("insert into at_xchg_set (office_id, set_id, description, datastore_id_a, store_rules_a, datastore_id_b,"
				+ " store_rules_b, realtime_source_id, override_time_zone, max_interpolate, interpolate_type)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", set.getOfficeId(), set.getId(), set.getDescription(),
				a == null ? null : a.getId(), a == null ? null : a.getStoreRules(), b == null ? null : b.getId(),
				b == null ? null : b.getStoreRules(), set.isRealtime() ? set.getRealtimeSourceId() : null,
				set.getOverrideTimeZone() == null ? null : set.getOverrideTimeZone().getID(),
				max == null ? null : max.getValue(), max == null || max.getType() == null ? null : max.getType().name());
			MappingSet mappings = set.getMappingSet();
			for (int i = 0; i < mappings.size(); i++)
			{
				insertMappedData(set, i, "A", mappings.get(i).getMappedDataA());
				insertMappedData(set, i, "B", mappings.get(i).getMappedDataB());
			}
		}
		commitConnection();
		CwmsQueues.publish(getStatusQueueName(), Map.of("type", "Status", "subtype", "XchgConfigUpdated",
			"text", "The data exchange configuration was updated."));
	}

	private void insertMappedData(DataExchangeSet set, int number, String side, MappedData data) throws DbIoException
	{
		if (data == null) return;
		Idss_timeseries dss = data instanceof Idss_timeseries ? (Idss_timeseries)data : null;
		update("insert into at_xchg_mapping (office_id, set_id, mapping_no, side, data_id, data_office_id, units, ts_type,"
			+ " time_zone) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", set.getOfficeId(), set.getId(), number, side,
			dss == null ? data.getDataId() : dss.getPathname(), data.getOfficeId(), data.getUnits(),
			dss == null ? null : dss.getType(), dss == null ? null : dss.getTimeZone());
	}

	public void deleteDataExchangeSet(String officeId, String setId) throws DbIoException
	{
		for (String table : new String[] {"at_xchg_mapping", "at_xchg_set"})
			update("delete from " + table + " where upper(office_id) = upper(?) and upper(set_id) = upper(?)", officeId, setId);
		CwmsQueues.publish(getStatusQueueName(), Map.of("type", "Status", "subtype", "XchgConfigUpdated",
			"text", "Data exchange set " + officeId + "/" + setId + " was deleted."));
	}

	public void commitConnection() throws DbIoException
	{
		try
		{
			_connection.commit();
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	/** The job id is the id of the request's log message. */
	public String requestBatchExchange(String officeId, String setId, String destinationDataStoreId, long startTime,
		long endTime, String requestor, String requestorHost) throws DbIoException
	{
		String jobId = log(officeId, requestor, requestorHost, "BatchExchangeRequested", "Batch exchange of set " + setId
			+ " into " + destinationDataStoreId + " requested by " + requestor + " on " + requestorHost + ".", null);
		commitConnection();
		Map<String, Object> items = new HashMap<String, Object>();
		items.put("type", "RequestAction");
		items.put("subtype", "BatchExchange");
		items.put("office_id", officeId);
		items.put("set_id", setId);
		items.put("dst_datastore_id", destinationDataStoreId);
		items.put("start_time", startTime);
		items.put("end_time", endTime);
		items.put("job_id", jobId);
		CwmsQueues.publish(getStatusQueueName(), items);
		return jobId;
	}

	/**
	 * For each realtime set of the engine whose source is this database, tells the TS_STORED queue
	 * of the values of its series stored since the set was last processed.
	 */
	public String restartRealtime(String engineUrl) throws DbIoException
	{
		int count = 0;
		try
		{
			String databaseId = getDatabaseDataStoreId();
			for (DataExchangeSet set : retrieveDataExchangeConfiguration(RMAIO.getHostFromUrl(engineUrl)).getDataExchangeSetList())
			{
				List<Object[]> since = query("select last_processed_time from at_xchg_last_processed where set_id = ?"
					+ " and engine_url = ?", set.getId(), engineUrl);
				if (!databaseId.equalsIgnoreCase(set.getRealtimeSourceId()) || since.isEmpty()) continue;
				for (int i = 0; i < set.getMappingSet().size(); i++)
				{
					String tsId = set.getMappingSet().get(i).getMappedData(databaseId).getDataId();
					for (Object[] r : query("select s.db_office_id, s.cwms_ts_id, min(v.date_time), max(v.date_time)"
						+ " from at_cwms_ts_spec s join at_tsv v on v.ts_code = s.ts_code where upper(s.cwms_ts_id) = upper(?)"
						+ " and s.db_office_id = coalesce(upper(?), @session_office_id) and v.data_entry_date > ?"
						+ " group by s.db_office_id, s.cwms_ts_id", tsId, set.getOfficeId(), since.get(0)[0]))
					{
						CwmsQueues.publishStored((String)r[0], (String)r[1], time(r[2]), time(r[3]));
						count++;
					}
				}
			}
		}
		catch (DataExchangeXmlException e)
		{
			throw new DbIoException(e);
		}
		return count + " time series put again on the realtime queue for " + engineUrl;
	}

	public void updateLastProcessedTime(String engineUrl, String setId, long lastProcessedTime) throws DbIoException
	{
		update("merge into at_xchg_last_processed key (set_id, engine_url) values (?, ?, ?)", setId, engineUrl,
			new Timestamp(lastProcessedTime));
	}

	public void logEngineStartupMessage(String engineUrl, String info) throws DbIoException
	{
		log(null, engineUrl, null, "EngineState", "Data exchange engine " + engineUrl + ": " + info, "EngineState");
	}

	public void logEnginePauseMessage(String engineUrl) throws DbIoException
	{
		logEngineStartupMessage(engineUrl, "Paused");
	}

	public void logEngineResumeMessage(String engineUrl) throws DbIoException
	{
		logEngineStartupMessage(engineUrl, "Resumed");
	}

	public void logEngineShutdownMessage(String engineUrl, boolean immediate) throws DbIoException
	{
		logEngineStartupMessage(engineUrl, immediate ? "Shutting down now" : "Shutting down");
	}

	public void logBatchStartMessage(String officeId, String setId, String engineUrl, String jobId,
		String destinationDataStoreId) throws DbIoException
	{
		log(officeId, engineUrl, null, "BatchStarting", "Batch exchange " + jobId + " of set " + setId + " into "
			+ destinationDataStoreId + " started.", "BatchStarting");
	}

	public void logBatchCompleteMessage(String officeId, String setId, String engineUrl, String jobId,
		String destinationDataStoreId, String info) throws DbIoException
	{
		log(officeId, engineUrl, null, "BatchCompleted", "Batch exchange " + jobId + " of set " + setId + " into "
			+ destinationDataStoreId + " completed.\n" + info, "BatchCompleted");
	}

	/** Writes the log message; with a status subtype, tells the status queue too. Gives its id. */
	private String log(String officeId, String instance, String host, String type, String text, String status)
		throws DbIoException
	{
		String office = officeId == null ? office() : officeId.toUpperCase();
		String id = query("select lpad(next value for cwms_log_msg_seq, 16, '0')").get(0)[0].toString();
		update("insert into at_log_message (msg_id, office_id, component, instance, host, msg_level, msg_type, msg_text)"
			+ " values (?, ?, 'DataExchange', ?, ?, 'Basic', ?, ?)", id, office, instance, host, type, text);
		if (status != null)
		{
			CwmsQueues.publish(CwmsQueues.statusQueue(office), Map.of("type", "Status", "subtype", status, "text", text));
		}
		return id;
	}

	private String office() throws DbIoException
	{
		return (String)query("select @session_office_id").get(0)[0];
	}

	private static long time(Object timestamp)
	{
		return ((Timestamp)timestamp).getTime();
	}

	private List<Object[]> query(String sql, Object... values) throws DbIoException
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				Object[] row = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1) instanceof Timestamp ? rs.getTimestamp(i + 1, utc()) : rs.getObject(i + 1);
				rows.add(row);
			}
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
		return rows;
	}

	private void update(String sql, Object... values) throws DbIoException
	{
		try (PreparedStatement ps = prepare(sql, values))
		{
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException
	{
		PreparedStatement ps = _connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] == null) ps.setNull(i + 1, Types.VARCHAR);
			else if (values[i] instanceof Timestamp) ps.setTimestamp(i + 1, (Timestamp)values[i], utc());
			else ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	private static Calendar utc()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}
}
