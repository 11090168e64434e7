/*
 * Runs the DBI server as a separate JVM against a temporary CWMS_HOME and exercises it over RMI.
 * setUp copies the config samples with a free port and a chosen password, start launches the
 * process with its output in server.log, and lookUp polls the registry until the handler is bound.
 * The static fields are shared by every test, so all tests talk to one server started in
 * startServer and killed in stopServer, and series stored by one test stay in the database for the
 * others. Actions go through run, which exports a callback, waits for the server to hand the
 * action back and unexports it, while DSS extract and post also need the in-process file managers
 * whose url dssAction builds into its paths.
 */
package wcds.dbi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.Units;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListError;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.extractpost.PostStatistic;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.lang.Const;
import hec.heclib.dss.DSSManagerImpl;
import hec.heclib.dss.HecTimeSeries;
import hec.lang.ServerSecurityException;
import hec.msgsystem.Msg;
import hec.msgsystem.ObservableActionCallbackImpl;
import hec.rmi.Naming;
import hec.security.AclFile;
import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usace.cwms.db.dao.util.connection.EncryptedConnectionLoginInfoImpl;

import wcds.data.extractpost.ExtractModel;
import wcds.lang.Action;
import wcds.lang.DssAction;
import wcds.lang.UpdateAction;

/** The DBI server started as its README line starts it, in its own process, and called over RMI. */
public class WcdsOraAppTest
{
	/**
	 * H is one hour in milliseconds; every stored series is hourly from T0, and retrieve always
	 * reads the six hours from T0.
	 */
	private static final long T0 = 1718236800000L, H = 3600000L;

	@TempDir
	static Path home;
	static Process server;
	static RmiDbiHandler dbi;
	/**
	 * Set once by startFileManagers and reused afterwards, also by DbiClientTest, so the file
	 * managers start at most once per JVM.
	 */
	static String fileManagers;

