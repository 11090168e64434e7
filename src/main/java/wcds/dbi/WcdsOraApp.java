/*
 * Starts the DBI as an RMI server process. The static initializer runs first and picks the port.
 * main then sets JVM-wide defaults and the worker count. createRmiHandler builds the handler from
 * those static values, and its workers must log in before the server starts. Any failure exits
 * with -1.
 */
package wcds.dbi;

import hec.heclib.dss.HecDSSFileAccess;
import hec.message.StatusReportingServer;
import hec.rmi.server.PortRange;
import hec.server.ControllableServerImpl;
import hec.server.PortableRmiObject;
import hec.server.RMIServer;

import java.util.TimeZone;

import rma.util.RMAIO;

import wcds.lang.WcdsProperties;

public class WcdsOraApp extends RMIServer
{
	public static final boolean TIMING_ENABLED = false;
	
	protected static WcdsOraApp _app = null;
	public static WcdsOraApp app() { return _app; }
	
	public static void main(String[] args)
	{
		System.out.println("****************          Starting DBI          ****************");
		
		System.setProperty("CWMS_SERVER_NAME", "DbiHandler");
		System.setProperty("java.util.logging.config.class","hec.server.ServerJavaLoggerLoader");
		// Replacing the process-wide default means every date without an explicit zone is read in
		// GMT.
		String strMyDBTimezoneID = "GMT";
		TimeZone tzDB = TimeZone.getTimeZone(strMyDBTimezoneID);
		TimeZone.setDefault(tzDB);
		
		// prevent severe errors in vm from crashing DBI
		HecDSSFileAccess.catchSevereErrors();
		HecDSSFileAccess.zset("HANDLE", "ON", 0);
	
		// parse command line ---------------------------------//
		Thread.currentThread().setName("WcdsOraApp");
		int bindPort = RMIServer.getBindPort(args);
		PortRange.setPrefix("DbiHandler");
		RMIServer.port = port;
		ControllableServerImpl.setupStdOutStdErr();
		_app = new WcdsOraApp();
		boolean tf=false;
		
		String str = System.getProperty("cwms.dbi.workerThreads");
		// Integer.MIN_VALUE is treated as no usable value, so a missing or unparsable property
		// keeps the default of 4 workers.
		int num = RMAIO.parseInt( str );
		if( num != Integer.MIN_VALUE)
		{
			_numWorkers =  num;
			if(WcdsProperties.WCDS_DEBUG >= 1) System.out.println("Number of worker threads = " + _numWorkers + ".");
		}
		else System.out.println("DBI Property 'cwms.dbi.workerThreads' is undefined, using default value: " + _numWorkers+ ".");

		
	    System.out.println("Starting DBI Sub-Processes");

	    try
	    {
	    	tf=_app.createRmiHandler(bindPort);
	    }
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
	    // tf stays false both when createRmiHandler fails and when it throws, so either case
	    // exits.
	    if(!tf)
	    {
	    	System.out.println("Can not start RMI server. Shutting Down."); 
	    	System.exit(-1);
	    }
	    
	}
	
	public static int getWorkerCount()
	{
		return _numWorkers;
	}
	
	private boolean createRmiHandler(int bindPort)
	{			
			try
			{
				int numThreads = WcdsOraApp.getWorkerCount();
				ClassLoader sysCl = ClassLoader.getSystemClassLoader();
				
				ClassLoader cl = this.getClass().getClassLoader();
				// use the portable RMI class loader unless server-side security is disabled
				if( !Boolean.getBoolean("noServerSideSecurity") )
				{
					String proxyCP = System.getProperty("proxyServer.classpath");
					cl = PortableRmiObject._dcl;
				}
				
				Object [] args = {new Integer(port),new Integer(numThreads)};
				Class [] clArgs = {Integer.TYPE, Integer.TYPE};
			   
				// The handler is built reflectively through the chosen loader via an (int port,
				// int workers) constructor, e.g. (8888, 4) with defaults.
				Class cls = cl.loadClass("wcds.dbi.server.RmiDbiHandlerImpl");
				_rdhi=(ServerDbiHandler)cls.getDeclaredConstructor(clArgs).newInstance(args);
				System.out.println(_rdhi.getClass().getClassLoader());
				((PortableRmiObject)_rdhi).setBindPort(bindPort);
				setServer((PortableRmiObject)_rdhi);
				connectToMessageServer((StatusReportingServer) _rdhi);
				// Workers log in before startServer, so no client reaches a handler without
				// database sessions.
				boolean connected = _rdhi.startWorkers();
				if (!connected){
					System.out.println("Unable to login to Oracle. Shutting Down.");
					System.exit(-1);
				}
				startServer();
				startStatusReporting((StatusReportingServer) _rdhi,"dbi.StatusIntervalMinutes");
			}
			catch (Exception e)
			{
				System.out.println("Error Creating RMI DBI Handler " + e);
				System.out.println(e.getMessage());
				e.printStackTrace();
				return false;
			}
			return true;
	}
	
	static int port = 8888;
	static int _numWorkers = 4;

	static ServerDbiHandler _rdhi = null;

	static 
	{	
		DbiProperties.load();
		WcdsProperties.load();
		
		String s = System.getProperty("cwms.dbi.server");
		if( s!=null && s.length()>0) // if it's set, break out port number
		{
			int idx = s.lastIndexOf(":");
			int idx2 = s.lastIndexOf("/");
			if(idx>0 && idx2>idx)
			{
				port = RMAIO.parseInt(s.substring(idx+1,idx2),-1);
				if(port==-1) // default to cwms.dbi.RmiDbiHandlerPort property
				{
					port = RMAIO.parseInt(System.getProperty("cwms.dbi.RmiDbiHandlerPort","8888"));
					System.out.println("Using port "+port+" from cwms.dbi.RmiDbiHandlerPort");
				}
				else 
				{
					System.out.println("Using port "+port+" from cwms.dbi.server property "+s);
				}
			}
		}
	}

	
}
