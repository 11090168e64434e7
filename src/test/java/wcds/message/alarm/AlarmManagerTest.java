/*
 * Runs AlarmManager as separate processes, one for each data stream, against a DBI server started
 * through WcdsOraAppTest and an RMI login server whose only user, alice, records every stream
 * status posted to her. Before any process starts, startStreams writes the property files, the
 * lists of database IDs and a grid file holding the pathnames the DSS streams look for, and stores
 * the raw and valid series the database stream checks. The tests then wait for each stream's first
 * posted status, or for the status it mails into the mail folder, and check its colour and text;
 * the streams keep running until stop destroys every process started.
 */
package wcds.message.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.ClientLoginCallback;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.lang.Const;
import hec.msgsystem.ObservableActionCallbackImpl;
import hec.server.LoginServerImpl;

import java.awt.Color;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.RmiDbiHandler;
import wcds.dbi.WcdsOraAppTest;
import wcds.lang.Action;

/** The alarm manager started as its README line starts it, one process a stream, posting to a client program. */
class AlarmManagerTest
{
	/**
	 * One hour in milliseconds.
	 */
	private static final long H = 3600000L;

	@TempDir
	static Path home;
	static final List<Process> processes = new ArrayList<Process>();
	/** "stream [r,g,b]: message" of each status posted to the client program. */
	static final List<String> statuses = new CopyOnWriteArrayList<String>();
	static final List<Object> exported = new ArrayList<Object>();

	static class Client implements ClientLoginCallback
	{
		public void postDataStreamStatus(String name, String message, Color c)
		{
			statuses.add(name + " [" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "]: " + message);
		}

		public void postAlarmMessage(String message, Color fg, Color bg)
		{
		}
	}

