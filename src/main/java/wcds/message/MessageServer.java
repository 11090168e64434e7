package wcds.message;

import hec.heclib.dss.HecDSSFileAccess;
import hec.io.PeriodicLogger;
import hec.message.MessageConst;
import hec.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.logging.OutputStreamLogger;

import wcds.message.response.ActionToDo;
import wcds.message.response.MessageResponse;
import wcds.message.response.ProcessWatcher;
import wcds.message.response.UpdateCaviClients;
import wcds.util.LogPrintWriter;

/**
 * The MessageServer waits for MessageClients to send status messages and
 * then takes actions -- such as sending out notifications to CAVI displays,
 * logging the reports to file, and writing them to a DSS file.
 * <p>
 * <b>Usage:</b>
 * <p>
 *     java wcds.message.MessageServer portNumber
 * <p>
 * <b>Example:</b>
 * <p>
 *      java wcds.message.MessageServer 10101
 * <p>
 * The server uses the following properties:
 * <p><blockquote>
 * CWMS_HOME -- defaults to ".", but you should set it to the home directory of CWMS.
 * <p>
 * messageServer.OutputLevel.<i>portNumber</i> (defaults to 0) -- controls verbosity
 * of the MessageServer output.
 * <p>
 * LoginServer.URL.<i>name</i> -- specifies the //ip.address:port of a login server;
 * one UpdateCaviClients object is created for each of these properties.
 * <p>
 * </blockquote><p>
 * From the Java command line, use <code>-Dproperty=value</code> to set properties.
 * <p>
 * The MessageServer runs these threads in its own JVM:
 * <ul>
 * <li> WatchForMessageClients -- accepts new connections from MessageClients and
 * queues them for later processing by...
 * <li> ReadFromSocket -- reads messages from the MessageClients and passes them off
 * to a MessageTaker.
 * <li> ProcessWatcher -- watches spawned-off jobs.
 * </ul>
 * <p>
 */
public class MessageServer implements MessageConst {

    // the properties from the cwms.properties file
    private Properties prop = new Properties();

    // utility used to test whether a file's modification time has changed
    private Util fileModUtil = new Util();
    
    // the time at which this server was started
    long serverStartTime = System.currentTimeMillis();

    // was there a problem with the configuration?
    public boolean configLoadError = false;

    // the port on which this server runs -- this globally defines this server
    // for multiple servers
    private String  portString  = null;
    private int     portNumber  = -1;
    private String  thisServerIPAddress = null;
    private String  thisServerURL       = null;

    // the properties file name
    private String propFilename = null;

    // the message response responseFilename
    private String responseFilename = null;
    
    // the status info lines
    private Vector serverInfo = new Vector();
    private static final int MAX_OPEN_SOCKETS = 10000;
    private static final int MAX_SERVER_INFO_LINES = 100;

    // the thread that watches all subprocesses
    private ProcessWatcher processWatcher = null;

    // the thread that listens for new MessageClients to report things
    private WatchForMessageClients watchForMessageClients = null;

    /** one UpdateCaviClients object per configured login server URL. */
    private UpdateCaviClients[] uccs = null;
    static final long MSECS_PER_HOUR = 3600000L;
    static final SimpleDateFormat msgClientUTCSdf = Util.getSdfMsgTimeSecUTCObj();

    /** the DSS filename where all messages are stored. */
    String dssFilename = null;

    /** the list of client sockets that have reported a message -- for the
     * ReadFromSocket thread to read and process, and for the
     * WatchForMessageClients thread to add to. */
    Vector socketList = new Vector();

    /** the thread that reads messages from MessageClients and hands
     * them to a MessageTaker. */
    ReadFromSocket readFromSocket = null;

    /** the rules for responding to messages.
     *
     * @see MessageResponse
     */
    Vector responseList = new Vector();

    /** this handler keeps track of which clients are watching real-time
     * server status reports. */
    MessageListenerHandler messageListenerHandler = null;

    /** this handler keeps track of the MessageClients that report to
     * this MessageServer. */
    MessageReporterHandler messageReporterHandler = null;

    /** this handler reads the DSS file and responds to requests that
     * just want information from the DSS file. */
    MessageReader messageReader = null;

    /** this handler keeps track of alarms. */
    AlarmHandler alarmHandler = null;

    /** the level of output written to the day log. */
    public int outputLevel = 8;

    /** the day-based PrintWriter */
    public LogPrintWriter dayLog = null;

    /** this flag tells the other threads to close down gracefully. */
    public boolean shuttingDown = false;
    
    /** the home directory of CWMS, from the CWMS_HOME system property. */
    public String CWMS_HOME = ".";

