package cwms.coop.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cwms.coop.csinterface.CoopDaemon;

import hec.csinterface.RmiLogin;
import hec.lang.ServerSecurityException;
import hec.lang.UserIdKey;
import hec.rmi.Naming;
import hec.server.LoginServerImpl;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.cavi.CaviRmiApp;
import wcds.dbi.RmiDbiHandler;
import wcds.dbi.WcdsOraAppTest;

/**
 * Two sites as the README starts them, each in its own processes: site A (primary, 127.0.0.2)
 * with the login and client-app servers, site B (backup, 127.0.0.3) with the DBI; a COOP daemon
 * and a file-sync daemon at each.
 */
public class CoopDaemonImplTest
{
	@TempDir
	static Path dir;
	/**
	 * Every child process in launch order: 0 cavi (A), 1 dbi (B), 2 coop B, 3 coop A, 4 fileSync
	 * A, 5 fileSync B. The topology test relies on index 4 being site A's file-sync daemon.
	 */
	static final List<Process> processes = new ArrayList<Process>();
	static Path homeA, homeB;
	/**
	 * portA and portB are the two COOP daemon ports, and site() writes them into the copied
	 * configs, so they must be set before site() is called.
	 */
	static int portA, portB, loginPort;
	static String dbiUrlA, dbiUrlB;
	static RmiLogin login;
	static CoopDaemon daemonA, daemonB;
	static CaviRmiApp cavi;
	static RmiDbiHandler dbiB;

	/**
	 * Binds port 0 so the operating system picks an unused port, and returns its number after the
	 * socket is closed again.
	 */
	static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	/** A site's CWMS_HOME with the shipped samples, the coop ports set to free ones. */
	static Path site(String name, String ip, String settings) throws IOException
	{
		// The four shipped samples are read from the working directory's config folder. The ports
		// 20010 and 20020, matched with a space on each side so that only whole fields change, are
		// replaced by portA and portB.
		Path home = dir.resolve(name);
		for (String f : new String[] {"coop/topology", "acl/CoopDaemon.acl", "acl/CaviServer.acl", "acl/permissions.properties"})
		{
			Path to = home.resolve("config/" + f);
			Files.createDirectories(to.getParent());
			Files.writeString(to, Files.readString(Path.of("config", f)).replace(" 20010 ", " " + portA + " ").replace(" 20020 ", " " + portB + " "));
		}
		Files.createDirectories(home.resolve("config/properties"));
		// With -Djdk.net.hosts.file, a child JVM resolves the local host name to this site's own
		// address, so each process identifies itself as site A or site B.
		Files.writeString(home.resolve("hosts"), ip + " " + InetAddress.getLocalHost().getHostName() + "\n127.0.0.1 localhost\n");
		// The active and standby commands touch marker files in the site home, and the switching
		// test checks those files exist.
		Files.writeString(home.resolve("config/properties/coop.properties"), "activeProcess1=touch " + home.resolve("became-active")
				+ "\nstandbyProcess1=touch " + home.resolve("became-standby") + "\n");
		Path props = home.resolve("config/properties/cwms.properties");
		// Keeps any cwms.properties already in the home and appends settings. Site B's home was
		// passed to WcdsOraAppTest.setUp before site() runs.
		Files.writeString(props, (Files.exists(props) ? Files.readString(props) : "") + settings);
		return home;
	}

	static void start(Path home, String name, String... args) throws IOException
	{
		// The child uses the test's own java binary and classpath, plus the site's CWMS_HOME and
		// hosts file; args supplies the main class followed by its arguments.
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-DCWMS_HOME=" + home, "-Djdk.net.hosts.file=" + home.resolve("hosts"), "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		// Standard output and standard error both go to <name>.log in the site home. The Process
		// is recorded so that stopSites can kill it.
		processes.add(new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(home.resolve(name + ".log").toFile()).start());
	}

	/**
	 * Polls every 200 ms and returns the first value that is neither null nor Boolean.FALSE.
	 * Exceptions are swallowed until i reaches 151, the 152nd call after 151 sleeps (about 30 s).
	 * At that point an exception is rethrown, or a falsy result ends in IllegalStateException.
	 */
	static <T> T until(Callable<T> value) throws Exception
	{
		for (int i = 0; ; i++)
		{
			try {
				T v = value.call();
				if (v != null && !Boolean.FALSE.equals(v)) return v;
			} catch (Exception e) {
				if (i > 150) throw e;
			}
			if (i > 150) throw new IllegalStateException("timed out; see the logs in " + dir);
			Thread.sleep(200);
		}
	}