	static Process start(String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-DCWMS_HOME=" + home, "-Dmail.folder=" + home.resolve("mail"), "-Djava.rmi.server.hostname=127.0.0.1",
				"-cp", System.getProperty("java.class.path"), "wcds.message.alarm.AlarmManager"));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(home.resolve("out" + String.join("", args)).toFile()).start();
		processes.add(p);
		return p;
	}

	/** Stores hourly values through the DBI, the last at the time given. */
	static void store(RmiDbiHandler dbi, String id, long last, double... values) throws Exception
	{
		DescriptionTx desc = new DescriptionTx(id);
		desc.setOfficeId("SWT");
		long[] times = new long[values.length];
		// The values end at last and step back an hour each: three values with last at the top of
		// the hour are stored at two hours before, one hour before and the hour itself.
		for (int i = 0; i < times.length; i++) times[i] = last - (times.length - 1 - i) * H;
		DataSetTxTemplate t = new DataSetTxTemplate(desc, times[0], last, new Units("ft"), false, 0);
		ObservableActionCallbackImpl callback = new ObservableActionCallbackImpl();
		callback.setAction(new Action(new DataSetTx(t, times, values, null, new Units("ft")), id, 2000, Const.REPLACE_ALL, "DBI", "test"));
		// The callback is exported so the DBI server can call back to it, and unexported once its
		// return has come.
		UnicastRemoteObject.exportObject(callback, 0);
		assertTrue(dbi.doAction(callback));
		callback.waitForReturn();
		UnicastRemoteObject.unexportObject(callback, true);
		// The action's return value is expected to be t.
		assertEquals("t", ((Action)callback.getAction()).getReturnValue());
	}

	static String status(String stream) throws Exception
	{
		// Polls every 200 ms for up to 30 seconds and gives the first status of the stream, not
		// the latest.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200))
			for (String s : statuses)
				if (s.startsWith(stream + " [")) return s;
		throw new AssertionError("no status for " + stream + ": " + statuses);
	}

	static void await(String what, BooleanSupplier done) throws Exception
	{
		// A longer limit than the status wait, 45 seconds, for the mail to be written.
		for (long end = System.currentTimeMillis() + 45000; !done.getAsBoolean(); Thread.sleep(200))
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
	}

	/** The grid pathname of a DSS stream's window of the hour of the time. */
	static String grid(String b, long time, String partF, String start, String end)
	{
		// The day is formatted in this JVM's default time zone, in upper case; the pathname is
		// /SHG/b/PRECIP/day:start/day:end/partF/.
		String day = new SimpleDateFormat("ddMMMyyyy").format(new Date(time)).toUpperCase();
		return "/SHG/" + b + "/PRECIP/" + day + ":" + start + "/" + day + ":" + end + "/" + partF + "/";
	}

	@BeforeAll
	static void startStreams() throws Exception
	{
		// setUp and start come from WcdsOraAppTest and give the DBI server process on its port;
		// the process is added first, so stop destroys it too.
		int port = WcdsOraAppTest.setUp(home, "cwms");
		Process dbiServer = WcdsOraAppTest.start(home, port);
		processes.add(dbiServer);
		int loginPort;
		try (ServerSocket s = new ServerSocket(0)) { loginPort = s.getLocalPort(); }
		LoginServerImpl login = new LoginServerImpl();
		Client client = new Client();
		exported.add(login);
		exported.add(client);
		LocateRegistry.createRegistry(loginPort).rebind("LoginServer", UnicastRemoteObject.exportObject(login, 0));
		login.login("alice", "CWMS", (ClientLoginCallback)UnicastRemoteObject.exportObject(client, 0));

		Path properties = home.resolve("config/properties");
		// a new status is mailed at once (no delay)
		Files.writeString(properties.resolve("AlarmManager.properties"), String.join("\n", "TimeZone=UTC", "cwms.OfficeID=SWT",
				"dbi.server=//127.0.0.1:" + port + "/DbiHandler", "loginServerUrl.00=//127.0.0.1:" + loginPort,
				"dataStream.Email.priority.1.Delay=-1", "dataStream.Email.priority.1.#1=ops@mail.example",
				"dataStream.Email.priority.1.#2=duty@mail.example", "dataStream.Email.priority.1.#4=nobody@mail.example"));
		// The nof stream names no dssPartF, so it has no pathname to look for.
		Files.writeString(properties.resolve("dataStream.properties"), String.join("\n",
				"dataStream.shef.StreamRawListFilename=raw.lst", "dataStream.shef.StreamValidListFilename=valid.lst",
				"dataStream.marfc.dssDBType=true", "dataStream.marfc.dssDataType=PRECIP", "dataStream.marfc.dssPartF=STAGE3",
				"dataStream.rfc.dssDBType=true", "dataStream.rfc.dssDataType=PRECIP", "dataStream.rfc.dssPartF=QPF06-QPF",
				"dataStream.nof.dssDBType=true"));
		Files.createDirectories(home.resolve("config/alarm/da"));
		Files.writeString(home.resolve("config/alarm/da/raw.lst"), "360\nKeys.Stage.Inst.1Hour.0.Raw\n");
		Files.writeString(home.resolve("config/alarm/da/valid.lst"), "360\nKeys.Stage.Inst.1Hour.0.Rev\n");

		// the grids of this hour's windows (and the next minute's, should the hour turn)
		List<String> grids = new ArrayList<String>(List.of("DSS stand-in file: one record a line (TS or TEXT, pathname, data)"));
		// Adds grids for now and for one minute later, so the right window is there even if the
		// hour turns while the streams start.
		for (long t : new long[] {System.currentTimeMillis(), System.currentTimeMillis() + 60000})
		{
			int h = Integer.parseInt(new SimpleDateFormat("HH").format(new Date(t)));
			// the hour that ended at midnight is the previous day's 2300 to 2400
			grids.add("TEXT\t" + grid("MARFC", h == 0 ? t - H : t, "STAGE3", String.format("%02d00", (h + 23) % 24),
					String.format("%02d00", h == 0 ? 24 : h)) + "\tgrid");
			// The RFC window is a six-hour block: hours 7 to 12 take 0000 to 0600, 13 to 18 take
			// 0600 to 1200, 19 to 23 take 1200 to 1800.
			String[] block = h <= 6 ? new String[] {"1800", "2400"} : h <= 12 ? new String[] {"0000", "0600"}
					: h <= 18 ? new String[] {"0600", "1200"} : new String[] {"1200", "1800"};
			// hours 0 to 6 take the previous day's 1800 to 2400
			grids.add("TEXT\t" + grid("RFC", h <= 6 ? t - 24 * H : t, "QPF06-QPF", block[0], block[1]) + "\tgrid");
		}
		// The grid file is named by the current year and month.
		Path gridFile = home.resolve("dated/db/grid/precip." + new SimpleDateFormat("yyyy.MM").format(new Date()) + ".dss");
		Files.createDirectories(gridFile.getParent());
		Files.write(gridFile, grids);
		for (String stream : new String[] {"marfc", "rfc", "nof"}) start(stream);

		RmiDbiHandler dbi = WcdsOraAppTest.lookUp(dbiServer, home, port);
		// The top of the current hour, in epoch milliseconds.
		long top = System.currentTimeMillis() / H * H;
		store(dbi, "Keys.Stage.Inst.1Hour.0.Raw", top, 1, 2, 3);
		// The raw series ends at the top of this hour and the valid series four hours earlier, so
		// only the valid data is old.
		store(dbi, "Keys.Stage.Inst.1Hour.0.Rev", top - 4 * H, 1, 2, 3);
		// shef starts only after its data is stored, so its first status already sees both series.
		start("shef");
	}

	@AfterAll
	static void stop()
	{
		for (Process p : processes)
			try {
				p.destroyForcibly().waitFor();
			} catch (InterruptedException e) {
				// stopped anyway
			}
	}

	@Test
	void databaseStreamIsYellowWhenOnlyItsValidDataIsStale() throws Exception
	{
		String status = status("shef");
		// 255,255,0 is yellow.
		assertTrue(status.startsWith("shef [255,255,0]: "), status);
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMM HH:mm z");
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		long top = System.currentTimeMillis() / H * H;
		// The status is expected to show the raw time at this hour and the valid time four hours
		// earlier, in UTC, with an age beginning 04.
		assertTrue(status.contains(" >Y> shef -- SWT shef -- [Raw: " + sdf.format(new Date(top)) + "] --- [Valid: "
				+ sdf.format(new Date(top - 4 * H)) + "] --  Missing: transformed data [Age: 04:"), status);
		assertTrue(status.endsWith("] [Max Age: 02:00]"), status);
	}

	@Test
	void dssStreamIsGreenWithItsHoursGridAndTheStatusIsMailed() throws Exception
	{
		// marfc plus its space is six characters, so characters 6 to 21 are the colour and the
		// colon that follows it.
		assertEquals("[140,220,140]: ", status("marfc").substring(6, 21));
		await("the mail", () -> mails().stream().anyMatch(m -> m.contains("Subject: AlarmManager: SWT marfc [Green]")));
		String mail = mails().stream().filter(m -> m.contains("marfc [Green]")).findFirst().get();
		// Only the addresses numbered 1 and 2 are expected on the To line; number 4 is left out.
		assertTrue(mail.startsWith("From: AlarmManager@mail.example\nTo: ops@mail.example, duty@mail.example\n"), mail);
		assertTrue(mail.endsWith("\n\n Valid DSS file! : OK ; Found pathname in file!\n"), mail);
	}

	@Test
	void qpfStreamKeepsItsNameAndOneWithoutPartFStillReports() throws Exception
	{
		assertTrue(status("rfc").contains("[140,220,140]:  "), status("rfc"));
		// With no part F configured, nof still posts a status saying no pathname was found in the
		// file.
		assertTrue(status("nof").endsWith(">Y> nof --  Valid DSS file! No pathname inside DSS file! "), status("nof"));
	}

	@Test
	void aMissingStreamArgumentPrintsTheUsage() throws Exception
	{
		// With no stream name, AlarmManager is expected to print its usage to the out file and
		// exit with 0.
		Process p = start();
		assertTrue(p.waitFor(30, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		assertTrue(Files.readString(home.resolve("out")).contains("AlarmManager requires a data stream name as input"));
	}

	static List<String> mails()
	{
		List<String> texts = new ArrayList<String>();
		// listFiles gives null while the mail folder does not exist yet, which is taken as no
		// mail.
		File[] files = home.resolve("mail").toFile().listFiles();
		try {
			// A failed read ends the loop and returns the mails read so far; callers that poll
			// simply read again.
			for (File f : files == null ? new File[0] : files) texts.add(Files.readString(f.toPath()));
		} catch (Exception e) {
			// one being written: read again
		}
		return texts;
	}
}