    /** the shell used to execute commands. */
    public String[] shellSyntax = new String[] {"/bin/sh", "-c"};       // unix default
    
    /** instantiate a new MessageServer class and set up the
     * various sockets etc. to listen for MessageClients.
     * @param portString the port number this MessageServer runs on.
     */
    MessageServer(String portString) {
        this.portString = portString;
        set();
    }

    /** set up server with initial properties, launch all threads,
     * and get things going. */
    void set() {
        // A non-numeric argument parses to 0 and fails the range check. Only ports 1000 to 65535
        // are accepted.
        portNumber = Util.parseInt(portString,0);
        if (portNumber < 1000  ||  portNumber > 0xffff) {
            System.out.println("\n =================================================================");
            System.out.println(" MessageServer - Usage:  MessageServer portNumber");
            System.out.println(" portNumber out of range 1000 to 65535 - " + portString);
            System.exit(-1);
        }
         
        System.getProperty("CWMS_HOME", ".");
        CWMS_HOME = System.getProperty("CWMS_HOME", ".");
        dayLog = new LogPrintWriter(CWMS_HOME + "/dated/message/logs", "MessageServer." + portString, ".log", "dy", false, false);
        HecDSSFileAccess.catchSevereErrors();
        HecDSSFileAccess.zset("HANDLE", "ON", 0);
        
        dssFilename = CWMS_HOME + "/dated/message/MessageServer." + portString + ".dss";
        
        try {
            thisServerIPAddress = java.net.InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception e) {
            thisServerIPAddress = "unknown";
        }
        // Takes the form //address:port. The address is "unknown" if the local host lookup failed.
        thisServerURL = "//" + thisServerIPAddress + ":" + portNumber;
        
        // check to see if this is windows.  If so, change the shell syntax
        // to "cmd.exe /c"
        String osname = System.getProperty("os.name", "unknown").toLowerCase();
        // os.name containing "win" switches commands to run under cmd.exe /c instead of /bin/sh
        // -c.
        if (osname.indexOf("win") >= 0) {
        	shellSyntax[0] = "cmd.exe";
        	shellSyntax[1] = "/c";
        }
        
        saveInfoLine("");
        saveInfoLine(" --------------------------------------------------------------------");
        saveInfoLine(" --- MessageServer Version 1.13 - Started: " + Util.msgTimeSecUTC() + " ---");
        saveInfoLine(" ---                            - Started: " + Util.msgTimeSec() + " ---");
        saveInfoLine(" --------------------------------------------------------------------");
        saveInfoLine("MessageServerPort: " + portNumber);
        saveInfoLine("MessageServerIPAddress: " + thisServerIPAddress);
        saveInfoLine("MessageServerFile: " + dssFilename);
        
        // write the system properties
        saveInfoLine("");
        saveInfoLine("Systemp properties:");
        java.util.Properties pr = System.getProperties();
        String propName = null;
        try {
	        for (java.util.Enumeration en=pr.propertyNames(); en.hasMoreElements(); ) {
	            propName = (String)en.nextElement();
	            saveInfoLine("     " + propName + "=" + pr.getProperty(propName, "<error>"));
	        }
        }
        catch (Exception e) {
        	saveInfoLine("Error accessing System.getProperties(): " + e, true);
        }

        // launch the process watching thread
        processWatcher = new ProcessWatcher();
        // Started before loadConfig, so killNotifyCaviClientsJobs has a watcher to call when the
        // login server array is rebuilt.
        processWatcher.setMessageServer(this);
        processWatcher.start();
        saveInfoLine("processWatcher was launched ");

        // load the properties and the message responses
        propFilename = CWMS_HOME + "/config/properties/cwms.properties";
        responseFilename = CWMS_HOME + "/config/message/responses." + portString;
        // On this first load messageListenerHandler is still null. A new output level is therefore
        // only stored in the field, not passed to the handler.
        String loadErrs = loadConfig();
        if (loadErrs != null && loadErrs.length() > 0) {
            String tmp = "Warning! Error loading server configuration, see " + dayLog.getCurrentFilename();
            saveInfoLine(tmp, true);
            saveInfoLine(loadErrs, true);
            System.err.println(tmp);
            System.err.println(loadErrs);
            // send a message out right now that there is a configuration loading error
            ActionToDo a = new ActionToDo(this, "NotifyCaviClients Cyan, 2,\"" + tmp + '"', 0, 2, false);
	        // errMess is null only when the action text was accepted. Otherwise the notification
	        // is logged and not sent.
	        if (a.errMess == null)
	            a.performAction("none", null, null, null, null);
	        else
	            saveInfoLine(" Error setting up CaviClient message: " + a.errMess);            
        }
        
        // MessageReader class
        messageReader = new MessageReader(this, dssFilename);
        // The reader takes the output level in effect after the first config load.
        messageReader.setOutputLevel(outputLevel);

        messageReporterHandler = new MessageReporterHandler(this);

        alarmHandler = new AlarmHandler(this);

        // creates a new thread to read messages from queued sockets
        readFromSocket = new ReadFromSocket(this);
        // The reader is started before the acceptor, so queued sockets are drained as soon as they
        // arrive.
        readFromSocket.start();

        // creates a thread to accept connections from MessageClients
        watchForMessageClients = new WatchForMessageClients(this);
        watchForMessageClients.start();

        // creates the handler for messageListeners who register with us
        messageListenerHandler = new MessageListenerHandler(this);
    }
    
