package wcds.dataAcquisition.transform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.callback.services.AddressedFactory;
import hec.rmi.Naming;
import hec.server.RmiFileManagerImpl;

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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.WcdsOraAppTest;
import wcds.dbi.dbjobcontrols.Database;
import wcds.decode.ProcessSHEFIT;
import wcds.lang.DssAction;

/**
 * The validation and transform server started as its README line starts it, with the database
 * interface server, the file managers and the SHEF decoder stand-in beside it.
 */
public class ValidateTransformServerTest
{
	private static final long T0 = 1718236800000L, H = 3600000L;

	@TempDir
	static Path home;
	static Process dbiServer, server;
	static ValidateTransformControl vt;
	static int factoryPort;

	static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	@BeforeAll
	static void startServers() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int dbiPort = WcdsOraAppTest.setUp(home, "cwms");
		dbiServer = WcdsOraAppTest.start(home, dbiPort);
		WcdsOraAppTest.lookUp(dbiServer, home, dbiPort);
		System.setProperty("cwms.db.folder", home.resolve("database").toString());
		int fmPort = freePort(), shefPort = freePort(), port = freePort();
		factoryPort = freePort();
		RmiFileManagerImpl.main(new String[] {String.valueOf(fmPort)});
		Files.createDirectories(home.resolve("shef"));
		new ProcessSHEFIT(shefPort, "SHEF-A", home.resolve("shef").toFile()).rebindServer();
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
					new String[] {units}, null, false, new Timestamp(T0), new Timestamp(T0 + 24 * H), 1, false, null)) {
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
	void transformNowRunsAgainOnceDoneAndTellsItsListeners() throws Exception
	{
		assertEquals("UTC", vt.getTimeZone().getID());
		assertEquals("Running", vt.getStatusString(0));
		AtomicInteger started = new AtomicInteger(), finished = new AtomicInteger();
		UpdateScriptListener listener = new UpdateScriptListener() {
			public void updateScriptStarted() { started.incrementAndGet(); }
			public void updateScriptFinished() { finished.incrementAndGet(); }
		};
		Serializable handle = vt.getUpdateScriptListenerHandle();
		((AddressedFactory)Naming.lookup("//127.0.0.1:" + factoryPort + "/hec/updatescriptlistener"))
				.attach(handle, UnicastRemoteObject.exportObject(listener, 0));
		vt.addUpdateScriptListener(handle);
		assertTrue(vt.isUpdateDefined());
		for (int run = 1; run <= 2; run++)
		{
			int n = run;
			waitFor(() -> finished.get() == n - 1);
			assertTrue(vt.isUpdateRunnable());
			assertTrue(vt.runUpdate());
			waitFor(() -> finished.get() == n);
			assertEquals(n, started.get());
		}
		assertEquals(2, Files.readAllLines(home.resolve("vt/transform-now.log")).size());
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
		assertEquals("Keys.Stage.Inst.1Hour.0.Rev;Units=ft", Files.readString(home.resolve("vt/revised.lst")).trim());
	}
}
