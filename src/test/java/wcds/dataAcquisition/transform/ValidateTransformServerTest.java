package wcds.dataAcquisition.transform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.callback.services.AddressedFactory;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DescriptionTx;
import hec.dataui.tx.IRunTransformAction;
import hec.dataui.tx.IValidationStoreThreadFactory;
import hec.dataui.tx.awt.ValidationDataSource;
import hec.db.DbConnection;
import hec.rmi.Naming;
import hec.server.LoginServerImpl;
import hec.server.RmiFileManagerImpl;
import hec.serversuite.ServerSuiteUtil;

import java.awt.Window;

import java.io.File;
import java.io.Serializable;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import rma.util.lookup.Lookup;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.WcdsOraAppTest;
import wcds.dbi.dbjobcontrols.Database;
import wcds.decode.ProcessSHEFIT;
import wcds.lang.DssAction;

/**
 * The validation and transform server started as its README line starts it, with the database
 * interface server, the file managers, the SHEF decoder stand-in and a login server beside it, and
 * the client plug-ins the data UI finds through its lookup.
 */
public class ValidateTransformServerTest
{
	private static final long T0 = 1718236800000L, H = 3600000L;

	@TempDir
	static Path home;
	static Process dbiServer, server;
	static ValidateTransformControl vt;
	static int factoryPort, loginPort, dbiPort;

	static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	static boolean isFree(int port)
	{
		try (ServerSocket s = new ServerSocket(port)) { return true; } catch (Exception e) { return false; }
	}

