/*
 * Starts its own DBI server with the helpers of WcdsOraAppTest and drives it from the client side:
 * RmiDbiWrapper for actions and extract or post, the Oracle script class for reads, and
 * TsRetrieveStatistics for alarm retrieval. startServer stores three hourly values each for STAGE
 * and FLOW through the wrapper, and the later tests read those back, so they depend on that setup
 * and on each test leaving STAGE as it was stored. When both test classes run in one JVM they
 * share the same file managers.
 */
package wcds.dbi.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.data.Interval;
import hec.data.Units;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListError;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.DisplayOracleTS;
import hec.hecmath.HecMath;
import hec.lang.Const;
import hec.msgsystem.ObservableActionCallbackImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.util.RMAIO;

import wcds.dbi.RmiDbiHandler;
import wcds.dbi.WcdsOraAppTest;
import wcds.lang.Action;
import wcds.lang.DssAction;
import wcds.message.dataStream.TsRetrieveStatistics;
import wcds.script.Oracle;

/** The DBI's clients against the DBI server started as its README line starts it. */
class DbiClientTest
{
	private static final long T0 = 1718236800000L, H = 3600000L;
	private static final String STAGE = "Keys.Stage.Inst.1Hour.0.Client", FLOW = "Keys.Flow.Inst.1Hour.0.Client",
		NOWHERE = "Keys.Elev.Inst.1Hour.0.Nowhere";

	@TempDir
	static Path home;
	static Process server;
	static RmiDbiHandler dbi;
	static String url;
	static RmiDbiWrapper wrapper;