    /** read the properties and the message responses, if their files have changed.
     *
     * @return the list of problems found.
     */
    String loadConfig() {
    	StringBuffer errMess = new StringBuffer();
    	boolean propertiesFileChanged = false;
    	
    	// reload the properties only if the properties file has changed
    	if (fileModUtil.hasFileBeenModified(propFilename)) {
    		propertiesFileChanged = true;
    		if (outputLevel > 3)
    			saveInfoLine("Loading properties from " + propFilename);
	        try {
	        	InputStream propInputStream = new FileInputStream(propFilename);
	            // Clearing first keeps keys removed from the file from lingering. On a load error,
	            // prop may hold a partial set.
	            prop.clear();
	            prop.load(propInputStream);
	            propInputStream.close();
	        }
	        catch (FileNotFoundException ioe) {
	            errMess.append(" Properties not found: " + propFilename + ioe.getMessage());
	        }
	        catch (IOException ioe) {
	            errMess.append(" I/O Error loading properties: " + propFilename + ioe.getMessage());
	        }
	        
	        // handle any errors in the properties file
	        if (errMess.length() > 0) {
	        	saveInfoLine(errMess.toString(), true);
	        	configLoadError = true;
	        	// Returns early, skipping the response file, the status dump and any all-clear
	        	// message.
	        	return errMess.toString();
	        }

            // possibly set new output level
            int i = Util.parseInt(prop.getProperty("messageServer.OutputLevel." + portString, "0"), 0);
            if (i != outputLevel)
                setOutputLevel(i);
            if (outputLevel >= 2)
                prop.list(dayLog); 
            
	        // set up all the UpdateCaviClients and corresponding URL addresses
	        // properties look like:
	        //     LoginServer.URL.RemoteServer1IPAddress=//RemoteServer1IPAddress:10101
	        String propName = null;
	        String lsu = null;
	        
	        // see if we have the same number of UpdateCaviClients objects we had last time
	        i = 0;
	        for (Enumeration e=prop.propertyNames(); e.hasMoreElements(); ) {
	        	propName = (String)e.nextElement();
	        	// The prefix match ignores case, so any capitalization of LoginServer.URL. counts.
	        	if (propName.toLowerCase().startsWith("loginserver.url."))
	        		++i;
	        }
	        if (outputLevel > 6)
	            saveInfoLine("Counted " + i + " login server URLs in properties.");
	        // Rebuild the whole array when the count of login server URLs differs from the current
	        // array length or is zero, or on the first load. Otherwise keep the existing
	        // UpdateCaviClients objects and replace only those whose URL changed.
	        if (i <= 0 || uccs == null || uccs.length != i) {
	        	if (outputLevel > 1)
	        		saveInfoLine("Re-creating UpdateCaviClients array from " + i + " login server URLs.");
	        	// Jobs using the old UpdateCaviClients objects are killed before those objects are
	        	// replaced.
	        	if (processWatcher != null) // kill jobs that may be using the other
	        		processWatcher.killNotifyCaviClientsJobs();
		        uccs = new UpdateCaviClients[i];
		        // Starts at -1 so the pre-increment below fills slot 0 first.
		        i = -1;
		        for (Enumeration e=prop.propertyNames(); e.hasMoreElements(); ) {
		            propName = (String)e.nextElement();
		            if (propName.toLowerCase().startsWith("loginserver.url.")) {
		                lsu = prop.getProperty(propName, "!");
		                if (lsu.equals("!"))
		                    errMess.append(" Error reading property named: " + propName);
		                else
		                    uccs[++i] = new UpdateCaviClients(lsu, outputLevel, dayLog);
		            }
		        }
	        }
	        else {
	        	if (outputLevel > 6)
	        		saveInfoLine("Number of login server URLs remained the same.");
		        i = -1;
	            // Entries are paired with array slots by their position in the property
	            // enumeration. A URL is treated as changed when the value at the same position
	            // differs.
	            for (Enumeration e=prop.propertyNames(); e.hasMoreElements(); ) {
	                propName = (String)e.nextElement();
	                if (propName.toLowerCase().startsWith("loginserver.url.")) {
	                    lsu = prop.getProperty(propName, "!");
	                    if (lsu.equals("!"))
	                        errMess.append(" Error reading property named: " + propName);
	                    else if (!lsu.equals(uccs[++i].getLoginServerURL())) {
	                    	if (outputLevel > 1)
	                    		saveInfoLine("Login server URL number " + (i+1) + " has changed.");
	                    	if (processWatcher != null) // kill jobs that may be using the other
	                    		processWatcher.killNotifyCaviClientsJobs();
	                        uccs[i] = new UpdateCaviClients(lsu, outputLevel, dayLog);
	                    }
	                }
	            }	        	
	        }
	    }
    	else
    		saveInfoLine("No changes to properties file.");
    	
        // reload the response file if it hasn't yet been read or if it has changed.
    	boolean responseFileChanged = false;
    	if (fileModUtil.hasFileBeenModified(responseFilename)) {
    		responseFileChanged = true;
	        // A new Vector is assigned rather than clearing the old one, so code still holding the
	        // previous list keeps a complete set of rules.
	        responseList = new Vector();	
	        if (responseFilename.length() <= 0) {
	            String[] ws = {"Warning!  No message response file defined for message server on port " + portString + ".",
	                           "It should be specified in $CWMS_HOME/config/properties/cwms.properties as messageServer.ResponseFile." + portString + ".",
	                           "The message server at //" + thisServerIPAddress + ":" + portString + " is NOT configured to respond to alarms."};
	            for (int l=0; l<ws.length; ++l) {
	                saveInfoLine(ws[l], true);
	                System.err.println(ws[l]);
	            }
	        }
	        else {
	            if (outputLevel > 1)
	                saveInfoLine("Loading responses from file name: " + responseFilename);	        	
		        // Parsed responses are appended to responseList. Parse problems come back in the
		        // returned buffer.
		        StringBuffer es = MessageResponse.loadResponsesFromFile(this, responseFilename, responseList);
		        if (es.length() > 0) {
		            String tmp = "Warning! Error parsing responses in file " + responseFilename + ", see " + dayLog.getCurrentFilename();
		            saveInfoLine(tmp);
		            System.err.println(tmp);
		            errMess.append(tmp);
		        }
		        if (responseList.size() < 1) {
		            String tmp = "Warning!  No message responses read from file " + responseFilename;
		            saveInfoLine(tmp, true);
		            System.err.println(tmp);
		        }
	        }
	    }
    	else if (outputLevel > 3)
    		saveInfoLine("Response file has not changed.");
    		
    	// The full status dump is written only when one of the two files was reloaded.
    	if (propertiesFileChanged || responseFileChanged)
    		logStatusInfo();
    	
        // if a previous configuration load error is now gone, send an
    	// all-clear message out.
        if (errMess.length() != 0)
        	configLoadError = true;
        else if (configLoadError) {
        	// Sent once, after a load that follows a failed one. The flag is then cleared so later
        	// clean loads send nothing.
        	ActionToDo a = new ActionToDo(this, "NotifyCaviClients Green, 1,\"Properties read OK\"", 0, 1, false);
	        if (a.errMess == null)
	            a.performAction("none", null, null, null, null);
	        else
	            saveInfoLine(" Error setting up CaviClient message: " + a.errMess);
        	configLoadError = false;
        }
        return errMess.toString();
    }
        