	@BeforeAll
	static void startServers() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		dbiPort = WcdsOraAppTest.setUp(home, "cwms");
		dbiServer = WcdsOraAppTest.start(home, dbiPort);
		WcdsOraAppTest.lookUp(dbiServer, home, dbiPort);
		System.setProperty("cwms.db.folder", home.resolve("database").toString());
		int fmPort = freePort(), shefPort = freePort();
		// the client finds the server at the login server's port + 3
		for (loginPort = freePort(); !isFree(loginPort + 3); ) loginPort = freePort();
		int port = loginPort + 3;
		LoginServerImpl.main(new String[] {String.valueOf(loginPort)});
		factoryPort = freePort();
		RmiFileManagerImpl.main(new String[] {String.valueOf(fmPort)});
		Files.createDirectories(home.resolve("shef"));
		ProcessSHEFIT.main(new String[] {String.valueOf(shefPort), "SHEF-A", home.resolve("shef").toString()});
		for (String f : new String[] {"properties/valTrnControl.properties", "properties/validate-transform.dep",
				"acl/validate-transform.acl", "scripts/validate.sh", "scripts/transform-now.sh"})
		{
			Path to = home.resolve("config/" + f);
			Files.createDirectories(to.getParent());
			Files.copy(Path.of("config", f), to, StandardCopyOption.COPY_ATTRIBUTES);
		}
		Path props = home.resolve("config/properties/valTrnControl.properties");
		Files.writeString(props, Files.readString(props).replace(":1099/", ":" + dbiPort + "/")
				.replace(":1200/", ":" + fmPort + "/").replace(":1202/", ":" + shefPort + "/")
				.replace("interval.type=Minute", "interval.type=Second").replace("interval.length=1", "interval.length=2"));
		Files.createDirectories(home.resolve("vt/watched"));
		Files.createDirectories(home.resolve("vt/log"));
		// the first batch read: its window ends before it starts
		Files.writeString(home.resolve("vt/watched/bad"), "object wcds.dataAcquisition.transform.ValidateTransformData {\n"
				+ " _streamName java.lang.String SHEF-B\n _validateTimeWindow wcds.dataAcquisition.transform.ValidateTimeWindow {\n"
				+ "  dataStartTime java.lang.Long " + (T0 + 9 * H) + "\n  dataEndTime java.lang.Long " + T0 + "\n"
				+ "  systemStartTime java.lang.Long " + T0 + "\n }\n _descs [Ljava.lang.String; {\n"
				+ "  0 java.lang.String Keys.Stage.Inst.1Hour.0.Raw\n }\n}\n");
		Files.writeString(home.resolve("vt/watched/bad.ctrl"), "\u0001");
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-DCWMS_HOME=" + home,
				"-Djava.rmi.server.hostname=127.0.0.1", "-DFactoryPort=" + factoryPort, "-cp", System.getProperty("java.class.path"),
				"wcds.dataAcquisition.transform.ValidateTransformServer", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(home.resolve("vt.log").toFile()).start();
		for (int i = 0; vt == null; i++)
		{
			try {
				vt = (ValidateTransformControl)Naming.lookup("//127.0.0.1:" + port + "/ValidateTransform");
			} catch (Exception e) {
				if (i > 100 || !server.isAlive()) throw new IllegalStateException(Files.readString(home.resolve("vt.log")), e);
				Thread.sleep(300);
			}
		}
	}

	@AfterAll
	static void stopServers()
	{
		server.destroyForcibly();
		dbiServer.destroyForcibly();
	}

	static void waitFor(BooleanSupplier done) throws Exception
	{
		for (int i = 0; !done.getAsBoolean(); i++)
		{
			if (i > 300) throw new AssertionError(Files.readString(home.resolve("vt.log")));
			Thread.sleep(200);
		}
	}

	/** The values of the series in the database, in its units given. */
	static double[] values(String id, String units)
	{
		OracleDataAccessFactory db = Database.open(home.resolve("database"));
		List<Double> values = new ArrayList<Double>();
		try {
			Connection c = db.getPooledConnection();
			try (ResultSet rs = CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, c).retrieve(c, "SWT", new String[] {id},
					new String[] {units}, null, false, new Timestamp(T0), new Timestamp(T0 + 12 * H), 1, false, null)) {
				while (rs.next()) values.add(rs.getDouble(2));
			} finally {
				db.closeConnection(c, false);
			}
		} catch (Exception e) {
			// not there yet
		}
		return values.stream().mapToDouble(Double::doubleValue).toArray();
	}

	static boolean logged(String text)
	{
		try {
			return Files.readString(home.resolve("vt.log")).contains(text);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	void decodedDataIsValidatedAndPostedBatchByBatch() throws Exception
	{
		Files.writeString(home.resolve("shef/1.txt"), "Keys.Stage.Inst.1Hour.0.Raw;13Jun2024 0100;10.5;ft\n"
				+ "Keys.Stage.Inst.1Hour.0.Raw;13Jun2024 0200;-1;ft\nKeys.Stage.Inst.1Hour.0.Raw;13Jun2024 0300;11.5;ft\n"
				+ "Keys.Flow.Inst.1Hour.0.Raw;13Jun2024 0100;300;cfs\nKeys.Flow.Inst.1Hour.0.Raw;13Jun2024 0200;320;cfs\n");
		waitFor(() -> values("Keys.Flow.Inst.1Hour.0.Rev", "cfs").length == 2);
		Files.writeString(home.resolve("shef/2.txt"), "Keys.Stage.Inst.1Hour.0.Raw;13Jun2024 0400;12;ft\n"
				+ "Keys.Flow.Inst.1Hour.0.Raw;13Jun2024 0400;-5;cfs\nKeys.Flow.Inst.1Hour.0.Raw;13Jun2024 0500;350;cfs\n");
		waitFor(() -> values("Keys.Flow.Inst.1Hour.0.Rev", "cfs").length == 3);
		assertArrayEquals(new double[] {300, 320, 350}, values("Keys.Flow.Inst.1Hour.0.Rev", "cfs"), 1e-9);
		assertArrayEquals(new double[] {10.5, 11.5, 12}, values("Keys.Stage.Inst.1Hour.0.Rev", "ft"), 1e-9);
		waitFor(() -> home.resolve("vt/log").toFile().list().length == 3);
		assertEquals(0, home.resolve("vt/watched").toFile().list().length);
		// the batch with a bad window was logged and set aside, and the server went on
		assertTrue(home.resolve("vt/log/bad").toFile().exists());
		assertTrue(logged("Start time cannot be greater than end time."));
		assertTrue(vt.isAlive());
		assertFalse(vt.isProcessing());
	}

	@Test
	void aVerboseScriptDoesNotHangTheWorker() throws Exception
	{
		Path script = home.resolve("config/scripts/validate.sh");
		String given = Files.readString(script);
		Files.writeString(script, given.replace("#!/bin/sh\n", "#!/bin/sh\nseq 100000\n"));
		try {
			Files.writeString(home.resolve("shef/9.txt"), "Keys.Stage.Inst.1Hour.0.Raw;14Jun2024 0600;13;ft\n");
			waitFor(() -> {
				try { return Files.readString(home.resolve("vt/post.dss")).contains("2024-06-14T06:00:00Z=13"); } catch (Exception e) { return false; }
			});
		} finally {
			Files.writeString(script, given);
		}
	}

	static boolean updateRunnable()
	{
		try {
			return vt.isUpdateRunnable();
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	void transformNowRunsAgainOnceDoneAndTellsItsListeners() throws Exception
	{
		assertEquals("UTC", vt.getTimeZone().getID());
		assertEquals("Running", vt.getStatusString(0));
		AtomicInteger started = new AtomicInteger(), finished = new AtomicInteger();
		UpdateScriptListener listener = new UpdateScriptListener() {
			public void updateScriptStarted() { started.incrementAndGet(); }
			public void updateScriptFinished() { finished.incrementAndGet(); }
		};
		waitFor(ValidateTransformServerTest::updateRunnable);
		Serializable handle = vt.getUpdateScriptListenerHandle();
		((AddressedFactory)Naming.lookup("//127.0.0.1:" + factoryPort + "/hec/updatescriptlistener"))
				.attach(handle, UnicastRemoteObject.exportObject(listener, 0));
		vt.addUpdateScriptListener(handle);
		assertTrue(vt.isUpdateDefined());
		for (int run = 1; run <= 2; run++)
		{
			int n = run;
			waitFor(() -> finished.get() == n - 1 && updateRunnable());
			assertTrue(vt.runUpdate());
			waitFor(() -> finished.get() == n);
			assertEquals(n, started.get());
		}
		assertTrue(Files.readAllLines(home.resolve("vt/transform-now.log")).size() >= 2);
		vt.removeUpdateScriptListener(handle);
	}

	@Test
	void revisedDataIsReExtractedIntoThePostFile() throws Exception
	{
		assertEquals("Keys.Stage.Inst.1Hour.0.Rev;Units=ft", vt.getRevisedExtract("KEYS.STAGE.INST.1HOUR.0.REV").toString());
		assertEquals(null, vt.getRevisedExtract("Keys.Stage.Inst.1Hour.0.Raw"));
		DssAction action = vt.getRevisedDssAction("DBI", "client", "DoFunction", "ExtractToDss", 200);
		assertEquals("ExtractToDss", action.getFunction());
		assertEquals(200, action.getRule());
		assertTrue(action.getDssFilePath().endsWith("/vt/post.dss"));
		assertEquals("Keys.Flow.Inst.1Hour.0.Rev;Units=cfs\nKeys.Stage.Inst.1Hour.0.Rev;Units=ft",
				Files.readString(home.resolve("vt/revised.lst")).trim());
	}

	/** Runs the action as the data UI does and answers its message; gives the message and the state. */
	static String runTransform(IRunTransformAction action) throws Exception
	{
		CompletableFuture<IRunTransformAction.VTServerState> state = CompletableFuture.supplyAsync(() -> action.runTransform(null));
		JDialog[] dialog = new JDialog[1];
		Database.waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog[0] = (JDialog)w;
			return dialog[0] != null;
		});
		String message = String.valueOf(Database.find(dialog[0], JOptionPane.class).getMessage());
		Database.click(dialog[0], "OK");
		return message + " " + state.get();
	}

	@Test
	void runTransformReportsAndStartsTransformNow() throws Exception
	{
		IRunTransformAction action = Lookup.getDefault().lookupAll(IRunTransformAction.class).iterator().next();
		assertEquals(IRunTransformAction.VTServerState.NoServerFound, action.getServerState());
		assertTrue(runTransform(action).startsWith("User not logged in"));
		int elsewhere = freePort();
		LoginServerImpl.main(new String[] {String.valueOf(elsewhere)});
		assertTrue(ServerSuiteUtil.login("//127.0.0.1:" + elsewhere + "/LoginServer", "user", "CWMS"));
		assertEquals("Unable to locate Validate Transform Server.\nValidate/Transform will not be run. NoServerFound", runTransform(action));

		assertTrue(ServerSuiteUtil.login("//127.0.0.1:" + loginPort + "/LoginServer", "user", "CWMS"));
		waitFor(() -> action.getServerState() == IRunTransformAction.VTServerState.Runnable);
		assertEquals("Validate - Transform process initiated Running", runTransform(action));
	}

	@Test
	void editedSeriesAreStoredAndReExtractedIntoTheRevisedFile() throws Exception
	{
		assertTrue(ServerSuiteUtil.login("//127.0.0.1:" + loginPort + "/LoginServer", "user", "CWMS"));
		DbConnection db = new DbConnection("db-dbi");
		db.setDatabaseUrl("//127.0.0.1:" + dbiPort + "/DbiHandler");
		ValidationDataSource source = new ValidationDataSource(db, "editor", T0 + 24 * H, T0 + 25 * H);
		List<Object> notices = new ArrayList<Object>();
		source.addObserver((o, arg) -> notices.add(arg));
		IValidationStoreThreadFactory factory = Lookup.getDefault().lookupAll(IValidationStoreThreadFactory.class).iterator().next();
		for (String[] s : new String[][] {{"Keys.Stage.Inst.1Hour.0.Rev", "ft"}, {"Keys.Flow.Inst.1Hour.0.Rev", "cfs"}})
		{
			Thread store = factory.newValidationStoreThread(source, new DataSetTx(new DescriptionTx(s[0]),
					new long[] {T0 + 24 * H, T0 + 25 * H}, new double[] {7.25, 8.5}, new Units(s[1]), null));
			store.start();
			store.join();
			assertTrue(source._storeSuccess);
		}
		waitFor(() -> notices.size() == 2);
		assertTrue(notices.get(1).toString().contains("written to DSS"));
		String revised = Files.readString(home.resolve("vt/post.dss"));
		for (String path : new String[] {"//KEYS/STAGE//1HOUR/REV/", "//KEYS/FLOW//1HOUR/REV/"})
			assertTrue(revised.contains(path + "\t" + (path.contains("STAGE") ? "ft" : "cfs")
					+ "\tINST-VAL\t2024-06-14T00:00:00Z=7.25 2024-06-14T01:00:00Z=8.5"), revised);
	}
}
