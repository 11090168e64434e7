/*
 * Stand-in for the vendor remote interface hec.csinterface.RmiFileManager (the file manager server
 * can't be had): files on the file manager's host, by Identifier. Only the methods the project calls.
 */
package hec.csinterface;

import hec.io.Identifier;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiFileManager extends Remote
{
	/** Answers when the server runs. */
	boolean isAlive() throws RemoteException;

	/** The file, or null when it does not exist. */
	Identifier openFile(String user, Identifier request) throws RemoteException;

	/** Makes the file (empty) and returns it. */
	Identifier newFile(String user, Identifier request) throws RemoteException;
}