    /** Clear any previous notification by sending a message to all
     * CAVIServer clients with
     * color=green, priority=1, message="Condition cleared".
     */
    public void clearCaviClients() {
        if (outputLevel > 5)
            saveInfoLine("Entering clearCaviClients() . . . ");        
        ActionToDo a = new ActionToDo(this, "NotifyCaviClients Green, 1,\"Condition cleared\"", 0, 1, false);
        if (a.errMess == null)
            a.performAction("none", null, null, null, null);
        else
            saveInfoLine(" Error setting up CaviClient message: " + a.errMess);
        if (outputLevel > 5)
            saveInfoLine("Leaving clearCaviClients() . . . ");                
    }
    
    /** return the process watcher so other objects can communicate with it. */
    public ProcessWatcher getProcessWatcher() { return processWatcher; }
    
    /**
     * The array is copied, so a later rebuild of uccs does not change the caller's array. The
     * UpdateCaviClients objects themselves are shared.
     */
    public UpdateCaviClients[] getUpdateCaviClientsClone() {
        if (uccs == null)
            return null;
        else
            return uccs.clone();
    }
    
    /** return the server URL, in format //<i>MessageServer IP addr:port</i> */
    public String getThisServerURL() { return thisServerURL; }
    
    /** set the output level and pass it on to the listener handler. */
	void setOutputLevel(int outputLevel) {
	    this.outputLevel = outputLevel;
	    if (messageListenerHandler != null)
	        messageListenerHandler.setOutputLevel(outputLevel);
	    saveInfoLine("OutputLevel set to: " + outputLevel);
	}
	
