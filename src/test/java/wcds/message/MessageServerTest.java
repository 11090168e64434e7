/*
 * Tests the message server end to end over real sockets, RMI and a temporary CWMS_HOME. One
 * server, started before all tests, reads a properties file that points it at an in-process RMI
 * login server. A response rules file names that server's port. Users alice and bob are logged in
 * with callbacks that collect alarm notices. Two Inbox sockets receive what the server sends to
 * listeners and to another server. Tests send framed messages, then poll the DSS file, the dated
 * log, the inboxes and the notice lists with await. Each test uses its own source prefix (T1 to
 * T6), because the server and these lists are shared. One test starts a second server in its own
 * JVM to exercise control messages and shutdown.
 */
package wcds.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.ClientLoginCallback;
import hec.heclib.dss.HecDssText;
import hec.io.TextContainer;
import hec.lang.UserIdKey;
import hec.message.MessageClient;
import hec.server.LoginServerImpl;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.message.response.MessageResponse;

class MessageServerTest
{
	/**
	 * Static so the one folder serves as CWMS_HOME for the whole class.
	 */
	@TempDir
	static Path home;
	static MessageServer server;
	static int port;
	static Inbox listener, otherServer;
	/** Alarm notices posted to the client programs of alice and bob. */
	static final List<String> alice = new CopyOnWriteArrayList<String>(), bob = new CopyOnWriteArrayList<String>();
	/** Exported objects, kept from the garbage collector. */
	static final List<Object> exported = new Vector<Object>();

	/** A socket that collects what is sent to it, one text a connection. */
	static class Inbox extends Thread
	{
		final ServerSocket socket;
		final List<String> texts = new CopyOnWriteArrayList<String>();

		Inbox() throws Exception
		{
			// Port 0 lets the system pick a free port, which url reports.
			socket = new ServerSocket(0);
			// A daemon thread, so the blocked accept loop does not keep the JVM alive after the
			// tests.
			setDaemon(true);
			start();
		}

		public void run()
		{
			try {
				// Reads each connection to its end, so one text is one whole sending. The loop
				// exits only when accept or a read throws.
				while (true)
					try (Socket s = socket.accept(); InputStream in = s.getInputStream()) {
						texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					}
			} catch (Exception e) {
				// closed
			}
		}

		String url()
		{
			// The "//host:port" form that ListenerURL values expect in the messages below.
			return "//127.0.0.1:" + socket.getLocalPort();
		}
	}

	static class Client implements ClientLoginCallback
	{
		final List<String> notices;

		Client(List<String> notices)
		{
			this.notices = notices;
		}

		/**
		 * Status posts are ignored; only alarm messages are recorded.
		 */
		public void postDataStreamStatus(String name, String message, Color color)
		{
		}

		public void postAlarmMessage(String message, Color fg, Color bg)
		{
			notices.add(message);
		}
	}