	/** A CWMS_HOME with the shipped samples, the server url's port set to a free one. */
	public static int setUp(Path dir, String password) throws IOException
	{
		int port;
		// Binding port 0 lets the OS choose an unused port, and the socket is closed at once so
		// the server process can bind it.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		for (String f : new String[] {"properties/dbi.properties", "properties/cwms.properties",
				"properties/dbi.conf", "acl/DbiHandler.acl"})
		{
			Path to = dir.resolve("config/" + f);
			Files.createDirectories(to.getParent());
			// Samples are read from the working directory's config folder, so the tests must run
			// from the project root; every ':1099/' becomes the free port and 'cwms cwms' gets the
			// given password, which is how the wrong-password test plants a bad one.
			Files.writeString(to, Files.readString(Path.of("config", f)).replace(":1099/", ":" + port + "/")
					.replace("cwms cwms", "cwms " + password));
		}
		return port;
	}

	public static Process start(Path dir, int port) throws IOException
	{
		// Uses the running JVM's own java binary and class path, so the server runs the same code;
		// CWMS_HOME points it at the prepared directory and the port is its only argument, while
		// output and errors both go to server.log for lookUp and the password test to read.
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-DCWMS_HOME=" + dir, "-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"),
				"wcds.dbi.WcdsOraApp", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(dir.resolve("server.log").toFile()).start();
	}

	@BeforeAll
	static void startServer() throws Exception
	{
		// RMI in this JVM advertises loopback, matching the server's own setting, so callbacks
		// exported here are reachable from the server process.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// Started before any test builds a DssAction, because dssAction needs their url.
		startFileManagers();
		int port = setUp(home, "cwms");
		server = start(home, port);
		dbi = lookUp(server, home, port);
	}

	/** The file managers, started in this process the first time; their url, //host:port. */
	public static synchronized String startFileManagers() throws Exception
	{
		if (fileManagers == null)
		{
			try (ServerSocket s = new ServerSocket(0)) { fileManagers = "//127.0.0.1:" + s.getLocalPort(); }
			RmiFileManagerImpl.main(new String[] {fileManagers.substring(fileManagers.lastIndexOf(':') + 1)});
		}
		return fileManagers;
	}

	/** The started server, once it is bound. */
	public static RmiDbiHandler lookUp(Process server, Path dir, int port) throws Exception
	{
		// Polls every 300 ms and gives up at once if the process has died, or after about thirty
		// seconds of failed lookups; the thrown exception carries the whole server log so the
		// cause of a failed start is visible.
		for (int i = 0; ; i++)
		{
			try {
				return (RmiDbiHandler)Naming.lookup("//127.0.0.1:" + port + "/DbiHandler");
			} catch (Exception e) {
				if (i > 100 || !server.isAlive()) throw new IllegalStateException(Files.readString(dir.resolve("server.log")), e);
				Thread.sleep(300);
			}
		}
	}

	@AfterAll
	static void stopServer()
	{
		// Kills the process without waiting for it; JUnit removes the temporary home afterwards.
		server.destroyForcibly();
	}

	/**
	 * Every series in these tests belongs to office SWT, the office the started server reports.
	 */
	static DescriptionTx desc(String id) throws Exception
	{
		DescriptionTx d = new DescriptionTx(id);
		d.setOfficeId("SWT");
		return d;
	}

	/** Queues the action with a callback and gives the action the server hands back. */
	static Action run(Action action) throws Exception
	{
		ObservableActionCallbackImpl callback = new ObservableActionCallbackImpl();
		callback.setAction(action);
		// Exported so the server can call it back over RMI when the action is done.
		UnicastRemoteObject.exportObject(callback, 0);
		try {
			// false means the server did not queue the action, for example while paused, and null
			// is returned without waiting.
			if (!dbi.doAction(callback)) return null;
			callback.waitForReturn();
			return (Action)callback.getAction();
		} finally {
			// Unexported in finally with force true, so the export is released even if waiting
			// throws.
			UnicastRemoteObject.unexportObject(callback, true);
		}
	}

	static Action store(String id, String units, long[] times, double[] values, int rule) throws Exception
	{
		// times must hold at least one value, since the template's window is taken from its first
		// and last entries.
		DataSetTxTemplate t = new DataSetTxTemplate(desc(id), times[0], times[times.length - 1], new Units(units), false, 0);
		return run(new Action(new DataSetTx(t, times, values, null, new Units(units)), id, 2000, rule, "DBI", "test"));
	}

	static Action retrieve(String id, String units) throws Exception
	{
		// Always the six hours from T0 in the asked units, so units other than the stored ones
		// make the server convert.
		return run(new Action(new DataSetTxTemplate(desc(id), T0, T0 + 6 * H, new Units(units), false, 0), id, 1000, 0, "DBI", "test"));
	}

	@Test
	void startsWithItsSettingsAndReports() throws Exception
	{
		assertTrue(dbi.isAlive());
		assertEquals("SWT", dbi.getOfficeId());
		assertEquals("jdbc:oracle:thin:@localhost:1521:CWMS", dbi.getConnectionInfo().getUrl());
		assertTrue(dbi.getStatusObject(1).toString().contains("Oracle Status=OK"));
		assertEquals("AclFile", dbi.getAuthenticator());
	}

	@Test
	void wrongPasswordStopsTheStart(@TempDir Path dir) throws Exception
	{
		Process p = start(dir, setUp(dir, "wrong"));
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, p.exitValue());
		assertTrue(Files.readString(dir.resolve("server.log")).contains("DBI password/url is wrong"));
	}

	@Test
	void timeSeriesAreStoredRetrievedRenamedAndDeleted() throws Exception
	{
		String stage = "Keys.Stage.Inst.1Hour.0.Test", flow = "Keys.Flow.Inst.1Hour.0.Test", renamed = "Keys.Flow.Inst.1Hour.0.Renamed";
		assertEquals("t", store(stage, "ft", new long[] {T0, T0 + H, T0 + 2 * H}, new double[] {10.5, 10.75, 11}, Const.REPLACE_ALL).getReturnValue());
		assertEquals("t", store(flow, "cfs", new long[] {T0, T0 + H}, new double[] {1200, 1350}, Const.REPLACE_ALL).getReturnValue());
		DataSetTx read = (DataSetTx)retrieve(stage, "ft").getData();
		assertArrayEquals(new double[] {10.5, 10.75, 11}, read.getValues());
		assertArrayEquals(new long[] {T0, T0 + H, T0 + 2 * H}, read.getTimes());
		// The stage stored in ft is read back in m: 10.5 × 0.3048 = 3.2004.
		assertEquals(3.2004, ((DataSetTx)retrieve(stage, "m").getData()).getValues()[0], 1e-9);
		// An unknown id comes back as a return value naming TS_ID_NOT_FOUND, not as an exception.
		assertTrue(retrieve("Keys.Elev.Inst.1Hour.0.Nowhere", "ft").getReturnValue().contains("TS_ID_NOT_FOUND"));

		// Renames flow to renamed, and its values move with it, as the retrieval under the new id
		// shows.
		assertEquals("t", run(new UpdateAction(desc(flow), desc(flow), desc(renamed), flow, "DBI", "test")).getReturnValue());
		assertArrayEquals(new double[] {1200, 1350}, ((DataSetTx)retrieve(renamed, "cfs").getData()).getValues());
		// Action 3200 is refused while the series holds values; once 3100 has emptied the window,
		// 3200 succeeds, and 3300 on the renamed series leaves its id not found.
		assertTrue(run(new Action(desc(stage), stage, 3000, 3200, "DBI", "test")).getReturnValue().contains("still has data"));
		assertEquals("t", run(new Action(desc(stage), stage, 3000, 3100, "DBI", "test")).getReturnValue());
		assertEquals("No Values in Time Window.", retrieve(stage, "ft").getReturnValue());
		assertEquals("t", run(new Action(desc(stage), stage, 3000, 3200, "DBI", "test")).getReturnValue());
		assertEquals("t", run(new Action(desc(renamed), renamed, 3000, 3300, "DBI", "test")).getReturnValue());
		assertTrue(retrieve(renamed, "cfs").getReturnValue().contains("TS_ID_NOT_FOUND"));
	}

	@Test
	void storeRulesKeepOrReplaceValues() throws Exception
	{
		String id = "Keys.Stage.Inst.1Hour.0.Rules";
		store(id, "ft", new long[] {T0, T0 + H}, new double[] {1, 2}, Const.REPLACE_ALL);
		store(id, "ft", new long[] {T0, T0 + 2 * H}, new double[] {9, 3}, Const.DO_NOT_REPLACE);
		// DO_NOT_REPLACE kept 1 at T0 over the new 9 but added 3 at T0 + 2H, giving 1, 2, 3.
		assertArrayEquals(new double[] {1, 2, 3}, ((DataSetTx)retrieve(id, "ft").getData()).getValues());
		store(id, "ft", new long[] {T0 + H}, new double[] {-Float.MAX_VALUE}, Const.REPLACE_WITH_NON_MISSING);
		store(id, "ft", new long[] {T0, T0 + H}, new double[] {5, 6}, Const.DELETE_INSERT);
		// DELETE_INSERT puts 5 and 6 at the first two times, and T0 + 2H, outside that store's
		// window, keeps its 3.
		assertArrayEquals(new double[] {5, 6, 3}, ((DataSetTx)retrieve(id, "ft").getData()).getValues());
		// A rule number the server does not know is answered with a message naming the store rule.
		assertTrue(store(id, "ft", new long[] {T0}, new double[] {1}, 12345).getReturnValue().contains("store rule"));
	}

	@Test
	void statusLoginAndServerControl() throws Exception
	{
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair keys = g.generateKeyPair();
		// The login comes back encrypted with the caller's public key, and decrypting it with the
		// matching private key must give the user cwms.
		EncryptedConnectionLoginInfoImpl login = (EncryptedConnectionLoginInfoImpl)dbi.getConnectionLoginInfo(keys.getPublic());
		assertEquals("cwms", login.decrypt(keys.getPrivate()).getUser());

		// Writes the user and password into dbi.conf under the server's home; the same values are
		// set here, so the server keeps its working login for the other tests.
		assertTrue(dbi.setLoginPassword("cwms", "cwms"));
		assertTrue(Files.readString(home.resolve("config/properties/dbi.conf")).contains("localhost:1521:CWMS cwms cwms"));

		// While paused, status reports Oracle as failed and doAction refuses actions, so run
		// returns null without waiting.
		assertTrue(dbi.setPaused(true));
		assertTrue(dbi.getStatusObject(1).toString().contains("Oracle Status=Failed"));
		assertNull(retrieve("Keys.Stage.Inst.1Hour.0.Test", "ft"));
		dbi.setPaused(false);
		assertFalse(dbi.isPaused());

		AclFile acl = dbi.getAclFile();
		assertTrue(acl.checkAclEntries("127.0.0.1", null));
		assertTrue(dbi.setAclFile(new AclFile("x", Arrays.asList("127.0.0.1", "10.1.1.1 alice"))));
		// An entry with a user name admits only that user from that address, so bob is refused
		// from 10.1.1.1.
		assertFalse(dbi.getAclFile().checkAclEntries("10.1.1.1", "bob"));
		assertTrue(dbi.reloadAclFile());
	}

	@Test
	void aclRefusesOtherClients() throws Exception
	{
		// a server whose list names only another machine starts, and refuses this one
		Path dir = home.resolve("foreign");
		int port = setUp(dir, "cwms");
		Files.writeString(dir.resolve("config/acl/DbiHandler.acl"), "10.9.9.9\n");
		Process foreign = start(dir, port);
		try {
			RmiDbiHandler refused = lookUp(foreign, dir, port);
			// Guarded calls such as getStatusString throw ServerSecurityException for a client
			// outside the list, yet getOfficeId still answers.
			assertThrows(ServerSecurityException.class, () -> refused.getStatusString(0));
			assertEquals("SWT", refused.getOfficeId());
		} finally {
			// Killed in finally so a failed assertion does not leave a second server running.
			foreign.destroyForcibly();
		}
	}

	@Test
	void coopStateAsTheCoopDaemonSetsIt() throws Exception
	{
		// Both flags true makes the server primary and active and both false clears them; active
		// without primary is refused and active stays false.
		assertTrue(dbi.coopStateChanged(true, true));
		assertTrue(dbi.isPrimary() && dbi.isActive());
		assertTrue(dbi.coopStateChanged(false, false));
		assertFalse(dbi.isPrimary() || dbi.isActive());
		assertFalse(dbi.coopStateChanged(true, false));
		assertFalse(dbi.isActive());
	}

	/** An extract or post of the list file to or from the DSS file, both on the file managers. */
	public static DssAction dssAction(String function, String dssKey, Path dss, Path list)
	{
		// One semicolon-separated key=value string; the DSS and list paths are prefixed with the
		// file managers' //host:port so the server reaches them through the file managers, and
		// dssKey is DestinationDss for an extract or SourceDss for a post.
		return new DssAction(new Msg("DBI", "test", "RequestType=DoFunction;StartTime=13Jun2024 0000;EndTime=13Jun2024 0600;TZ=UTC;"
				+ dssKey + "=" + fileManagers + dss + ";ListFile=" + fileManagers + list + ";Function=" + function
				+ ";ReplaceRule=REPLACE ALL", 5));
	}

	static DssAction extractPost(DssAction action) throws Exception
	{
		// doExtractPost answers one action per request, so index 0 is the answer to the single one
		// sent.
		return dbi.doExtractPost(Arrays.asList(action)).get(0);
	}

	static double[] readDss(Path dss, String pathname) throws Exception
	{
		DataSetTxTemplate t = new DataSetTxTemplate(desc("Any.Stage.Inst.1Hour.0.Any"), T0, T0 + 6 * H, new Units());
		// Reads the DSS file straight from disk over the six hours from T0 and returns only the
		// values.
		return new DSSManagerImpl(0).readDataSet(dss.toString(), pathname, null, null, t, null).getValues();
	}

	@Test
	void extractWritesTheListedSeriesToDss() throws Exception
	{
		store("Keys.Stage.Inst.1Hour.0.Ex", "ft", new long[] {T0, T0 + H}, new double[] {4.5, 4.75}, Const.REPLACE_ALL);
		// One line with units and one unknown id, so the statistics hold one written entry
		// followed by one ListError.
		Path list = Files.writeString(home.resolve("extract.lst"), "Keys.Stage.Inst.1Hour.0.Ex;Units=ft\nKeys.Elev.Inst.1Hour.0.Nowhere\n");
		ListStatisticsModel stats = extractPost(dssAction("ExtractToDss", "DestinationDss", home.resolve("ex.dss"), list)).getStatistics();
		assertTrue(((ExtractStatistic)stats.get(0)).dataWritten());
		assertTrue(stats.get(1) instanceof ListError && stats.get(1).toString().contains("TS_ID_NOT_FOUND"));
		// The id's parts make up the record's pathname: KEYS as B, STAGE as C, 1HOUR as E and EX
		// as F.
		assertArrayEquals(new double[] {4.5, 4.75}, readDss(home.resolve("ex.dss"), "//KEYS/STAGE//1HOUR/EX/"));
	}

	@Test
	void postStoresTheDssSeriesInTheDatabase() throws Exception
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(home.resolve("post.dss").toString());
		ts.setPathname("/KEYS/STAGE/POST//1HOUR/OBS/");
		ts.write(new long[] {T0, T0 + H}, new double[] {3.5, 3.25}, "FT", "INST-VAL");
		// Each post list line maps a DSS pathname to the database id after '='.
		Path list = Files.writeString(home.resolve("post.lst"), "/KEYS/STAGE/POST//1HOUR/OBS/=Keys.Stage.Inst.1Hour.0.Posted\n");
		ListStatisticsModel stats = extractPost(dssAction("PostToOracle", "SourceDss", home.resolve("post.dss"), list)).getStatistics();
		assertTrue(((PostStatistic)stats.get(0)).dataRetrieved());
		assertArrayEquals(new double[] {3.5, 3.25}, ((DataSetTx)retrieve("Keys.Stage.Inst.1Hour.0.Posted", "ft").getData()).getValues());
	}

	@Test
	void extractAndPostThroughACallback() throws Exception
	{
		store("Keys.Stage.Inst.1Hour.0.Cb", "ft", new long[] {T0}, new double[] {7}, Const.REPLACE_ALL);
		ExtractModel model = new ExtractModel(null, "sent", T0, T0 + H, TimeZone.getTimeZone("UTC"));
		model.loadFromReader(new BufferedReader(new StringReader("Keys.Stage.Inst.1Hour.0.Cb=/KEYS/STAGE/CB//1HOUR/SENT/")));
		DssAction extract = new DssAction("DBI", "test");
		extract.setFunction(DssAction.FUNCTION_EXTRACT);
		// The DSS server url is the file managers' url followed by /DssFileManager.
		extract.setDssServer(fileManagers + "/DssFileManager");
		extract.setDssFilePath(home.resolve("cb.dss").toString());
		extract.setListFileModel(model);
		Path list = Files.writeString(home.resolve("cb.lst"), "/KEYS/STAGE/CB//1HOUR/SENT/=Keys.Stage.Inst.1Hour.0.CbPosted\n");
		// The extract must be done before the post reads cb.dss, which the loop ensures by waiting
		// for each callback in turn.
		for (DssAction action : List.of(extract, dssAction("PostToOracle", "SourceDss", home.resolve("cb.dss"), list)))
		{
			ObservableActionCallbackImpl callback = new ObservableActionCallbackImpl();
			callback.setAction(action);
			UnicastRemoteObject.exportObject(callback, 0);
			assertTrue(dbi.doAction(callback));
			callback.waitForReturn();
			UnicastRemoteObject.unexportObject(callback, true);
			assertNull(((DssAction)callback.getAction()).getFatalError());
		}
		assertArrayEquals(new double[] {7}, ((DataSetTx)retrieve("Keys.Stage.Inst.1Hour.0.CbPosted", "ft").getData()).getValues(), 1e-9);
	}

	@Test
	void aPostListThatCantBeLoadedIsTheError() throws Exception
	{
		// none.lst is never written, so the post ends with a fatal error instead of statistics.
		DssAction post = extractPost(dssAction("PostToOracle", "SourceDss", home.resolve("post.dss"), home.resolve("none.lst")));
		assertTrue(post.getFatalError().toString().startsWith("Unable to load post list file"));
	}
}