	/** return the DSS filename */
	public String getDssFilename() { return dssFilename; }
	
	/**
	 * Waits up to 20 seconds for the server threads to exit nicely,
	 * then stops the JVM.
	 */
	public void shutServerDown() {
	    shuttingDown         = true;
	    int i = -1;
	    // Polls at most 20 times with a 1-second sleep, so about 20 seconds in all. The loop ends
	    // early once the acceptor has stopped, no jobs are watched and the heartbeat monitor is
	    // dead.
	    while (++i < 20 &&
	          (watchForMessageClients.stillWatching ||
	            processWatcher.getNumberOfJobsWatched() > 0 ||
	           messageReporterHandler.messageHeartBeatMonitor.isAlive())) {
	        saveInfoLine("Waiting for Message Server threads to end gracefully . . .");
	        try { Thread.sleep(1000); } catch (Exception e) { /* we tried */ }
	        if (watchForMessageClients.stillWatching)
	            saveInfoLine("   WatchForMessageClients is still alive.");
	        if (processWatcher.getNumberOfJobsWatched() > 0)
	            saveInfoLine("   ProcessWatcher has " + processWatcher.getNumberOfJobsWatched() + " jobs still alive.");
	        if (messageReporterHandler.messageHeartBeatMonitor.isAlive())
	            saveInfoLine("   HeartBeatMonitor is still alive.");
	    }
	    // i stays below 20 only when the loop ended because every thread finished. If nothing was
	    // running at the first check, i is 0.
	    if (i < 20)
	        saveInfoLine("All threads stopped, goodbye!");
	    else
	        saveInfoLine("Stopping the JVM with threads still hanging.");
	    System.exit(0);
	}

    /** this class is a thread that reads messages from queued client sockets
     * and hands each message to a MessageTaker.
     */
    private class ReadFromSocket extends Thread {
        private MessageServer messageServer = null;
        Socket sock = null;
        String message = "";

        ReadFromSocket(MessageServer ms) {
            messageServer          = ms;
        }