	@BeforeAll
	static void startServer() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		WcdsOraAppTest.startFileManagers();
		int port = WcdsOraAppTest.setUp(home, "cwms");
		server = WcdsOraAppTest.start(home, port);
		dbi = WcdsOraAppTest.lookUp(server, home, port);
		url = "//127.0.0.1:" + port + "/DbiHandler";
		// Set after the server process has started, so it applies only to what this JVM builds.
		System.setProperty("cwms.db.folder", home.resolve("database").toString());
		wrapper = new RmiDbiWrapper(url, 6);
		assertEquals("t", run(store(STAGE, "ft", T0, 10.5, 10.75, 11)).getReturnValue());
		assertEquals("t", run(store(FLOW, "cfs", T0, 1200, 1350, 1500)).getReturnValue());
	}

	@AfterAll
	static void stopServer()
	{
		server.destroyForcibly();
	}

	/** Hourly values from the start. */
	static Action store(String id, String units, long start, double... values) throws Exception
	{
		DescriptionTx desc = new DescriptionTx(id);
		desc.setOfficeId("SWT");
		long[] times = new long[values.length];
		for (int i = 0; i < times.length; i++) times[i] = start + i * H;
		DataSetTxTemplate t = new DataSetTxTemplate(desc, start, times[times.length - 1], new Units(units), false, 0);
		return new Action(new DataSetTx(t, times, values, null, new Units(units)), id, 2000, Const.REPLACE_ALL, "DBI", "test");
	}

	/** Sends the action through the wrapper and gives the answer, as a client of the wrapper does. */
	static Action run(Action action) throws Exception
	{
		ObservableActionCallbackImpl callback = new ObservableActionCallbackImpl();
		callback.setAction(action);
		// Once the callback is notified, the wrapper forgets it, so it is no longer among the
		// actions retransmit resends.
		callback.addObserver((o, arg) -> wrapper.removeActionCallback(callback));
		assertTrue(wrapper.doAction(callback));
		callback.waitForReturn();
		return (Action)callback.getAction();
	}

	@Test
	void wrapperSendsTransactionsAndResendsUnanswered() throws Exception
	{
		// A wrapper written out and read back still reports itself connected.
		RmiDbiWrapper copy = (RmiDbiWrapper)new ObjectInputStream(new ByteArrayInputStream(serialize(wrapper))).readObject();
		assertTrue(copy.isDbiConnected());

		ObservableActionCallbackImpl callback = new ObservableActionCallbackImpl();
		callback.setAction(store(STAGE, "ft", T0, 1, 2, 3));
		dbi.setPaused(true);
		// The paused server refuses the action, yet the wrapper keeps the callback: after
		// resuming, retransmit resends it and counts one, and once it is removed there is nothing
		// left to resend.
		assertFalse(wrapper.doAction(callback));
		dbi.setPaused(false);
		assertEquals(1, wrapper.retransmit());
		callback.waitForReturn();
		wrapper.removeActionCallback(callback);
		assertEquals(0, wrapper.retransmit());
		// Puts STAGE's original values back for the other tests.
		assertEquals("t", run(store(STAGE, "ft", T0, 10.5, 10.75, 11)).getReturnValue());

		// Nothing listens on port 1, so a wrapper aimed there is not connected.
		assertFalse(new RmiDbiWrapper("//127.0.0.1:1/DbiHandler").isDbiConnected());
	}

	@Test
	void wrapperExtractsTheListedSeries() throws Exception
	{
		Path list = Files.writeString(home.resolve("extract.lst"), STAGE + ";Units=ft\n" + FLOW + ";Units=cfs\n" + NOWHERE + "\n");
		DssAction extract = WcdsOraAppTest.dssAction("ExtractToDss", "DestinationDss", home.resolve("x.dss"), list);
		ListStatisticsModel stats = wrapper.doExtractPost(List.of(extract)).get(0).getStatistics();
		assertTrue(((ExtractStatistic)stats.get(0)).dataWritten() && ((ExtractStatistic)stats.get(1)).dataWritten());
		assertTrue(stats.get(2) instanceof ListError);
	}

	static byte[] serialize(Object o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(o);
		return bytes.toByteArray();
	}

	@Test
	void scriptReadsSeriesThroughTheDbiPlugin() throws Exception
	{
		Properties serverProperties = new Properties();
		serverProperties.setProperty("wcds.dbi.server", url);
		// Building the ClientApp with these properties points Oracle at the server, and reads keep
		// following the properties object, as changing its url later shows.
		new ClientApp(serverProperties, DisplayOracleTS.ENGLISH);
		Oracle.setTimeWindow(date(T0), date(T0 + 5 * H));
		// The five-hour window holds the three stored values of each series, and the unknown id is
		// dropped from the array, leaving STAGE then FLOW.
		HecMath[] read = Oracle.read(new String[] {STAGE, NOWHERE, FLOW});
		assertEquals(2, read.length);
		assertArrayEquals(new double[] {10.5, 10.75, 11}, read[0].getData().values, 1e-9);
		assertArrayEquals(new double[] {1200, 1350, 1500}, read[1].getData().values, 1e-9);
		assertArrayEquals(new long[] {T0, T0 + H, T0 + 2 * H}, read[1].getData().times);
		// A single read of an unknown id gives null.
		assertNull(Oracle.read(NOWHERE));

		serverProperties.setProperty("wcds.dbi.server", "//127.0.0.1:1/DbiHandler");
		assertEquals(0, Oracle.read(new String[] {STAGE}).length);
		// An empty start time makes the single read throw NullPointerException, as asserted.
		Oracle.setTimeWindow("", date(T0));
		assertThrows(NullPointerException.class, () -> Oracle.read(STAGE));
	}

	@Test
	void alarmRetrievalReadsTheListAndFindsTheLatestValidValue() throws Exception
	{
		long top = Interval.getTimeAtTopOfIntervalOnOrBefore(System.currentTimeMillis(), "1Hour", TimeZone.getDefault());
		String recent = "Keys.Stage.Inst.1Hour.0.Recent";
		// Values 3, 4, 5 and -Float.MAX_VALUE fall at top − 4H through top − H.
		assertEquals("t", run(store(recent, "m", top - 4 * H, 3, 4, 5, -Float.MAX_VALUE)).getReturnValue());
		// The comment line and the blank line are skipped, so two ids give two results, null for
		// the unknown one.
		String list = "# raw data\n" + recent + "\n\n" + NOWHERE + "\n180\n";
		TsRetrieveStatistics stats = new TsRetrieveStatistics(new BufferedReader(new StringReader(list)),
			TsRetrieveStatistics.buildDbiProxyDbConnection(url), 0);
		stats.connect();
		List<DataSetTx> read = stats.call();
		assertEquals(2, read.size());
		assertArrayEquals(new double[] {5, -Float.MAX_VALUE}, read.get(0).getValues());
		assertNull(read.get(1));
		// The value at top − H is -Float.MAX_VALUE, so the latest valid time is top − 2H, where 5
		// was stored.
		assertEquals(top - 2 * H, stats.getLatestTime());
	}

	static String date(long millis)
	{
		// The pattern Oracle.setTimeWindow takes, in the default time zone.
		return RMAIO.formatDate(millis, "ddMMMyyyy HHmm", TimeZone.getDefault());
	}
}