	static int freePort() throws Exception
	{
		// Binds and releases a free port so its number can be given to something that opens it
		// later.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void await(String what, BooleanSupplier done) throws Exception
	{
		// Checks the condition every 100 ms and fails with the label once 30 seconds have passed.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(100))
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
	}

	static void send(int toPort, String text) throws Exception
	{
		// Closing the socket ends the text, which is how the receiver knows the message is
		// complete.
		try (Socket s = new Socket("127.0.0.1", toPort); OutputStream out = s.getOutputStream()) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(String from, String type, String body) throws Exception
	{
		// The stored record in the first test shows the framing: a body "Stage=12.5;" of 11
		// characters is sent as
		// "From=T1Gage;MessageType=Reading;MessageLength=11;Message=Stage=12.5;".
		send(port, MessageClient.constructMessage(from, type, body));
	}

	static boolean noticed(List<String> notices, String text)
	{
		return notices.stream().anyMatch(n -> n.contains(text));
	}

	static String log(File file)
	{
		try {
			// Gives an empty string when the log cannot be read, so await keeps polling instead of
			// throwing.
			return new String(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return "";
		}
	}

	static String text(String pathname)
	{
		HecDssText dss = new HecDssText();
		dss.setDSSFileName(server.getDssFilename());
		dss.setPathname(pathname);
		TextContainer tc = new TextContainer();
		// Null when the read finds nothing, which await uses to wait for a record to appear.
		return dss.read(tc) > 0 ? tc.text : null;
	}

	static void write(Path file, String... lines) throws Exception
	{
		// Creates missing folders, since config and its subfolders do not exist in a fresh
		// temporary home.
		Files.createDirectories(file.getParent());
		Files.write(file, Arrays.asList(lines));
	}

	@BeforeAll
	static void start() throws Exception
	{
		// Creates the registry and binds the login server before logging users in, and exports
		// each callback so the login server can call back alarms.
		int loginPort = freePort();
		LoginServerImpl login = new LoginServerImpl();
		exported.addAll(Arrays.asList(login, new Client(alice), new Client(bob)));
		LocateRegistry.createRegistry(loginPort).rebind("LoginServer", UnicastRemoteObject.exportObject(login, 0));
		login.login("alice", "CWMS", (ClientLoginCallback)UnicastRemoteObject.exportObject((Client)exported.get(1), 0));
		login.login("bob", "CWMS", (ClientLoginCallback)UnicastRemoteObject.exportObject((Client)exported.get(2), 0));
		listener = new Inbox();
		otherServer = new Inbox();
		port = freePort();
		// The property points the server at the registry just created.
		write(home.resolve("config/properties/cwms.properties"), "LoginServer.URL.test=//127.0.0.1:" + loginPort);
		write(home.resolve("config/message/responses." + port),
				"MessageSource/Type=T5*/Job",
				"0;1;t;hecemail ops@mail.example",
				"0;1;t;cat $MESSAGEFILE > " + home + "/shell-$MESSAGESOURCE-$MESSAGETYPE.txt",
				"0;1;t;echoToMessageServer //127.1.1.1:" + otherServer.socket.getLocalPort(),
				"0;0;t;notifyCaviClients Red,3,alice \"$MESSAGESOURCE needs alice\"",
				"MessageSource/Type=T4*/Error",
				"0;1;f;notifyCaviClients Red,3 \"$MESSAGESOURCE reports an error\"",
				"MessageSource/Type=T3*/MissedHeartBeat",
				"0;1;f;notifyCaviClients Amber,2 \"$MESSAGESOURCE missed its heartbeat\"");
		// Must be set before the server is built, as its constructor reads the files under this
		// home.
		System.setProperty("CWMS_HOME", home.toString());
		server = new MessageServer(Integer.toString(port));
	}

	@AfterAll
	static void stop()
	{
		// Only raises the server's shutdown flag; the shared sockets are daemon threads.
		server.shuttingDown = true;
	}

	@Test
	void storesEachMessageAndLogsItButRejectsOneWithoutLength() throws Exception
	{
		send("T1Gage", "Reading", "Stage=12.5;");
		send("T1Dam", "Reading", "Elev=612.4;");
		// Has no MessageLength, so it is rejected and never stored.
		send(port, "From=T1Gage;MessageType=Bad;Message=no length");
		await("the records", () -> text("/T1Dam/Reading/////") != null);
		// The record written as T1Gage is found by an upper-case pathname as well.
		assertTrue(text("/T1GAGE/READING/////").endsWith(";From=T1Gage;MessageType=Reading;MessageLength=11;Message=Stage=12.5;"));
		assertNull(text("/T1Gage/Bad/////"));
		// Listed once, with the first file taken as the server's log.
		File[] logs = home.resolve("dated/message/logs").toFile().listFiles();
		// the message without a length is handled after the others
		await("the log", () -> log(logs[0]).contains("Unable to parse length of message body: From=T1Gage;MessageType=Bad"));
		assertTrue(log(logs[0]).contains(";From=T1Dam;MessageType=Reading;MessageLength=11;Message=Elev=612.4;\n"));
	}

	@Test
	void aListenerGetsTheLatestRecordsThenLiveMessagesUntilItLeaves() throws Exception
	{
		send("T2Gage", "Reading", "Stage=1;");
		await("the record", () -> text("/T2Gage/Reading/////") != null);
		// Adding a listener first replays the latest stored record for that source.
		send("Viewer", "AddListener", "ListenerURL=" + listener.url() + ";ListenTo=T2Gage;");
		await("the replay", () -> noticed(listener.texts, "From=T2Gage;MessageType=Reading;MessageLength=8;Message=Stage=1;"));
		send("T2Gage", "Reading", "Stage=2;");
		send("T2Other", "Reading", "Stage=3;");
		// A request for a source with no messages gets an error text instead of a subscription.
		send("Viewer", "AddListener", "ListenerURL=" + listener.url() + ";ListenTo=T2Nobody;");
		await("the refusal", () -> noticed(listener.texts, "Error! No messages on this server from T2Nobody!"));
		assertTrue(noticed(listener.texts, "Message=Stage=2;"));
		// Only the subscribed source is forwarded.
		assertFalse(noticed(listener.texts, "T2Other"));

		send("Viewer", "AddListener", "ListenerURL=" + listener.url() + ";ListenTo=T2Gage;ReplayHours=1;");
		await("the replay from the log", () -> noticed(listener.texts, "Replay Finished"));
		// With ReplayHours, lines come from the log with a UTCTime suffix, followed by "Replay
		// Finished".
		assertTrue(noticed(listener.texts, "Message=Stage=1;UTCTime="), "log lines replayed in one batch");
		send("Viewer", "RemoveListener", "ListenerURL=" + listener.url() + ";ListenTo=T2Gage;");
		send("T2Gage", "Reading", "Stage=4;");
		await("the last record", () -> text("/T2Gage/Reading/////").endsWith("Stage=4;"));
		// Gives a wrongly forwarded message time to arrive before checking that none did.
		Thread.sleep(500);
		assertFalse(noticed(listener.texts, "Stage=4;"));
	}

	@Test
	void aSourcePastItsHeartbeatIntervalGetsAMissedHeartBeatAlarm() throws Exception
	{
		send("T3Pump", "StatusIntervalMinutes", "StatusIntervalMinutes=1");
		// A non-numeric interval is not parsed, so no reporter is registered for T3Bad.
		send("T3Bad", "StatusIntervalMinutes", "StatusIntervalMinutes=soon");
		await("the reporter", () -> server.messageReporterHandler.getReportingClient("T3Pump") != null);
		assertNull(server.messageReporterHandler.getReportingClient("T3Bad"));
		// three minutes pass without a Status message
		Object reporter = server.messageReporterHandler.getReportingClient("T3Pump");
		for (String name : new String[] { "lastHeartbeatTime", "nextHeartbeatTime" }) {
			Field f = reporter.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// Backdating both times by 180000 ms (three minutes) against a one-minute interval
			// yields the "2 minutes overdue" text checked below.
			f.setLong(reporter, System.currentTimeMillis() - 180000L);
		}
		await("the missed heartbeat", () -> noticed(alice, "T3Pump missed its heartbeat"));
		assertTrue(text("/T3Pump/MissedHeartBeat/////").contains("Heartbeat is 2 minutes overdue for T3Pump"));
		assertTrue(server.alarmHandler.getAlarmListForSource("T3Pump").contains(" MissedHeartBeat/"));
		send("T3Pump", "Status", "OK");
		// A Status message clears the alarm, leaving the list as "/".
		await("the alarm to clear", () -> server.alarmHandler.getAlarmListForSource("T3Pump").equals("/"));
	}

	@Test
	void alarmsAreRaisedListedAndChangedByOperators() throws Exception
	{
		send("T4Pump", "Error", "Code=17;");
		await("the alarm notice", () -> noticed(bob, "T4Pump reports an error"));
		send("Viewer", "ListAlarmsForComponent", "ListenerURL=" + listener.url() + ";ComponentName=T4Pump;");
		send("Viewer", "ListAlarmsForComponent", "ListenerURL=" + listener.url() + ";ComponentName=T4Nobody;");
		await("the lists", () -> noticed(listener.texts, "AlarmListForComponent=T4Nobody;componentRecognized=false;"));
		String list = listener.texts.stream().filter(t -> t.startsWith("AlarmListForComponent=T4Pump;")).findFirst().get();
		// Keeps only the id, so this works while T4Pump has exactly one running alarm.
		String id = list.replaceAll(".*AlarmIDsCurrentlyRunning=/(a\\d+) Error/;", "$1");

		// Lacks the component and type, unlike the acknowledgement that follows.
		send("Operator", "AcknowledgeAlarm", "UserName=bob;");
		send("Operator", "AcknowledgeAlarm", "ComponentName=T4Pump;MessageType=Error;UserName=bob;");
		await("the acknowledgement", () -> noticed(alice, "acknowledged  alarm from T4Pump about Error"));
		send("Viewer", "GetDetailsForAlarm", "ListenerURL=" + listener.url() + ";AlarmID=" + id + ";");
		await("the details", () -> noticed(listener.texts, "state=acknowledged (bob)"));
		assertTrue(noticed(listener.texts, "DetailedStatusOfAlarm=" + id + ";alarmID=" + id + "; source=T4Pump; type=Error;"));
		assertTrue(noticed(listener.texts, "BodyOfLastMessage=Code=17;"));

		send("Operator", "DeactivateAlarm", "AlarmID=" + id + ";UserName=carol;");
		await("the deactivation", () -> noticed(alice, "deactivated alarm from T4Pump about Error"));
		// Sent after deactivation. The count below shows alice got only the first notice, so this
		// error raised none.
		send("T4Pump", "Error", "Code=18;");
		send("Operator", "ResetAlarm", "AlarmID=" + id + ";UserName=dave;");
		await("the reset", () -> server.alarmHandler.getAlarmListForSource("T4Pump").equals("/"));
		assertEquals(1, alice.stream().filter(n -> n.contains("T4Pump reports an error")).count());
	}

	@Test
	void aUserWithoutACallbackLeavesTheOthersNotified() throws Exception
	{
		LoginServerImpl login = (LoginServerImpl)exported.get(0);
		// Carol logs in without a callback, and the alarm must still reach alice and bob.
		UserIdKey carol = login.login("carol", "CWMS");
		try {
			send("T4Valve", "Error", "Code=1;");
			await("the notices", () -> noticed(alice, "T4Valve reports an error") && noticed(bob, "T4Valve reports an error"));
		} finally {
			// Logs carol out even if the wait fails, so later tests see only alice and bob.
			login.logout(carol);
		}
	}

	@Test
	void responsesRunACommandEchoTheMessageAndNotifyTheNamedUser() throws Exception
	{
		send("T5Gage", "Job", "Stage=9;");
		await("the notice", () -> noticed(alice, "T5Gage needs alice"));
		await("the echo", () -> noticed(otherServer.texts, "From=T5Gage;MessageType=Job;MessageLength=8;Message=Stage=9;"));
		Path shell = home.resolve("shell-T5Gage-Job.txt");
		await("the command", () -> Files.exists(shell) && shell.toFile().length() > 0);
		assertEquals("Stage=9;", Files.readString(shell));
		// The rule names alice, so bob gets nothing.
		assertFalse(noticed(bob, "T5Gage"));
		// the source is text to the shell, not a command
		send("T5`echo Dam`", "Job", "Stage=8;");
		Path literal = home.resolve("shell-T5`echo Dam`-Job.txt");
		await("the command", () -> Files.exists(literal) && literal.toFile().length() > 0);
		assertFalse(Files.exists(home.resolve("shell-T5Dam-Job.txt")));
	}

	@Test
	void controlMessagesCheckReloadLogAndStopTheServer(@TempDir Path dir) throws Exception
	{
		int stopPort = freePort();
		Path rules = dir.resolve("config/message/responses." + stopPort);
		write(rules, "# none yet");
		// Sets the output level keyed by this port.
		write(dir.resolve("config/properties/cwms.properties"), "messageServer.OutputLevel." + stopPort + "=1");
		// A separate JVM, so StopMessageServer can end the process and its exit code can be
		// checked.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-DCWMS_HOME=" + dir, "-cp",
				System.getProperty("java.class.path"), "wcds.message.MessageServer", Integer.toString(stopPort))
				.redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		try {
			// Waits until the port accepts connections, which marks the new server as ready.
			await("the server", () -> {
				try (Socket s = new Socket("127.0.0.1", stopPort)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			send(stopPort, MessageClient.constructMessage("Admin", "ControlMessage", "isServerAlive"));
			// Not a known control message, so it is only logged as unrecognized.
			send(stopPort, MessageClient.constructMessage("Admin", "ControlMessage", "Reboot"));
			// The rules are rewritten before reloadConfiguration, so the T6 Ping can only be
			// answered by the reloaded rules.
			write(rules, "MessageSource/Type=T6*/Ping", "0;1;t;echo $MESSAGESOURCE > " + dir + "/reloaded.txt");
			send(stopPort, MessageClient.constructMessage("Admin", "ControlMessage", "reloadConfiguration"));
			send(stopPort, MessageClient.constructMessage("T6Gage", "Ping", "x=1;"));
			send(stopPort, MessageClient.constructMessage("Admin", "ControlMessage", "logStatusInfo"));
			await("the reloaded response", () -> Files.exists(dir.resolve("reloaded.txt")));
			send(stopPort, MessageClient.constructMessage("Admin", "ControlMessage", "StopMessageServer"));
			assertTrue(p.waitFor(40, java.util.concurrent.TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
			String log = new String(Files.readAllBytes(dir.resolve("dated/message/logs").toFile().listFiles()[0].toPath()));
			assertTrue(log.contains("Unrecognized ControlMessage: "));
			// Five pieces mean four status dumps: at start, before and after the reload, and for
			// logStatusInfo.
			assertEquals(5, log.split("Current Message Server Status Information").length, "start, reload (before, after), logStatusInfo");
			assertTrue(log.contains("Message Source=T6*   Type=Ping   Number of actions=1   Times triggered=1"));
			assertTrue(log.contains("All threads stopped, goodbye!"));
		} finally {
			// Kills the process if any step above failed before it stopped.
			p.destroyForcibly();
		}
	}

	@Test
	void responseFilesAndServerUrlsAreChecked() throws Exception
	{
		Path rules = home.resolve("rules.txt");
		write(rules, "0;1;t;echo before any header", "MessageSource/Type=A*/B", "0;-1;t;echo bad life",
				"0;1;t;notifyCaviClients Blue,1 \"bad color\"", "0;1;t;notifyCaviClients Red,5 \"bad priority\"",
				"0;1;t;echoToMessageServer //127.0.0.1:17000", "2;0;false;echo good $MESSAGESOURCE",
				"MessageSource/Type=C/");
		Vector responses = new Vector();
		StringBuffer errors = MessageResponse.loadResponsesFromFile(server, rules.toString(), responses);
		assertEquals(1, responses.size());
		MessageResponse response = (MessageResponse)responses.get(0);
		assertEquals(1, response.actionToDoList.size());
		assertEquals("2; 0; false; echo good $MESSAGESOURCE", response.actionToDoList.get(0).toString());
		// "A*" matches sources beginning with A; the type matches "b" regardless of case but not
		// "bb".
		assertTrue(response.isMatch("Abc", "b") && !response.isMatch("Abc", "bb") && !response.isMatch("xA", "B"));
		assertEquals(6, errors.toString().split("Error parsing line").length - 1, errors.toString());
		assertTrue(errors.toString().contains("Invalid priority, not 1, 2, or 3"));

		// Null means accepted; a URL without "//", the host.example name or port 5 each return a
		// message.
		assertNull(MessageServer.checkURL("//127.1.1.1:17000"));
		assertNotNull(MessageServer.checkURL("127.0.0.1:17000"));
		assertNotNull(MessageServer.checkURL("//host.example:17000"));
		assertNotNull(MessageServer.checkURL("//127.1.1.1:5"));
	}
}