	@BeforeAll
	static void startSites() throws Exception
	{
		portA = freePort();
		portB = freePort();
		loginPort = freePort();
		dbiUrlA = "//127.0.0.1:" + freePort() + "/DbiHandler";
		homeB = dir.resolve("siteB");
		// homeB is assigned first because setUp takes it. The int it returns is the port that the
		// DBI process is started on below.
		int dbiPort = WcdsOraAppTest.setUp(homeB, "cwms");
		dbiUrlB = "//127.0.0.1:" + dbiPort + "/DbiHandler";
		// Site A's properties point its DBI at dbiUrlA and its client-app server at the login
		// port. The switching test expects cavi.getDbiUrl() to return to dbiUrlA once A is active
		// again.
		homeA = site("siteA", "127.0.0.2", "cwms.dbi.server=" + dbiUrlA + "\ncwms.cavi.server.hostip=127.0.0.1\ncwms.cavi.server.port=" + loginPort + "\n");
		site("siteB", "127.0.0.3", "");

		// RMI stubs exported by this JVM, the login server's included, advertise 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// The login server runs inside the test JVM rather than as a child, so it is not added to
		// processes.
		LoginServerImpl.main(new String[] {String.valueOf(loginPort)});
		login = (RmiLogin)Naming.lookup("//127.0.0.1:" + loginPort + "/LoginServer");
		UserIdKey admin = login.login("admin", "test");
		start(homeA, "cavi", "wcds.cavi.server.CaviServerApp", String.valueOf(loginPort));
		start(homeB, "dbi", "wcds.dbi.WcdsOraApp", String.valueOf(dbiPort));
		// B looks for A first and finds it still unknown: B takes its startup state and sets A to the other
		start(homeB, "coop", "cwms.coop.server.CoopDaemonApp", String.valueOf(portB));
		// Two seconds lets B's daemon make its lookup of A before A's daemon exists.
		Thread.sleep(2000);
		start(homeA, "coop", "cwms.coop.server.CoopDaemonApp", String.valueOf(portA));
		daemonA = until(() -> (CoopDaemon)Naming.lookup("//127.0.0.2:" + portA + "/CoopDaemon"));
		daemonB = until(() -> (CoopDaemon)Naming.lookup("//127.0.0.3:" + portB + "/CoopDaemon"));
		// The tests take state 0 as active and 1 as standby. This waits until A is 0, B is 1 and
		// B's state string no longer mentions switching.
		until(() -> daemonA.getCurrentState() == 0 && daemonB.getCurrentState() == 1 && !daemonB.getCurrentStateString().contains("switching"));
		login.logout(admin);
		start(homeA, "fileSync", "cwms.coop.fileSync.server.FileSyncDaemonImpl", String.valueOf(portA));
		start(homeB, "fileSync", "cwms.coop.fileSync.server.FileSyncDaemonImpl", String.valueOf(portB));
		// Waits until each COOP daemon returns a non-null file-sync daemon.
		until(() -> daemonA.getFileSyncDaemon() != null && daemonB.getFileSyncDaemon() != null);
		cavi = until(() -> (CaviRmiApp)Naming.lookup("//127.0.0.1:" + loginPort + "/CaviServer"));
		dbiB = until(() -> (RmiDbiHandler)Naming.lookup(dbiUrlB));
	}

	@AfterAll
	static void stopSites()
	{
		for (Process p : processes) p.destroyForcibly();
	}

	/** Switches the daemon's site to the state as the user logged in. */
	static boolean switchAs(String user, CoopDaemon daemon, int state) throws Exception
	{
		// The switch is made while the named user is logged in, and the finally block logs out
		// even when setCoopState throws. The result is setCoopState's boolean.
		UserIdKey key = login.login(user, "test");
		try {
			return daemon.setCoopState(state, true, true);
		} finally {
			login.logout(key);
		}
	}

