/*
 * Logs in at the login server, runs one command on the daemon, then prints the daemon's state, its
 * peer's state and whether its file-sync daemon is active; the finally block logs out even when a
 * call fails.
 */
package admin;

import cwms.coop.csinterface.CoopDaemon;

import hec.csinterface.RmiLogin;
import hec.lang.UserIdKey;
import hec.rmi.Naming;

/**
 * The server administration tool's part for the COOP daemons (its coop tab): logs the user in at
 * the login server, then asks the daemon for its state, switches it or pushes its topology file.
 * Arguments: <login server url> <user> <daemon url> state|active|standby|push
 */
public class CoopAdmin
{
	public static void main(String[] args) throws Exception
	{
		RmiLogin login = (RmiLogin)Naming.lookup(args[0]);
		UserIdKey user = login.login(args[1], "ServerAdmin");
		try {
			CoopDaemon daemon = (CoopDaemon)Naming.lookup(args[2]);
			// Any word other than push or state switches the daemon: active sends 0, and every
			// other word sends 1.
			if (args[3].equals("push")) System.out.println(daemon.pushTopologyFile(true));
			else if (!args[3].equals("state")) System.out.println("switched: " + daemon.setCoopState(args[3].equals("active") ? 0 : 1, true, true));
			System.out.println(args[2] + ": " + daemon.getCurrentStateString() + ", remote "
					+ daemon.getRemoteDaemon().getCurrentStateString() + ", file-sync active " + daemon.getFileSyncDaemon().isActiveMachine());
		} finally {
			login.logout(user);
		}
	}
}