        /** the run method reads from sockets and passes the messages to a MessageTaker. */
        public void run() {
            int     ns           = 0;
	        // One buffer is reused for every message. Only the first totalRead bytes belong to the
	        // current one.
	        byte[]	byteArray	 = 	new byte[STATUSCLIENT_BUFFER_SIZE];
	        // some setup for managing the input
	        int gulpSize         = 2048;    // read 2Kb at a time.
	        byte[] oneGulp       = new byte[gulpSize];
	        int numberRead       = 0;
	        int totalRead        = 0;
	        InputStream sockIn   = null;
	        
            while (!shuttingDown) {
                synchronized (socketList) { // just to see how many there are
                    ns = socketList.size();
                    socketList.notify();
                }
                if (ns == 0) {
                    try { Thread.sleep(500); } catch (Exception e) { }
                    continue;
                }
                else
                    synchronized (socketList) { // to get first one
                        // Between the size check above and this removal the lock is released. In
                        // this class only this thread removes entries, so element 0 is still
                        // present.
                        sock = (Socket)socketList.elementAt(0);
                        socketList.removeElementAt(0);
                        socketList.notify();
                    }    

                 if (outputLevel > 3) 
                     saveInfoLine("Reading from socket and writing to log: " + sock);
                 if (outputLevel >= 6)
                     saveInfoLine("      millis=" +System.currentTimeMillis()); 

                 // read the message
	             numberRead = 0;	// how many bytes read in this gulp
		         totalRead = 0;		// total number of bytes read from the socket
                 try {
	                 sockIn = sock.getInputStream();
                     sock.setSoTimeout(10000);	// 10 seconds, mostly to never hang the thread
		             // Reading stops at end of stream, when read returns 0, or once the buffer is
		             // full. A read timeout throws and goes to the IOException handler below, so
		             // that message is not handed on.
		             while (totalRead < STATUSCLIENT_BUFFER_SIZE &&
		                    (numberRead = sockIn.read(oneGulp)) > 0) {
	                     if (outputLevel >= 6)
	                         saveInfoLine("       read " + numberRead + " bytes from socket. millis=" +System.currentTimeMillis());
		                 // Clamp the last gulp so the copy never runs past the buffer. For
		                 // example, with 100 bytes of room left and a full 2048-byte gulp, only
		                 // 100 bytes are copied and totalRead reaches STATUSCLIENT_BUFFER_SIZE.
		                 if ((numberRead + totalRead) > STATUSCLIENT_BUFFER_SIZE) {
		                     saveInfoLine("Warning! Truncating " + (numberRead+totalRead) +
		                    	          "byte message to " + STATUSCLIENT_BUFFER_SIZE);
		                     numberRead = STATUSCLIENT_BUFFER_SIZE - totalRead;
	                     }
		                 System.arraycopy(oneGulp, 0, byteArray, totalRead, numberRead);
		                 totalRead += numberRead;
                     }
                     if (outputLevel >= 6)
                         saveInfoLine("       exited read loop at millis=" +System.currentTimeMillis()
                        		      + " with numberRead=" + numberRead + " and totalRead="+
                        		      totalRead + "(STATUSCLIENT_BUFFER_SIZE=" + STATUSCLIENT_BUFFER_SIZE
                        		      + " and oneGulp=" + oneGulp + ")");
		             // Bytes are decoded with the platform default charset.
		             message = new String(byteArray, 0, totalRead);
	                 // The raw message goes to the day log without the time prefix.
	                 writeLogLine(message, false);
	                 if (outputLevel >= 5)
	                     saveInfoLine("Starting MessageTaker for " + message.length() + " byte message: " + message.substring(0, Math.min(90, message.length())));
	                 MessageTaker messageTaker = new MessageTaker(messageServer, message);
	                 // run() is called directly, not start(), so each message is fully processed
	                 // on this thread before the next socket is taken. Messages are handled one at
	                 // a time in arrival order.
	                 messageTaker.run();
	                 // Closing the socket's input stream also closes the socket.
	                 sockIn.close();
                 }
                 catch (IOException ioe) {
                	 // "Socket is closed" errors are logged only above output level 7. All other
                	 // IOExceptions are always logged.
                	 if (!("Socket is closed".equalsIgnoreCase(ioe.getMessage()) && outputLevel <= 7))
                		 saveInfoLine(" IOException: " + ioe.getMessage() + " for message " + message);
                 }
                 catch (Exception e) {
                     if (outputLevel >= 5)
                         saveInfoLine(" Misc exception for message " + message + " " + e.getMessage());
                 }
                 finally {
                     try { sock.close(); } catch (IOException ce) { }
                 }
            }
        }
    }

    /** this class is the thread that accepts client sockets.
     * it just queues them for the ReadFromSocket thread so
     * we don't gum up ServerSocket().
     */
    private class WatchForMessageClients extends Thread {
        private MessageServer messageServer = null;
        boolean stillWatching = false;
        
        WatchForMessageClients(MessageServer ms) {
            messageServer = ms;
        }

        public void run() {
            ServerSocket serverSock = null;
            stillWatching = true;
            while (!messageServer.shuttingDown) {
                try {
                    // A new ServerSocket is opened on each pass of the outer loop. After any other
                    // exception, the loop waits 5 seconds and reopens it.
                    serverSock = new ServerSocket(portNumber);
                    // The 5-second accept timeout lets the loop check shuttingDown regularly. Each
                    // timeout arrives as an InterruptedIOException and is caught below.
                    serverSock.setSoTimeout(5000);
                    if (outputLevel > 3) 
                        saveInfoLine("Started serverSocket >> " + serverSock);
                    while (!messageServer.shuttingDown) {
                        try {
                            Socket reportingClientSock = serverSock.accept();
                            synchronized(socketList) { // brief sync
                                // The queue is capped at MAX_OPEN_SOCKETS (10000). Connections
                                // beyond that are closed at once without being read.
                                if (socketList.size() < MAX_OPEN_SOCKETS) {
                                    if (socketList.size() < MAX_OPEN_SOCKETS)
                                        socketList.addElement(reportingClientSock);
                                }
                                else {                                    
                                    if (outputLevel > 3) 
                                        saveInfoLine("Too many sockets open - discarding new one.");
                                    reportingClientSock.close();
                                }                                    
                                socketList.notify();
                            }                                
                           if (outputLevel > 7) 
                                saveInfoLine("Created and started new messageTaker.");
                        }
                        catch (InterruptedIOException iioe) {
                            if (outputLevel > 7) 
                                saveInfoLine("WatchForMessageClients ServerSocket: " + iioe.getMessage());                            
                        }
                    }
                }
                catch (Exception e) {
                    saveInfoLine("Resetting WatchForMessageClients ServerSocket due to exception: " + e.getMessage());                
                }
                finally {
                    if (serverSock != null)
                        try { serverSock.close(); } catch (IOException ce) { }
                }
                if (!messageServer.shuttingDown)
                    Util.waitMillis(5000);
            }
            // Cleared only after the accept loops exit. shutServerDown waits on this flag.
            stillWatching = false;
        }
    }
    