	@Test
	void aSwitchReachesTheOtherSiteTheKeyFileTheServersAndRunsTheCommands() throws Exception
	{
		assertTrue(daemonA.isActiveMachine());
		assertEquals("standby", daemonB.getCurrentStateString());
		assertEquals("COOP", daemonB.getCoopType());
		assertNotNull(daemonB.getStartTime());

		// Switching B to state 0 makes it active; every assertion below checks one of the things
		// that follow A to standby.
		assertTrue(switchAs("admin", daemonB, 0));
		assertEquals(0, daemonB.getCurrentState());
		assertTrue(daemonB.isActiveMachine());
		assertEquals("standby", daemonA.getCurrentStateString());
		assertFalse(daemonA.isActiveMachine());
		assertEquals("systemCoopState=active", Files.readString(homeB.resolve("dated/coop/coopKey")));
		assertEquals("systemCoopState=standby", Files.readString(homeA.resolve("dated/coop/coopKey")));
		assertTrue(daemonB.getFileSyncDaemon().isActiveMachine());
		assertFalse(daemonA.getFileSyncDaemon().isActiveMachine());
		// B's DBI becomes active but does not report itself as primary.
		assertTrue(dbiB.isActive());
		assertFalse(dbiB.isPrimary());
		assertEquals(dbiUrlB, cavi.getDbiUrl());
		assertTrue(cavi.getDbi().isDbiConnected());
		assertTrue(Files.exists(homeB.resolve("became-active")));
		assertTrue(Files.exists(homeA.resolve("became-standby")));

		// Switching A back to 0 puts B at 1 again and restores the state the other tests assert.
		assertTrue(switchAs("admin", daemonA, 0));
		assertEquals(1, daemonB.getCurrentState());
		assertFalse(dbiB.isActive());
		assertEquals(dbiUrlA, cavi.getDbiUrl());
		assertTrue(Files.exists(homeA.resolve("became-active")));
	}

	@Test
	void aSwitchByAUserWithoutTheCoopPermissionIsRefused() throws Exception
	{
		// A logged-in guest is refused with ServerSecurityException.
		assertThrows(ServerSecurityException.class, () -> switchAs("guest", daemonA, 1));
		// nobody logged in: the list admits this machine, the permission is still wanted
		assertThrows(ServerSecurityException.class, () -> daemonA.setCoopState(1, true, true));
		// Neither refused call changed either site's state.
		assertEquals(0, daemonA.getCurrentState());
		assertEquals(1, daemonB.getCurrentState());
	}

	@Test
	void thePushedTopologyFileIsReloadedOnTheOtherSite() throws Exception
	{
		// An appended marker line makes A's topology differ from B's copy, so the equality check
		// below proves that the push arrived.
		Path file = homeA.resolve("config/coop/topology");
		Files.writeString(file, Files.readString(file) + "# pushed\n");
		assertEquals(CoopDaemonImpl.TOPOLOGY_FILE_PUSH_SUCCESSFUL_MSG, daemonA.pushTopologyFile(true));
		assertEquals(Files.readString(file), Files.readString(homeB.resolve("config/coop/topology")));
		assertEquals(0, daemonA.getCurrentState());
		assertEquals(1, daemonB.getCurrentState());

		// with this site's file-sync daemon gone, the push is reported failed
		processes.get(4).destroyForcibly().waitFor();
		assertEquals(CoopDaemonImpl.FAILED_TO_TRANSFER_TO_REMOTE_MSG, daemonA.pushTopologyFile(true));
		// The replacement is appended to processes so that stopSites kills it. Waiting until it is
		// primary again leaves a working file sync for the other tests.
		start(homeA, "fileSync2", "cwms.coop.fileSync.server.FileSyncDaemonImpl", String.valueOf(portA));
		until(() -> daemonA.getFileSyncDaemon().isPrimaryMachine());
	}

	@Test
	void daemonsFindEachOtherAndTheirServers() throws Exception
	{
		// Looking up B's address from A reaches the standby daemon, and B's remote daemon is the
		// active one.
		assertEquals("standby", daemonA.findDaemon("127.0.0.3").getCurrentStateString());
		assertEquals("active", daemonB.getRemoteDaemon().getCurrentStateString());
		// Both daemons list the in-process login server's URL.
		assertTrue(daemonA.getLoginServerUrls().contains("//127.0.0.1:" + loginPort + "/LoginServer"));
		assertTrue(daemonB.getLoginServerUrls().contains("//127.0.0.1:" + loginPort + "/LoginServer"));
		// an address neither site knows ends the search at the remote instead of going round
		assertNull(daemonA.findDaemon("127.0.0.9"));
	}

	@Test
	void theClientAppServerStartsItsServersAndReports() throws Exception
	{
		// HfpServer is bound in the RMI registry on the login port, the same registry CaviServer
		// is looked up in.
		cavi.createHfpServer();
		assertTrue(Arrays.asList(LocateRegistry.getRegistry(loginPort).list()).contains("HfpServer"));
		assertNotNull(cavi.getHmsServer());
		// The text of status object 0 contains the client-app server's URL on the login port.
		assertTrue(cavi.getStatusObject(0).toString().contains(":" + loginPort + "/CaviServer"));
	}
}
