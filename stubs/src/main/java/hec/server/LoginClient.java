/*
 * Stand-in for the client program's login (the client program is a host program, not rebuilt): logs
 * a user in to a login server with a callback that prints every notice servers post to it.
 * Start: hec.server.LoginClient <login server url, //host:port> <user> [<app name, default CWMS>];
 * it stays logged in until stopped.
 */
package hec.server;

import hec.csinterface.ClientLoginCallback;
import hec.csinterface.RmiLogin;

import java.awt.Color;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class LoginClient implements ClientLoginCallback
{
	public static void main(String[] args) throws Exception
	{
		RmiLogin login = (RmiLogin)Naming.lookup(args[0] + "/LoginServer");
		LoginClient client = new LoginClient();
		login.login(args[1], args.length > 2 ? args[2] : "CWMS", (ClientLoginCallback)UnicastRemoteObject.exportObject(client, 0));
		System.out.println("Logged in as " + args[1] + " at " + args[0]);
	}

	private static String rgb(Color c)
	{
		return c == null ? "none" : c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	public void postDataStreamStatus(String dataStreamName, String message, Color buttonColor)
	{
		System.out.println("DataStreamStatus " + dataStreamName + " [" + rgb(buttonColor) + "]: " + message);
	}

	public void postAlarmMessage(String message, Color foreground, Color background)
	{
		System.out.println("AlarmMessage [" + rgb(foreground) + " on " + rgb(background) + "]: " + message);
	}
}