    /** static method to make sure the URL string is in a proper and
     * usable format.  The format must be, for example,
     * //255.255.255.255:10101
     * where the IP address has 4 numeric fields, each between 1 and 999.
     * A port of < 10 or > 99999 is invalid also.
     * <p>
     * Protocol prefix strings like "http://" are not currently acceptable, either.
     * @param URL the URL string to check for format validity
     * @return a description of the problem, or null for no problems
     */
    public static String checkURL(String URL) {
    	String errMess = null;
    	if (URL == null || URL.length() <= 0) {
    		errMess = "null or an empty String";
    	}
    	else {
    		int cp = URL.indexOf(':');
    		if (cp < 0) 
    			errMess = "no colon delimiter was found.";    		
    		else { // where the colon is, make sure its a number > 9 and < 100000
    			// Everything after the first colon must parse as the port. A second colon makes it
    			// fail and yields -1.
    			int p = Util.parseInt(URL.substring(cp+1), -1);
    			if (p < 10 || p > 99999)
    				errMess = " the port number was not between 10 and 99999";
    			else { // there must be four # fields between 1-999
    				int ls = 0;
    				// The leading "//" is optional.
    				if (URL.startsWith("//"))
    					ls = 2;
    				StringTokenizer st = new StringTokenizer(URL.substring(ls, cp), ".");
    				if (st.countTokens() != 4)
    					errMess = "should be 4 fields in IP address, but counted " + st.countTokens();
    				else {
    					int i = 0;
    					while (st.hasMoreTokens() && errMess == null) {
    						p = Util.parseInt(st.nextToken(), -1);
    						// A field of 0 or a non-numeric field is rejected. Values up to 999
    						// pass.
    						if (p < 1 || p > 999)
    							errMess = "of invalid field in IP address, must be between 1 and 999";    							    						
    					}
    				}
    			}
    		}
    	}
    	if (errMess == null)
    		return null;
    	else
    		return "URL " + URL + " is invalid because " + errMess;
    }

    
    /** build the prefix for a log line: the UTC time and, at higher output
     * levels, the class and method that called saveInfoLine().
     */
    private String getOutputLinePrefix() {
    	StringBuffer sb = new StringBuffer(Util.msgTimeSecUTC());
    	if (outputLevel > 5) {
    		// where was this method called from?
    		Throwable t = new Throwable();
    		StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            t.printStackTrace(printWriter);
            printWriter.close();
            String tmp = stringWriter.toString();
            // The stack trace lists the innermost frame first. The frame after the saveInfoLine
            // frame is its caller. If no saveInfoLine frame is present, as when writeLogLine is
            // called directly, the whole prefix is replaced by "(source unknown)", with no time
            // and no " >> ".
            int b = tmp.lastIndexOf(".saveInfoLine(");
            if (b < 0)
            	return "(source unknown)";
            // b points at the start of the caller's "package.Class.method" text, and e at the '('
            // that ends it.
            b = tmp.indexOf("at ", b) + 3;
            int e = tmp.indexOf("(", b);
            int d = tmp.lastIndexOf(".", e);
            // Back up past the method name to the previous dot. For a frame "at
            // wcds.message.MessageServer.set(...)" this yields "MessageServer.set".
            if (d > 0) {	// go back one more level to include the class name
            	--d;	// step before the dot
            	d = tmp.lastIndexOf(".", d);
            	++d;	// start just after the previous dot
            }
            // Guards a caller frame with too few dots. The text then starts at b instead of
            // reaching into the previous frame.
            if (d < b)
            	d = b;
                sb.append(" ");
    			sb.append(tmp.substring(d, e));
    			sb.append("()");    		
    	}
    	return sb.append(" >> ").toString();
    }
    
    /** return the information lines. */
    String[] getInfoLines() {
        String[] returnList = null;
        if (serverInfo != null) {
            synchronized (serverInfo) {
                returnList = new String[serverInfo.size()+1];
                returnList[0] = "Server Information:";
                if (serverInfo.size() == 0)
                    returnList[0] = returnList[0] + " <none>";
                for (int i=0; i<serverInfo.size(); ++i) {
                    returnList[i+1] = "  " + (String)serverInfo.elementAt(i);
                }
                serverInfo.notify(); // nobody probably cares
            }
        }
        return returnList;
    }
    
