/*
 * Runs the data exchange plugin end to end against a DBI server process and a DSS file manager in
 * this JVM, then checks what the engine writes to the database, the DSS files and the log table.
 * start() stores the whole configuration through the DAO before calling the plugin's main, so the
 * engine loads every set at its first connect. All tests share that one running engine, the temp
 * home and the stored series, and @Order runs them in sequence, so each depends on what the
 * earlier ones left behind. Because the engine works asynchronously, the helpers poll tables and
 * files through await.
 */
package wcds.dataexchange.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.ControllableServerEvent;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.DSSManager;
import hec.data.Units;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.DataStoreoracle;
import hec.dataexchange.services.data.Icwms_timeseries;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.dss.DssFileManagerDxBroker;
import hec.db.DataExchangeDao;
import hec.db.DataExchangeDaoJdbc;
import hec.db.DbConnection;
import hec.heclib.dss.DSSManagerImpl;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import usace.cwms.db.dao.ifc.ts.CwmsDbTsJdbc;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;

import wcds.dataexchange.oracle.DataExchangeAccessFactoryImpl;
import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.WcdsOraAppTest;

/**
 * The engine as its host starts it, on the DBI server started as its README line starts it: two
 * realtime sets (DSS to database, database to DSS), a batch set and a set whose DSS file can't be
 * written.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DataExchangeEngineTest
{
	/**
	 * T0 is the first sample time in epoch milliseconds and H is one hour in milliseconds, so
	 * stored samples sit at T0, T0+H, T0+2H, matching the 1HOUR pathnames and the Inst.1Hour ids.
	 */
	private static final long T0 = 1718236800000L, H = 3600000L;

	@TempDir
	static Path home;
	/**
	 * The server process started in start() and killed in stop().
	 */
	static Process server;
	/**
	 * The file manager is used directly by the tests and is also handed to the engine, so both
	 * sides see the same DSS files.
	 */
	static DSSManagerImpl dss;

	@BeforeAll
	static void start() throws Exception
	{
		// RMI stubs exported from this JVM advertise the loopback host, so the server process and
		// the engine can call back the file manager.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port = WcdsOraAppTest.setUp(home, "cwms");
		server = WcdsOraAppTest.start(home, port);
		WcdsOraAppTest.lookUp(server, home, port);
		System.setProperty("cwms.db.folder", home.resolve("database").toString());
		// putIfAbsent keeps a queue port given on the command line and picks a free one only
		// otherwise.
		System.getProperties().putIfAbsent("cwms.queue.port", String.valueOf(freePort()));
		// The same port binds the manager and goes into every DSS data store below, so the engine
		// reaches this manager.
		int fm = freePort();
		dss = new DSSManagerImpl(fm);
		dss.setBindPort(fm);
		dss.rebindServer();
		db(c -> {
			DataExchangeDao dao = new DataExchangeDaoJdbc(c);
			DataExchangeConfiguration cfg = new DataExchangeConfiguration();
			// DSS3's file is placed below server.log inside home; the Unreachable set that uses it
			// is expected to end with one error in the batch test.
			for (String[] s : new String[][] {{"DSS1", "a.dss"}, {"DSS2", "b.dss"}, {"DSS3", "server.log/c.dss"}})
			{
				DataStoredssfilemanager d = (DataStoredssfilemanager)cfg.newDataStore("dssfilemanager", s[0]);
				d.setHost("127.0.0.1");
				d.setPort(fm);
				d.setDssFilePath(home.resolve(s[1]).toString());
			}
			// set() looks the database store up as "CWMS", so it relies on the DAO's database
			// store id being that value.
			DataStoreoracle o = (DataStoreoracle)cfg.newDataStore("oracle", dao.getDatabaseDataStoreId());
			o.setOfficeId("SWT");
			set(cfg, "ToDatabase", "DSS1", "DSS1", "STAGE/OBS", "Keys.Stage.Inst.1Hour.0.Dss", "FLOW/OBS", "Keys.Flow.Inst.1Hour.0.Dss");
			set(cfg, "ToDss", "DSS2", "CWMS", "ELEV/DB", "Keys.Elev.Inst.1Hour.0.Db", "TEMP/DB", "Keys.Temp.Inst.1Hour.0.Db");
			set(cfg, "Batch", "DSS2", null, "STAGE/BATCH", "Keys.Stage.Inst.1Hour.0.Dss");
			set(cfg, "Unreachable", "DSS3", "CWMS", "ELEV/DB", "Keys.Elev.Inst.1Hour.0.Db");
			// Stored before main runs, so all four sets are present when the engine first reads
			// the configuration.
			dao.storeDataExchangeConfiguration(cfg);
			// This property, keyed under the manager's server URL (the name the engine logs), sets
			// a 1-second worker delay; the pause test's 2.5-second sleep spans more than two of
			// these delays.
			c.createStatement().execute("insert into at_properties values ('SWT', 'DataExchange Engine', '"
				+ dss.getServerUrl() + ".worker.delay_seconds', '1', null)");
			return null;
		});
		// main gets the manager and the handler's RMI URL on the port from setUp; it returns while
		// the engine connects, which is why the first test waits for a log row.
		DataExchangePlugin.main(new Object[] {dss, "//127.0.0.1:" + port + "/DbiHandler"});
	}

	@AfterAll
	static void stop()
	{
		server.destroyForcibly();
		dss.unbindServer();
	}

	static int freePort() throws Exception
	{
		// Port 0 lets the system choose; the socket closes on return, so the number is free only
		// when it is checked.
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	/** A set between the DSS store and the database, with a mapping for each "PART/F", tsId pair. */
	static void set(DataExchangeConfiguration cfg, String id, String dssStore, String source, String... pairs) throws Exception
	{
		// Side A is always the DSS store and side B the database store; source chooses the
		// realtime direction, and null (the Batch set) leaves the set for batch requests only.
		DataExchangeSet set = cfg.newDataExchangeSet("SWT", id, DataExchangeConfiguration.SET_ELEMENT);
		set.setDataStoreRefA(cfg.getDataStoreMap(), cfg.getDataStore(dssStore).getDataStoreRef());
		set.setDataStoreRefB(cfg.getDataStoreMap(), cfg.getDataStore("CWMS").getDataStoreRef());
		set.setRealtimeSourceId(source);
		for (int i = 0; i < pairs.length; i += 2)
		{
			Mapping m = set.getMappingSet().newMapping();
			Idss_timeseries a = (Idss_timeseries)cfg.getDataStore(dssStore).newMappedData(m.getElementName());
			// For example, "STAGE/OBS" becomes "//KEYS/STAGE//1HOUR/OBS/": the slash turns into
			// the E part, and the A and D parts are left empty.
			a.setPathname("//KEYS/" + pairs[i].replace("/", "//1HOUR/") + "/");
			Icwms_timeseries b = (Icwms_timeseries)cfg.getDataStore("CWMS").newMappedData(m.getElementName());
			b.setCwmsTimeSeriesId(pairs[i + 1]);
			m.setMappedDataA(a);
			m.setMappedDataB(b);
		}
	}

	/**
	 * Lets a lambda throw checked JDBC exceptions, which the java.util.function types do not
	 * allow.
	 */
	interface Work<T>
	{
		T run(Connection c) throws Exception;
	}

	static <T> T db(Work<T> work) throws Exception
	{
		Connection c = CwmsDbConnectionPool.getInstance().getConnection(
			new ConnectionLoginInfoImpl("jdbc:oracle:thin:@localhost:1521:CWMS", "cwms", "cwms", "SWT"));
		try {
			return work.run(c);
		} finally {
			// COMMIT is passed even when work throws, so rows written by the tests become visible
			// to the engine's own connection.
			CwmsDbConnectionPool.close(c, CwmsDbConnectionPool.OracleTransactionControl.COMMIT, null);
		}
	}

	/** The texts of the engine's log messages of the type. */
	static List<String> log(String type) throws Exception
	{
		return db(c -> {
			// Ordered by msg_id so that index 0 and the state list in the pause test follow the
			// order of the rows' ids.
			PreparedStatement ps = c.prepareStatement("select msg_text from at_log_message where component = 'DataExchange'"
				+ " and msg_type = ? order by msg_id");
			ps.setString(1, type);
			List<String> texts = new ArrayList<String>();
			for (ResultSet rs = ps.executeQuery(); rs.next();) texts.add(rs.getString(1));
			return texts;
		});
	}

	static double[] dbValues(String tsId) throws Exception
	{
		return db(c -> {
			// Joins the spec table to find values by ts id; ordering by date_time lets the arrays
			// be compared position by position.
			PreparedStatement ps = c.prepareStatement("select v.\"VALUE\" from at_tsv v join at_cwms_ts_spec s"
				+ " on s.ts_code = v.ts_code where s.cwms_ts_id = ? order by v.date_time");
			ps.setString(1, tsId);
			List<Double> values = new ArrayList<Double>();
			for (ResultSet rs = ps.executeQuery(); rs.next();) values.add(rs.getDouble(1));
			return values.stream().mapToDouble(Double::doubleValue).toArray();
		});
	}

	static double[] dssValues(String file, String path) throws Exception
	{
		// The template only bounds the read, from T0 to T0+9H, which covers every time the tests
		// write.
		DataSetTxTemplate t = new DataSetTxTemplate(new DescriptionTx("Keys.Stage.Inst.1Hour.0.Any"), T0, T0 + 9 * H, null);
		DataSetTx data = dss.readDataSet(home.resolve(file).toString(), path, null, null, t, t);
		// Returns an empty array before the engine has created the record, so awaits can compare
		// lengths without a null check.
		return data == null ? new double[0] : data.getValues();
	}

	static void await(Callable<Boolean> done) throws Exception
	{
		// The condition is checked before each 200 ms sleep, so a condition already met costs no
		// wait; after 30 s the assertion fails.
		for (long end = System.currentTimeMillis() + 30000; !done.call(); Thread.sleep(200))
			assertTrue(System.currentTimeMillis() < end, "timed out");
	}

	static void dbStore(String tsId, String units, double... values) throws Exception
	{
		long[] times = new long[values.length];
		// For example, two values get the times T0 and T0+H.
		for (int i = 0; i < times.length; i++) times[i] = T0 + i * H;
		db(c -> {
			// REPLACE ALL lets the pause test's second store overwrite the values already at T0
			// and T0+H.
			new CwmsDbTsJdbc().store(c, "SWT", tsId, units, times, values, null, values.length, "REPLACE ALL", false, null);
			return null;
		});
	}

	/**
	 * Goes through the plugin's engine instance, the same listener the host notifies.
	 */
	static void fire(int type)
	{
		((ControllableServerListener)DataExchangePlugin.getPlugin()).fireEvent(new ControllableServerEvent(dss, type));
	}

	@Test
	@Order(0)
	void eventsBeforeTheFirstConnectAreIgnored() throws Exception
	{
		// The URL names a port nothing listens on, so this engine never connects.
		DbConnection nowhere = new DbConnection("db-dbi");
		nowhere.setDatabaseUrl("//127.0.0.1:" + freePort() + "/DbiHandler");
		DssFileManagerDxBroker broker = new DssFileManagerDxBroker();
		broker.initialize(Map.of(DSSManager.class, dss));
		CwmsDataExchangeEngine engine = new CwmsDataExchangeEngine(broker,
			new DataExchangeAccessFactoryImpl(new OracleDataAccessFactory(nowhere)));
		// Passes when neither event throws on an engine that has never connected.
		engine.fireEvent(new ControllableServerEvent(dss, ControllableServerEvent.PAUSE));
		engine.fireEvent(new ControllableServerEvent(dss, ControllableServerEvent.SHUTTING_DOWN));
	}

	@Test
	@Order(1)
	void connectsAndLogsStartingUp() throws Exception
	{
		await(() -> !log("EngineState").isEmpty());
		assertEquals("Data exchange engine " + dss.getServerUrl() + ": Starting up", log("EngineState").get(0));
	}

	@Test
	@Order(2)
	void realtimeCopiesWhatIsStoredOnTheSourceSide() throws Exception
	{
		long[] times = {T0, T0 + H, T0 + 2 * H};
		dss.writeDataSet(home.resolve("a.dss").toString(), new DataSetTx(new DescriptionTx("SWT", "Keys.Stage.Inst.1Hour.0.Dss"),
			times, new double[] {10.5, 10.75, 11}, new Units("ft"), null), null, "//KEYS/STAGE//1HOUR/OBS/", null, null, null, 200,
			false, new ExtractStatistic(new Extract("Keys.Stage.Inst.1Hour.0.Dss")));
		dss.writeDataSet(home.resolve("a.dss").toString(), new DataSetTx(new DescriptionTx("SWT", "Keys.Flow.Inst.1Hour.0.Dss"),
			times, new double[] {1200, 1350, 1500}, new Units("cfs"), null), null, "//keys/flow//1hour/obs/", null, null, null, 200,
			false, new ExtractStatistic(new Extract("Keys.Flow.Inst.1Hour.0.Dss")));
		// Samples on the database side, which the ToDss set copies into b.dss.
		dbStore("Keys.Elev.Inst.1Hour.0.Db", "ft", 650.25, 650.5);
		dbStore("Keys.Temp.Inst.1Hour.0.Db", "F", 68, 70);
		// Two waits, because each realtime set is processed on its own schedule.
		await(() -> dbValues("Keys.Flow.Inst.1Hour.0.Dss").length == 3 && dssValues("b.dss", "//KEYS/TEMP//1HOUR/DB/").length == 2);
		await(() -> dbValues("Keys.Stage.Inst.1Hour.0.Dss").length == 3 && dssValues("b.dss", "//KEYS/ELEV//1HOUR/DB/").length == 2);
		assertArrayEquals(new double[] {10.5, 10.75, 11}, dbValues("Keys.Stage.Inst.1Hour.0.Dss"), 1e-9);
		assertArrayEquals(new double[] {1200, 1350, 1500}, dbValues("Keys.Flow.Inst.1Hour.0.Dss"), 1e-9);
		assertArrayEquals(new double[] {650.25, 650.5}, dssValues("b.dss", "//KEYS/ELEV//1HOUR/DB/"), 1e-9);
		assertArrayEquals(new double[] {68, 70}, dssValues("b.dss", "//KEYS/TEMP//1HOUR/DB/"), 1e-9);
	}

	@Test
	@Order(3)
	void batchRunsForItsWindowAndLogsStatistics() throws Exception
	{
		db(c -> {
			DataExchangeDao dao = new DataExchangeDaoJdbc(c);
			// The window T0 to T0+H includes both ends, so Batch copies the two stage samples 10.5
			// and 10.75.
			dao.requestBatchExchange("SWT", "Batch", "DSS2", T0, T0 + H, "test", "127.0.0.1");
			dao.requestBatchExchange("SWT", "Unreachable", "DSS3", T0, T0 + H, "test", "127.0.0.1");
			// No set named Missing exists, so this request completes with a "There is no data
			// exchange set" message.
			dao.requestBatchExchange("SWT", "Missing", "DSS2", T0, T0 + H, "test", "127.0.0.1");
			return null;
		});
		// Failed and missing sets also log a completion, so three are expected.
		await(() -> log("BatchCompleted").size() == 3);
		assertEquals(3, log("BatchStarting").size());
		assertArrayEquals(new double[] {10.5, 10.75}, dssValues("b.dss", "//KEYS/STAGE//1HOUR/BATCH/"), 1e-9);
		String all = String.join("\n", log("BatchCompleted"));
		assertTrue(all.contains("Data exchange set SWT/Batch: 1 of 1 time series were exchanged."), all);
		assertTrue(all.contains("Data exchange set SWT/Unreachable: 0 of 1 time series were exchanged, 1 errors."), all);
		assertTrue(all.contains("There is no data exchange set SWT/Missing"), all);
	}

	@Test
	@Order(4)
	void pauseStopsTheWorkerUntilResumeAndShutdownIsLogged() throws Exception
	{
		fire(ControllableServerEvent.PAUSE);
		// New values at the same times; while paused they must not reach b.dss.
		dbStore("Keys.Elev.Inst.1Hour.0.Db", "ft", 651, 651.5);
		Thread.sleep(2500);
		assertArrayEquals(new double[] {650.25, 650.5}, dssValues("b.dss", "//KEYS/ELEV//1HOUR/DB/"), 1e-9);
		fire(ControllableServerEvent.RESUME);
		// Resuming lets the worker copy 651 over 650.25.
		await(() -> dssValues("b.dss", "//KEYS/ELEV//1HOUR/DB/")[0] == 651);
		fire(ControllableServerEvent.SHUTDOWN_INITIATED);
		// log() is read right after the event with no wait, so the Shutting down row has to be
		// written before fire returns; each text keeps only the part after its last ": ".
		List<String> states = log("EngineState");
		assertEquals(List.of("Starting up", "Paused", "Resumed", "Shutting down"),
			states.stream().map(s -> s.substring(s.lastIndexOf(": ") + 2)).toList());
	}
}
