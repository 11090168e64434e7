/*
 * Creates the client first, then sets the time window before any read. The first id is read alone,
 * then all ids from the third argument on are read together.
 */
package script;

import hec.client.ClientApp;
import hec.db.DisplayOracleTS;
import hec.hecmath.HecMath;

import java.util.Arrays;

import wcds.script.Oracle;

/**
 * The client program's part for a user's script that reads time series with wcds.script.Oracle:
 * the running client (ClientApp), whose server properties are here the system properties (such as
 * wcds.dbi.server), in the English unit system; then the script's calls. Arguments:
 * <start> <end> <tsId>...
 */
public class OracleScript
{
	public static void main(String[] args)
	{
		new ClientApp(System.getProperties(), DisplayOracleTS.ENGLISH);
		Oracle.setTimeWindow(args[0], args[1]);
		System.out.println("read(" + args[2] + "): " + Oracle.read(args[2]));
		// For the arguments "s e A B", this reads A alone, then A and B together.
		for (HecMath math : Oracle.read(Arrays.copyOfRange(args, 2, args.length)))
		{
			System.out.println("read(String[]): " + math);
		}
		System.exit(0);
	}
}
