/*
 * Starts the validate/transform RMI proxy server, registered under the name "ValidateTransform"
 * and backed by ValidateTransformControlImpl. main prepares stdout/stderr, reads the bind port
 * from the arguments and sets the port-range prefix before constructing the server. The
 * constructor stores the resulting server object in a static field so that main can tell whether
 * startup succeeded.
 */
package wcds.dataAcquisition.transform;

import hec.rmi.server.PortRange;
import hec.server.ControllableServerImpl;
import hec.server.RMIProxyServer;

import java.rmi.RemoteException;

public class ValidateTransformServer extends RMIProxyServer
{
    private static String _rmiObjName = "ValidateTransform";
    private static ValidateTransformControl _impl;

	public ValidateTransformServer(int bindPort) throws RemoteException
    {
         super("wcds.dataAcquisition.transform.ValidateTransformControlImpl", 
             "validate-transform.StatusIntervalMinutes", "ValidateTransform", bindPort);
	     // The cast assumes the proxy's server object implements ValidateTransformControl; a
	     // different type throws ClassCastException, which main catches.
	     _impl = (ValidateTransformControl)_server;
    }
    public static void main (String[] args)
    {
        ControllableServerImpl.setupStdOutStdErr();
        int bindPort = getBindPort(args);
        PortRange.setPrefix(_rmiObjName);
        String[] newArgs = null;
        if (setRmiPort(args) > 0)
        {
            newArgs = new String[args.length -1];
            System.arraycopy(args, 1, newArgs, 0, newArgs.length);
        }
        else
        {
            newArgs = args;
        }
        try 
        {
			new ValidateTransformServer(bindPort);
            // _impl is set only by the constructor, so null here means no server object was
            // produced, and the process exits with status 1.
            if (_impl != null)
            {
                System.out.println("ValidateTransformServer started");
            } 
            else
            {
                System.out.println("Failed to start ValidateTransformServer");
                System.exit(1);
            }
		} 
        catch (Exception e)
        {
            System.out.println("ValidateTransformServer.main():exception: " +
                e.getMessage());
            e.printStackTrace();
        }
    }
}