    /** write all current status information to the logs. */
    public void logStatusInfo() {
    	String textBorder = " *** ";
    	saveInfoLine(textBorder);
    	saveInfoLine(textBorder);
    	saveInfoLine(textBorder + "   Current Message Server Status Information ");
    	saveInfoLine(textBorder);

        saveInfoLine(textBorder + "Message Server Start Time: " + new Date(serverStartTime));
        saveInfoLine(textBorder + "Message Server Output Level: " + outputLevel);
        saveInfoLine(textBorder + "Message Server URL: " + thisServerURL);
        saveInfoLine(textBorder + "Message Server DSS File: " + dssFilename);
        saveInfoLine(textBorder + "Message Server Property File: " + propFilename);
        saveInfoLine(textBorder + "Message Response File: " + responseFilename);
    	saveInfoLine(textBorder);
        
    	String[] sc = MessageResponse.getResponses(responseList);
    	for (int j=0; j<sc.length; ++j)
            saveInfoLine(textBorder + sc[j]);
    	saveInfoLine(textBorder);

        if (alarmHandler != null) {
            sc = alarmHandler.getAlarmInfo();
        	for (int j=0; j<sc.length; ++j)
                saveInfoLine(textBorder + sc[j]);
        	saveInfoLine(textBorder);
        }

        if (getProcessWatcher() != null) {
            sc = getProcessWatcher().getJobs();
        	for (int j=0; j<sc.length; ++j)
                saveInfoLine(textBorder + sc[j]);
        	saveInfoLine(textBorder);
        }

        if (messageReporterHandler != null) {
            sc = messageReporterHandler.getReportingClientInfo();
        	for (int j=0; j<sc.length; ++j)
                saveInfoLine(textBorder + sc[j]);
        	saveInfoLine(textBorder);
        }

        if (messageListenerHandler != null) {
            sc = messageListenerHandler.getStatusClients();
        	for (int j=0; j<sc.length; ++j)
                saveInfoLine(textBorder + sc[j]);
        	saveInfoLine(textBorder);
        }

    	saveInfoLine(textBorder);
    	saveInfoLine(textBorder);
    }
    
    /** save the information line, adding it to the query list if asked. */
    public void saveInfoLine(String line, boolean addToList) {
        if (addToList && serverInfo != null) {
            synchronized (serverInfo) {
                // The oldest line is dropped only when size already exceeds MAX_SERVER_INFO_LINES.
                // The list therefore holds at most 101 lines.
                if (serverInfo.size() > MAX_SERVER_INFO_LINES)
                    serverInfo.removeElementAt(0);
                serverInfo.addElement(line);
                serverInfo.notify(); // nobody probably cares
            }
        }
        writeLogLine(line);
    }

    /** save the information line to the log only. */
    public void saveInfoLine(String line) {
        writeLogLine(line);
    }

    /** write a line, with the output line prefix, to the day log. */
    void writeLogLine(String line) {
        dayLog.println(getOutputLinePrefix() + line);
    }

    /** write a line to the day log, with or without the output line prefix. */
    void writeLogLine(String line, boolean printPrefix) {
        if (printPrefix)
            writeLogLine(line);
        else
            dayLog.println(line);
    }
    
    /** main method to launch a new MessageServer to listen on a given port
     * number.  The usual usage is:
     * <p> wcds.message.MessageServer portNumber
     * 
     * @param args the command-line arguments (only one command-line
     * argument given when called: the port number to listen on).
     */
    public static void main(String[] args) {
        // Done before the argument check so the usage text also goes through the redirected
        // output.
        setupStdOutStdErr();
        possiblyStartPeriodicLogger();

        if (args.length != 1) {
            String line = "\n =================================================================";
            System.out.println(line);
            System.out.println(" MessageServer - ERROR >> No Port Number Specified");
            System.out.println(" Usage:  MessageServer portNumber");
            System.out.println(" Example:   wcds.message.MessageServer 10101");
            System.out.println(line);
            System.exit(-1);
        }
        // The constructor launches the server threads. main returns while those threads keep the
        // JVM running.
        new MessageServer(args[0]);
    }
    
    /**
     * Sends System.err to System.out, then routes System.out through an OutputStreamLogger.
     */
    private static void setupStdOutStdErr() {
        // This must run before System.setOut. System.err is bound to the original standard output,
        // so it bypasses the OutputStreamLogger installed below.
        System.setErr(System.out);

        OutputStreamLogger outputStreamLogger = new OutputStreamLogger();
        PrintStream wrappingLoggerOutput = new PrintStream(outputStreamLogger);
        System.setOut(wrappingLoggerOutput);
    }
    
    public static void possiblyStartPeriodicLogger() {
        // Starts only when the system property PeriodicLogger.run is set to "true".
        if ( Boolean.getBoolean("PeriodicLogger.run") ) {
            PeriodicLogger.runAtFixedRate( true );
        }
    }
}
