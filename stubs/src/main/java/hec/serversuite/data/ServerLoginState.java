/*
 * Stand-in for the vendor type hec.serversuite.data.ServerLoginState (part of the client program's
 * server login; the client program is a host program): not logged in, logged in at a login server,
 * or admitted by the servers' access lists.
 */
package hec.serversuite.data;

public enum ServerLoginState
{
	LOGGED_OUT, LOGGED_IN, ACL
}
