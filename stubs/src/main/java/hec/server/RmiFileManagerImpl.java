/*
 * Stand-in for the system's file manager servers (their code can't be had): the file manager
 * (hec.csinterface.RmiFileManager, bound as "FileManager") on the files of this machine, by path,
 * and the DSS file manager (hec.heclib.dss.DSSManagerImpl, bound as "DssFileManager"). Start:
 * hec.server.RmiFileManagerImpl <port>; both are bound in the registry on the port.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSManagerImpl;
import hec.io.Identifier;

import java.io.File;
import java.io.IOException;

public class RmiFileManagerImpl extends PortableRmiObject implements RmiFileManager
{
	public RmiFileManagerImpl(int port)
	{
		super(port);
		setName("FileManager");
	}

	public static void main(String[] args)
	{
		int port = RMIServer.getBindPort(args);
		for (PortableRmiObject server : new PortableRmiObject[] {new RmiFileManagerImpl(port), new DSSManagerImpl(port)}) {
			server.setBindPort(port);
			server.rebindServer();
			System.out.println(server.getName() + " bound at " + server.getServerUrl());
		}
	}

	public boolean isAlive()
	{
		return true;
	}

	public Identifier openFile(String user, Identifier request)
	{
		return new File(request.getPath()).isFile() ? request : null;
	}

	public Identifier newFile(String user, Identifier request)
	{
		File file = new File(request.getPath());
		try {
			if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			return null;
		}
		return request;
	}
}
