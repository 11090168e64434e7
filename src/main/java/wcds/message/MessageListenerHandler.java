/*
 * Keeps a registry of remote listeners and answers their requests over TCP, sending each one
 * messages, source lists and alarm status read from the server's DSS file and day logs.
 * handleListener parses an incoming request and dispatches it to the add, remove, list or alarm
 * methods. Those that reply build a Listener from the ListenerURL and hand the text to
 * sendMessageToListener, which starts one TransmitMessage thread per send. distributeNewMessage
 * pushes live messages to every registered listener whose listenTo matches the message source. The
 * shared listenerList is guarded by synchronizing on the list itself, and the Listener flags
 * replayInProgess and lastTransmitSuccessful are shared between request handling and the transmit
 * threads.
 */
package wcds.message;

import hec.heclib.dss.HecDssText;
import hec.message.MessageConst;
import hec.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import wcds.util.LogFilename;
import wcds.util.WCDSProperties;

/**
 * Package-private; built with a MessageServer whose outputLevel, saveInfoLine log, DSS filename,
 * message reader and alarm handler are used by all of its methods.
 */
class MessageListenerHandler implements MessageConst
{
/**
How much output to produce.
*/
private int outputLevel=9;
/**
Reference to enclosing MessageServer instance.
*/
private MessageServer  messageServer=null;
/**
Stores interim results
*/
private StringBuffer aPartList=new StringBuffer(16384);
/**
Vector of Listener instances
*/
private Vector listenerList=new Vector();
/**
Constant returned on certain queries
*/
public static final String NONE="None";
/**
Constructor 
*/
MessageListenerHandler(MessageServer ms)
	{
	// Assigned first because setOutputLevel logs through messageServer and would fail on the null
	// initial value.
	messageServer=ms;
	setOutputLevel(messageServer.outputLevel);
	if (messageServer.outputLevel>=3)
		messageServer.saveInfoLine("created MessageListenerHandler.");
	} 
/**
Specify whether or not to produce output, and how much
*/
void setOutputLevel(int outputLevel)
{
	// Levels act as thresholds: each optional log call fires only when outputLevel is at least its
	// level, so higher values add more trace lines, while unconditional error lines are logged
	// regardless.
	this.outputLevel=outputLevel;
	if (outputLevel>=3)
		messageServer.saveInfoLine("Debug Level: "+outputLevel);
}
/**
Parses a listener request and performs the requested action.
*/
void handleListener(String RequestString)
	{
	// Stays false unless a handler returns true, so every unparsed, incomplete or failed request
	// ends with the "Message ignored" line.
	boolean success=false;
	WCDSProperties prop=new WCDSProperties();
	if (outputLevel>=3)
		messageServer.saveInfoLine("IncomingString: ==>"+RequestString+"<==");
	//get messageType
	prop.setPropertiesFromString(RequestString);
	// Missing keys fall back to defaults, and NONE doubles as the sentinel, so a field whose
	// literal value is "None" is treated as absent.
	String listenerFrom=prop.getProperty("From", "Unknown");
	String messageType=prop.getProperty("MessageType", NONE);
	String messageBody=prop.getProperty("Message", NONE);
	if (outputLevel>=3)
		messageServer.saveInfoLine("listener request from: "+listenerFrom);
	if (outputLevel>=3)
		messageServer.saveInfoLine("messageType: "+messageType);
	if (outputLevel>=3)
		messageServer.saveInfoLine("messageBody: "+messageBody);
	//get listenerURL from the message body
	if (messageBody.equals(NONE))
		messageServer.saveInfoLine("No message body found!");
	else
		{
		// The body is parsed into the same properties object, so ListenerURL, ListenTo,
		// ReplayHours, IDMask, ComponentName and AlarmID are all looked up from the body's
		// key/value text after this.
		prop.setPropertiesFromString(messageBody);
		String listenerURL=prop.getProperty("ListenerURL", NONE);
		// Case-insensitive compare, so a ListenerURL of "none" in any case also counts as missing.
		if (listenerURL.equalsIgnoreCase(NONE))
			messageServer.saveInfoLine("No listener address found!!");
		//perform actions based on messages
		else if (messageType.equalsIgnoreCase("RemoveListener"))
			success=removeListener(listenerURL, prop.getProperty("ListenTo", NONE));
		else if (messageType.equalsIgnoreCase("AddListener"))
			success=addListener(	listenerURL, 
										prop.getProperty("ListenTo", NONE),
										prop.getProperty("ReplayHours", "0"));
		else if (messageType.equalsIgnoreCase("ListSources"))
			success=listSources(listenerURL, prop.getProperty("IDMask", "*"));
		else if (messageType.equalsIgnoreCase("ReportAlarmStatus"))
			{
			// ReportAlarmStatus, ListAlarmsForComponent and GetDetailsForAlarm each need one extra
			// key; when it is absent the request is logged and dropped.
			String t=prop.getProperty("ComponentName", NONE);
			if (t.equals(NONE))
				messageServer.saveInfoLine("No component specified to report alarm status of: "+
						messageBody);
			else
				success=reportAlarmStatus(listenerURL, t);
			}
		else if (messageType.equalsIgnoreCase("ListAlarmsForComponent"))
			{
			String t=prop.getProperty("ComponentName", NONE);
			if (t.equals(NONE))
				messageServer.saveInfoLine("No component specified to list alarms for: "+messageBody);
			else
				success=listAlarms(listenerURL, t);
			}
		else if (messageType.equalsIgnoreCase("GetDetailsForAlarm"))
			{
			String t=prop.getProperty("AlarmID", NONE);
			if (t.equals(NONE))
				messageServer.saveInfoLine("No alarm specified to details for: "+messageBody);
			else
				success=getAlarmDetails(listenerURL, t);
			}
		else
			messageServer.saveInfoLine("Unrecognized Listener Message!");
		}
	if (!success)
		messageServer.saveInfoLine("Message ignored: "+RequestString+"\n");
	}
/**
returns the index of this URL in listenerList, -1 for not found 
*/
private int getListenerIndex(String listenerURL, String listenTo)
	{
	Listener tempListener;
	if (outputLevel>=4)
		messageServer.saveInfoLine("getListenerIndex at "+listenerURL+
							" for "+listenTo);
	// Stays -1 when nothing matches; a match needs the same listenTo and the same URL, both
	// compared case-insensitively, where URL is the //address:port form that Listener builds.
	int index=-1;
	synchronized(listenerList)
		{
		if (outputLevel>=5)
			messageServer.saveInfoLine("number of listeners in list: "+
											listenerList.size());
		// Scans from the last element down to 0, and the early return leaves the synchronized
		// block, releasing the lock.
		for (int i=listenerList.size(); --i>=0; )
			{
			if (outputLevel>=5)
				messageServer.saveInfoLine("Checking listener #"+i+": "+
							((Listener)listenerList.elementAt(i)).URL+
							((Listener)listenerList.elementAt(i)).listenTo);
			tempListener=(Listener)listenerList.elementAt(i);
			if (tempListener.equals(listenerURL, listenTo))
				{
				index=i;
				return index;
				}
			}
		listenerList.notify();
		}
	return index;
	}
/**
Removes specified listener, if it exists.
@return true if successfully removed.
*/
private boolean removeListener(String listenerURL, String listenTo)
	{
	if (outputLevel>=4)
		messageServer.saveInfoLine("Removing listener at "+listenerURL+
							" for "+listenTo);
	synchronized(listenerList)
		{
		listenerList.notify();
		// Calling getListenerIndex while already holding the lock is allowed because Java monitors
		// are reentrant, and holding it across lookup and removal keeps the index valid for
		// removeElementAt.
		int i=getListenerIndex(listenerURL, listenTo);
		// The request URL is compared as sent, so "//host:027000" would not match a listener
		// stored as "//host:27000".
		if (i>=0)
			{
			//success!
			listenerList.removeElementAt(i);
			if (outputLevel>=2)
				messageServer.saveInfoLine("Removed Listener at "+
							listenerURL+", listening to "+listenTo);
			return true;
			}
		else
			messageServer.saveInfoLine(
					"Did not find listener to remove ==> "+
							listenerURL+", listening to "+listenTo);
		return false;
		}
	}
/**
Helps constructors create Listener instances from the listener URL string (eg. //127.0.0.1:27000)
@param listenerURL	like //127.0.0.1:27000, the end for responding to listener requests.
@param listenTo		which messages to listen to
@return	returns new Listener instance or null in case of failure (already notified user of error).
*/
private Listener makeListener(String listenerURL, String listenTo)
	{
	int port = -1;
	StringTokenizer st = new StringTokenizer(listenerURL, "/:");
	if (st.countTokens() != 2) {
		messageServer.saveInfoLine(
								"Ill-formed listenerURL: "+listenerURL);
		return null;
		}
	String address=st.nextToken();
	String portString=st.nextToken();
	// parseInt yields -1 for non-numeric text, which the port check below then rejects.
	port=hec.util.Util.parseInt(portString, -1);
												
	// Ports under 1000 are refused, so "//host:80" fails just as an unparseable port does.
	if (port<1000) {
		messageServer.saveInfoLine("Bad port number: "+port);
		return null;
		}
	return new Listener(address, port, listenTo);
	}
/**
Creates a new Listener instance and adds it, if not already existing, to the listenerList.
@param listenerURL	like //127.0.0.1:27000, the end for responding to listener requests.
@param listenTo		which messages to listen to
@param replayHours	number of hours to replay, defaults to 0 if not specified
@return true for success.
*/
private boolean addListener(String listenerURL, String listenTo, String replayHours)
	{
	// Each check below clears addOK without returning, so every problem with a request is logged
	// before the final "Listener not added!" line.
	boolean addOK=true;

	Listener lsnr = makeListener(listenerURL, listenTo);
	if (lsnr == null) {
		addOK = false;
		}
	else if (lsnr.listenTo.equalsIgnoreCase(NONE)) {
		messageServer.saveInfoLine(
					"Did not specify which messages to listen to.");
		addOK = false;
		}
	// ReplayHours defaults to "0" in handleListener; a negative or non-integer value is rejected.
	int hoursToReplay = hec.util.Util.parseInt(replayHours, -1);
	if (hoursToReplay<0) {
		messageServer.saveInfoLine("Invalid integer for hours to replay.");
		addOK = false;
		}

	if (addOK) {
		// Refuses listeners for sources with no stored paths, and tells the requester so directly
		// before giving up.
		Vector pathsToListenTo = getPathsToListenTo(listenTo);
		if (pathsToListenTo.size()<=0) {
			String msg = "Server Response: Error! No messages on this server "+
							"from "+listenTo+"!";
			messageServer.saveInfoLine(msg);
			sendMessageToListener(msg, lsnr);
			addOK = false;
			}
		}

	if (addOK) {
		// If we get this far, add the listener.

		if (hoursToReplay>0)

			// Replay DSS messages without status, then log messages.
			{
			// With a replay window, DSS paths whose pathname contains /STATUS/ are skipped and the
			// logged messages from the window follow; without one, the latest stored record of
			// every matching path, status included, is sent.
			replayDSSMessages(lsnr, false);
			replayLogMessages(lsnr, hoursToReplay);
			}
		else

			// Replay DSS messages including status.

			replayDSSMessages(lsnr, true);

		// Now add the listener to the listener list,
		// if it isn't already on the list.

		if (getListenerIndex(lsnr.URL, lsnr.listenTo) >= 0)
			{
			if (outputLevel>=2)
				messageServer.saveInfoLine(
					"Do not need to add because already in list: Listener at "+
					listenerURL+", listening to "+listenTo);
			}
		else
			{
			// Replay has already run before this add, so distributeNewMessage reaches this
			// listener only after the replay calls above have returned.
			synchronized(listenerList)
				{
				listenerList.addElement(lsnr);
				listenerList.notify();
				}
			if (outputLevel>=2)
				messageServer.saveInfoLine("Added listener at address "+
					lsnr.URL+", listening to "+listenTo+", replay hours="+
					hoursToReplay);
			}
		}
	else messageServer.saveInfoLine("Listener not added!");
	return addOK;
	}
/**
Searches the DSS file for the paths to listen to.
*/
private synchronized Vector getPathsToListenTo(String listenTo)
		{
		if (outputLevel>=7)
			messageServer.saveInfoLine("initiating getPathsToListenTo for ==>" + listenTo+"<==");

		// Declared synchronized, so only one thread at a time runs this catalog search on this
		// handler.
		Vector pathsToListenTo = new Vector();
		HecDssText  textDssFile = new HecDssText();
		HecDssText.zset("MULT", "ON", 0);
		HecDssText.zset("UPRTIME", "ON", 0);				

		//open existing
		int searchReturn;
		textDssFile.setDSSFileName(messageServer.getDssFilename());
		// The listenTo text is passed as the first pathname part with the other five parts blank,
		// and matching pathnames are added to the vector; an empty vector means no stored messages
		// for that source, which callers treat as an unknown source.
		searchReturn = textDssFile.searchDSSPaths(listenTo,"","","","","",pathsToListenTo);
		// Closed before returning, so each call reopens the file by name.
		textDssFile.close();	

		if (outputLevel>=5)
			messageServer.saveInfoLine("SearchReturn for getPathsToListenTo= "+listenTo+
											" ("+searchReturn+"):"+pathsToListenTo);

		return pathsToListenTo;
		}
/**
Repond to listener with the details of an alarm.
*/
private boolean getAlarmDetails(String listenerURL, String alarmID)
	{
	// First create a listener instance based on the response address
	Listener lsnr = makeListener(listenerURL, "");
	// Created with an empty listenTo because it only addresses this one reply and is never added
	// to listenerList.
	if (lsnr==null)
		{
		messageServer.saveInfoLine("Unable to respond to request to list alarms.");
		return false;
		}

	// Reply format is "DetailedStatusOfAlarm=<id>;" followed by whatever the alarm handler returns
	// for that ID.
	sendMessageToListener(
		"DetailedStatusOfAlarm="+alarmID+";"+
							messageServer.alarmHandler.getDetailsOfAlarm(alarmID),
		lsnr);
	return true;
	}
/**
Repond to listener with a list of current alarms.
*/
private boolean listAlarms(String listenerURL, String componentName)
	{
	// First create a listener instance based on the response address
	Listener lsnr = makeListener(listenerURL, "");
	if (lsnr==null)
		{
		messageServer.saveInfoLine("Unable to respond to request to list alarms.");
		return false;
		}

	// Reply starts "AlarmListForComponent=X;componentRecognized=" and ends either "false;" or
	// "true;AlarmIDsCurrentlyRunning=<list>;", where recognized means the DSS file holds any path
	// for X.
	StringBuffer statusStr=new StringBuffer(
			"AlarmListForComponent="+componentName+";"+
			"componentRecognized" + "=");
	Vector pathsToListenTo = getPathsToListenTo(componentName);
	if (pathsToListenTo.size() <= 0)
		{
		messageServer.saveInfoLine("No previous reports on this server for ID "+
								componentName+
										" (pathsToListenTo.size()="+
										pathsToListenTo.size()+")");
		statusStr.append("false"+";");
		}
	else
		{
		//component was recognized
		statusStr.append("true"+";AlarmIDsCurrentlyRunning="+messageServer.alarmHandler.getAlarmListForSource(componentName)+";");
		}
	sendMessageToListener(statusStr.toString(), lsnr);

	// Returns true even for an unknown component, because the "false" reply was still sent.
	return true;
	}
/**
Gets status of reporting client as reported in status messages.
<br><br> 
Combines what the client reports with results from internal checks and then sends to listener.

@param listenerURL	like //127.0.0.1:27000, the address to send the reply to
@param componentName	name of the component whose status is requested
*/
private boolean reportAlarmStatus(String listenerURL, String componentName)
	{
	// First create a listener instance based on the response address
	Listener lsnr = makeListener(listenerURL, "");
	if (lsnr==null)
		{
		messageServer.saveInfoLine("Unable to respond to request to list message sources.");
		return false;
		}

	// Reply for component X is "AlarmStatusForComponent=X;componentRecognized=false;" when X has
	// no stored paths; otherwise it is "...=true;", then the alarm counts, then
	// "timeOfLastStatus=<local time>;StatusIntervalMinutes=<value>;".
	StringBuffer statusStr=new StringBuffer(
			"AlarmStatusForComponent="+componentName+";"+
			"componentRecognized" + "=");
	Vector pathsToListenTo = getPathsToListenTo(componentName);
	if (outputLevel >= 5)
		messageServer.saveInfoLine("for componentName="+componentName+
								" getPathsToListenTo returned: "+pathsToListenTo);
		
	if (pathsToListenTo.size() <= 0)
		{
		messageServer.saveInfoLine("No previous reports on this server for ID "+
								componentName+
										" (pathsToListenTo.size()="+
										pathsToListenTo.size()+")");
		statusStr.append("false"+";");
		}
	else
		{
		//component was recognized
		String hbfreqVal="undefined";

		//include current number of alarms running and disabled...
		if (messageServer.messageReporterHandler.getReportingClient(
							componentName) == null)
			{
			// A component that has stored paths but has not reported since this server started
			// gets zero counts instead of alarm-handler status.
			statusStr.append("true"+";"+
				"alarmsRunning"+"="+0+";"+
				"alarmsDisabled"+"="+0+";"+
				"heartBeatLateMins"+"="+0+";");
			if (outputLevel >= 7)
				messageServer.saveInfoLine(
					"No reports since server start for componentName="+componentName+
							" getPathsToListenTo returned: "+pathsToListenTo);
			}
		else statusStr.append("true"+";"+
				messageServer.alarmHandler.getAlarmStatus(componentName));

		if (outputLevel>=3)
				messageServer.saveInfoLine("getReportingClient("+componentName+") == null");
			
		int hbfreqResult=0;
		String hbfreqpath=null;
		//find hbfreqpath
		for (int i=0; hbfreqResult<=0 && i<pathsToListenTo.size(); i++)
			{
			// Takes the first pathname containing /STATUSINTERVALMINUTES/; because the test is
			// greater than 0, a match at index 0 counts as not found and the loop keeps going.
			hbfreqpath = (String)pathsToListenTo.elementAt(i);
			hbfreqResult = hbfreqpath.indexOf("/" +
									"StatusIntervalMinutes".toUpperCase() + "/");

			}
		if (hbfreqResult<=0)
			{
			if (outputLevel>=3)
				messageServer.saveInfoLine(
					"Unable to determine heartbeat frequency for "+componentName);
			}
		else
			{	
			// The reader keeps the state of the last record read, so the read and getMessageBody
			// are done under its lock, and another thread's read cannot replace it in between.
			synchronized (messageServer.messageReader)
				{
				if (messageServer.messageReader.readMessage(hbfreqpath) > 0)
					{
					String tmp=messageServer.messageReader.getMessageBody();
					// Keeps the text after the first '='; a body "StatusIntervalMinutes=15" gives
					// "15", and a body with no '=' is kept whole because indexOf returns -1.
					hbfreqVal=tmp.substring(tmp.indexOf('=')+1); //hb freq

					if (outputLevel>=6)
						messageServer.saveInfoLine(
								componentName+" ==>  hearbeat freq="+hbfreqVal);
					}
				messageServer.messageReader.notify();
				}
			}

		//Get Status message path
		int bytes=0;
		String localTimeStr = "not available";
		String statuspath=null;
		for (int i=0; bytes<=0 && i<pathsToListenTo.size(); i++)
			{
			// Same search for the last status record: the first pathname containing /STATUS/.
			statuspath=(String)pathsToListenTo.elementAt(i);
			bytes = statuspath.indexOf("/" + "Status".toUpperCase() + "/");
			}

		int hblmins=-1;
		
		// Read Last Status Message from this reporting client.

		if (bytes <= 0)
			{
			messageServer.saveInfoLine(
				"Unable to find last status message pathname for "+componentName);
			}
		else
			{
			if (outputLevel>=6)
				messageServer.saveInfoLine(
					"About to retrieve last status message for component ==>"+
							componentName+"<== from path "+statuspath);
			synchronized (messageServer.messageReader)
				{
				int readResult=messageServer.messageReader.readMessage(
											  statuspath);
				if (readResult > 0)
					{
					// localTimeStr is set before the UTC parse, so a parse failure, which is
					// swallowed, still leaves the local time in the reply.
					SimpleDateFormat sdFormat = Util.getSdfMsgTimeSecObj();
					try
						{
						localTimeStr =
								messageServer.messageReader.getLocalTime();
						// Adding 30000 ms before dividing by 60000 rounds to the nearest minute:
						// 89,999 ms gives 1 and 90,000 ms gives 2.
						Date lastStatusDateUTC =
								sdFormat.parse(messageServer.messageReader.getUTCTime());
		
						//granularity of a minute for this estimate
						if (!hbfreqVal.equals("undefined"))
							hblmins=(int)((System.currentTimeMillis() -
									lastStatusDateUTC.getTime() + 30000)/60000);
						}
					catch (Exception e) {}
					}
				else
					messageServer.saveInfoLine(
						"Unable to retrieve last status message for "+componentName+
								", DSS read returned "+readResult);
				messageServer.messageReader.notify();
				}
			}

		// Appended for every recognized component; when a read fails, the fallback strings "not
		// available" and "undefined" are sent instead.
		statusStr.append("timeOfLastStatus"+"="+localTimeStr+";"+
								"StatusIntervalMinutes"+"="+hbfreqVal+";");
		}

	sendMessageToListener(statusStr.toString(), lsnr);
	return true;
	}
/**
Repond to listener with a list of sources.
*/
private boolean listSources(String listenerURL, String messageIDMask)
	{
		
		// First create a listener instance based on the response address
 	Listener lsnr = makeListener(listenerURL, "");
 	if (lsnr==null)
 		{
 		messageServer.saveInfoLine("Unable to respond to request to list message sources.");
 		return false;
 		}

		// Otherwise, send a list of all sources (Aparts)...
		Vector pathsAvailable = new Vector(); //Paths that catalog returns
		HecDssText  textDssFile = new HecDssText();
		HecDssText.zset("MULT", "ON", 0);
		HecDssText.zset("UPRTIME", "ON", 0);				

		//open existing
		textDssFile.setDSSFileName(messageServer.getDssFilename());
		
		// An empty first argument asks for the whole catalog, so every pathname in the file is
		// collected.
		int catalogLength = textDssFile.searchDSSPaths("", pathsAvailable);
		if (catalogLength <= 0)
			{
			messageServer.saveInfoLine("Server Error: Empty dss file!");
			sendMessageToListener("Server: Empty dss file!", lsnr);
			return false;
			}
		textDssFile.close();	

		if (outputLevel>=5)
			messageServer.saveInfoLine("Catalog length for listSources= "+catalogLength);
		if (outputLevel>=6)
			messageServer.saveInfoLine("pathsAvailable: "+pathsAvailable);

		// aPartList is a field reused across calls, so it is cleared and built under its own lock,
		// which keeps concurrent listSources requests from interleaving.
		synchronized(aPartList)
	 		{
			aPartList.setLength(0);
			aPartList.append("Data Sources:/");
			String aPart;
			for (int i=0; i<pathsAvailable.size(); i++)
				{
				// For "/ABC/DEF/..." indexOf('/',1) is 4, so aPart is "/ABC/": the first pathname
				// part with both slashes.
				aPart = 
					((String)pathsAvailable.elementAt(i)).substring(0,
						((String)pathsAvailable.elementAt(i)).indexOf('/',1)+1);
						// The list starts with "Data Sources:/" and every stored part ends in '/',
						// so searching for "/ABC/" finds only an earlier ABC and each first part
						// appears once; sources ABC and XYZ give "Data Sources:/ABC/XYZ/".
						if (aPartList.toString().indexOf(aPart) < 0 &&
							 hec.util.Util.matchesMask(aPart, messageIDMask, false)
							 )
							// Drop the leading slash of each A part.
							aPartList.append(aPart.substring(1, aPart.length()));
				}

			if (outputLevel>5)
				messageServer.saveInfoLine("pathsAvailable: "+aPartList.toString());
	
			// The entire list is sent in a single message.
			sendMessageToListener(aPartList.toString(), lsnr);
			}

		return true;
	}

	
/**
Sends message to listener, no limit on how long to wait
@param message		any size message including those with multiple lines and packets
@param lsnr		the listener to send to
@return	error message, empty for OK
*/
private String sendMessageToListener(String message, Listener lsnr)
	{
	// A negative timeout means the call returns right after starting the thread, so the returned
	// text is whatever the thread has written so far, normally empty; failures are only logged.
	return sendMessageToListener(message, lsnr, -1);
	}
/**
Sends message to listener and waits until the transmit thread has finished.
@return	error message, empty for OK
*/
private String sendMessageAndWait(String message, Listener lsnr)
	{
	// errMessage is shared with the thread, which clears it on success and appends to it after the
	// last failed attempt.
	StringBuffer errMessage = new StringBuffer(0);
	TransmitMessage transmitMessage = new TransmitMessage(message, lsnr, errMessage);
	transmitMessage.start();
	// join without a timeout blocks through all attempts, up to five connects with 500 ms pauses;
	// an interrupt is reported through the returned text.
	try { transmitMessage.join(); }
	catch (InterruptedException e) { errMessage.append(e.toString()); }
	return errMessage.toString();
	}
/**
Uses a Socket to send a string I/O stream to the specified internet address and port number.
Basically just stuffs the string into a stream.
@param message		the text to send
@param lsnr		the listener object which has the ListenerURL, like //127.0.0.1:27000
@param timeoutMillis	how long to wait for the transmit to finish, negative for not waiting
@return	error message, empty for OK
*/
private String sendMessageToListener(String message, Listener lsnr, int timeoutMillis)
	{
	StringBuffer errMessage = new StringBuffer(0); // returned from thread

	TransmitMessage transmitMessage =
		new TransmitMessage(message, lsnr, errMessage);
	transmitMessage.start();
	if (timeoutMillis >=0)
		{
		long startTime=System.currentTimeMillis();
		// join(timeout) returns either when the thread ends or when the time is up, so the elapsed
		// time is checked afterwards; a thread still running keeps trying in the background.
		try { transmitMessage.join(timeoutMillis); }
		catch (Exception e) {
			errMessage.append("Exception joining tranmitMessage thread: "+e.toString());
			if (outputLevel>3) messageServer.saveInfoLine(errMessage.toString());
			}
		if (System.currentTimeMillis()-startTime > timeoutMillis) {
			errMessage.append(
				"Timed out after "+(System.currentTimeMillis()-startTime)+
				" sending message beginning with "+message.substring(0,32));
			if (outputLevel>2)
				messageServer.saveInfoLine(errMessage.toString());
			}
		if (outputLevel>5)
			messageServer.saveInfoLine(
					"Used "+(System.currentTimeMillis()-startTime)+
					" millis to send message beginning with "+message.substring(0,32));
		}
	return errMessage.toString();
	}
/**
Returns a String array of all current status display clients for printing in response to operator query.
*/
String[] getStatusClients()
	{
	String state=null;
	int minutesSinceLastTransmit=0;
	String[] returnList;
	synchronized(listenerList)
		{
		// Element 0 holds the heading, so the array has one more slot than there are listeners;
		// two listeners give three lines.
		returnList=new String[listenerList.size()+1];
		returnList[0]="List of Status Display Clients:";
		if (listenerList.size()==0)
			returnList[0]+=" <none>";
		for (int i=0; i<listenerList.size(); i++)
			{
			if (((Listener)listenerList.elementAt(i)).replayInProgess)
				state="replay in progress";
			else
				{
				// Whole minutes, truncated, since the last successful send, also used in the
				// "failed" text; 119,999 ms gives 1, and a listener never sent to successfully
				// counts from time zero, giving a very large number.
				minutesSinceLastTransmit=(int)(
					(System.currentTimeMillis() -
					((Listener)listenerList.elementAt(i)).timeOfLastSuccessfulTransmit)/60000);
				if (((Listener)listenerList.elementAt(i)).lastTransmitSuccessful)
					state="last update succeeded "+minutesSinceLastTransmit+" minutes ago";
				else
					state="last update failed "+minutesSinceLastTransmit+" minutes ago";
				}
			returnList[i+1]="  "+((Listener)listenerList.elementAt(i)).URL+
						" listening to status of "+
						((Listener)listenerList.elementAt(i)).listenTo+
						"==> "+state;
			}
		listenerList.notify();
		}
	return returnList;
	}
/**
Distribute a new message to any interested listeners.
@param messageSource		source of the message, compared with what each listener listens to
@param messageType		type of the message
@param wholeMessage		the entire message to send to the clients.
*/
void distributeNewMessage(String messageSource, String messageType, String wholeMessage)
	{
	// Starts at -1 because the loop pre-increments.
	int i=-1; 

	int listeners=0;
	// don't let other threads modify listener list while looping through it.
	synchronized(listenerList)
		{
		// Holding the lock blocks adds and removals while iterating; each send only starts a
		// thread, so the loop does not wait on the network.
		while (++i<listenerList.size())
			{		
			// Distribute this message to all clients who care...
			//for all messages, distribute based on messageSource
			if (((Listener)listenerList.elementAt(i)).listenTo.equalsIgnoreCase(
												messageSource))
				{
				listeners++;
				if (outputLevel>=2)
					messageServer.saveInfoLine(
							"New message from "+messageSource+
							" goes to listener at "+
							((Listener)listenerList.elementAt(i)).URL);
				if (!((Listener)listenerList.elementAt(i)).replayInProgess)
					sendMessageToListener(wholeMessage, (Listener)listenerList.elementAt(i));
				}
			}
		listenerList.notify();
		}
	if (listeners==0 && outputLevel>3)
		messageServer.saveInfoLine("No listeners for new message from "+messageSource);
	}
/**
Replay the last messages of interest from the DSS file.
@param lsnr	the Listener instance of the listener to send to
@param sendStatus iff true, also send status messages
*/
private void replayDSSMessages(Listener lsnr, boolean sendStatus)
	{
	int bytes = 0;
	// Records are batched into one buffer of up to 24576 characters, so a long history goes out
	// over few connections.
	StringBuffer sendMe=new StringBuffer(24576);
	String wholeMess=null;

	// ... and go back to last message and send each message before it...
	Vector pathsToListenTo = getPathsToListenTo(lsnr.listenTo);
	
	if (outputLevel>=4)
		messageServer.saveInfoLine("Sending last ("+pathsToListenTo.size()
							+") messages of interest to "+lsnr.URL);
	
	for (int i=0; i<pathsToListenTo.size(); i++)
		{
		// Status paths, those containing /STATUS/, are skipped unless sendStatus is set.
		if (sendStatus ||
				((String)pathsToListenTo.elementAt(i)).indexOf("/"+
						"Status".toUpperCase()+"/") < 0)
			{
			// readMessage returns the record size; 0 or less means there is nothing to send.
			bytes = messageServer.messageReader.readMessage(
						(String)pathsToListenTo.elementAt(i));
			
			if (outputLevel>=4)
				messageServer.saveInfoLine(
								pathsToListenTo.elementAt(i)+" ("+
								bytes+" bytes): "+
								messageServer.messageReader.getWholeMessage());
	
			if (bytes>0)
				{
				// Flushes before a record that would bring the total to 24576 or more: with 20,000
				// buffered and a 5,000-byte record, 25,000 ≥ 24576, so the 20,000 are sent first;
				// a single record over the limit is sent alone after an empty flush.
				if (sendMe.length()+bytes>=24576)
					{
					String errMess = sendMessageAndWait(sendMe.toString(), lsnr);
					if (errMess==null)
						{
						messageServer.saveInfoLine("Aborting replay from DSS to "+lsnr.URL);
						return;
						}
					else
						sendMe.setLength(0);
					}
				sendMe.append(messageServer.messageReader.getWholeMessage());
				}
			}
		}

	// The remainder is always sent, even when empty, and the call waits for it.
	sendMessageAndWait(sendMe.toString(), lsnr);
	}
/**
Replay messages from log file within specified interval.
@return number of messages replayed.
*/
private int replayLogMessages(Listener lsnr, int hoursToReplay)
	{
	boolean stillReading=true;
	File logFile=null;
	FileReader logFileReader=null;
	BufferedReader logBufferedReader=null;
	String logLine=null;
	// Log lines are matched case-insensitively on ";FROM=<listenTo>", so listenTo "gauge1" looks
	// for ";FROM=GAUGE1".
	String matchPhrase=(";From="+lsnr.listenTo).toUpperCase();

	if (outputLevel>=5)
		messageServer.saveInfoLine("entering replay log messages");
	// The day-log base name is the current file name up to ".dy.", and LogFilename builds each
	// day's file name from that base and a time.
	LogFilename lfn=new LogFilename(
			messageServer.dayLog.getCurrentFilename().substring(0,
				messageServer.dayLog.getCurrentFilename().indexOf(".dy.")),
			"dy", ".log", false);
	// The long constant keeps the product in long arithmetic; 6 hours reaches back 21,600,000 ms
	// from now.
	long replayTime=System.currentTimeMillis()-hoursToReplay*3600000L;
	Date beginDate=new Date(replayTime);
	if (outputLevel>=5)
		messageServer.saveInfoLine("Current filename: "
								+messageServer.dayLog.getCurrentFilename());
	if (outputLevel>=5)
		messageServer.saveInfoLine("for "+hoursToReplay+" hours ago: "
								+lfn.getNewFilename(replayTime));
	int messagesFound=0;
	StringBuffer messGlob=new StringBuffer(24576);
	String errMess;
	// distributeNewMessage skips listeners with this flag, and getStatusClients reports it; it is
	// cleared only after the final marker is sent.
	lsnr.replayInProgess=true;
	// Walks one day file per pass, moving replayTime ahead a day each time, until it passes now
	// plus one day or stillReading turns false.
	while (stillReading &&
			replayTime<System.currentTimeMillis()+86400000L)
		{
		//open logfile for today
		try
			{
			logFile=new File(lfn.getNewFilename(replayTime));
			// A missing day file keeps stillReading true so the next day is tried; an existing
			// file that is not a regular, readable file stops the whole replay.
			if (!logFile.exists())
				{
				messageServer.saveInfoLine(
						"The desired log pathname does not exist: "
								+logFile.getAbsolutePath());
				stillReading=true;
				}
			else
				{
				stillReading=false;
				if (!logFile.isFile())
					messageServer.saveInfoLine(
						"The desired log pathname is not a regular file: "
								+logFile.getAbsolutePath());
				else if (!logFile.canRead())
					messageServer.saveInfoLine(
							"Unable to read specified log file: "
									+logFile.getAbsolutePath());
				else
					{
					if (outputLevel>=3)
						messageServer.saveInfoLine("Opening existing log file: "
										+logFile.getAbsolutePath());
					logFileReader = new FileReader(logFile.getAbsolutePath());
					if (logFileReader==null)
						messageServer.saveInfoLine("logFileReader == null");
					else
						{
						// After a file is read to its end, stillReading is still true, so the
						// outer loop goes on to the next day.
						stillReading=true;
						logBufferedReader=new BufferedReader(logFileReader);
						while (stillReading && (logLine=logBufferedReader.readLine())!=null)
							{
							int i=-1;
							try
								{
								// A line qualifies only if it starts with "UTCTime=", the text
								// from offset 8 to the first ';' parses as a time after beginDate,
								// and the match phrase starts within the first 70 characters;
								// parse errors just skip the line.
								if (logLine.startsWith("UTCTime="))
									{
									if (beginDate.before(MessageServer.msgClientUTCSdf.parse(
											logLine.substring(
													8,
													logLine.indexOf(';')))))
										i=logLine.toUpperCase().indexOf(matchPhrase);
									}
								}
							catch (Exception e)
								{}
							if (i>-1 && i<70)
								{
								messagesFound++;
								// Sends the gathered lines before adding one that would bring the
								// batch to 24576 or more, waiting at most 5000 ms; any error text
								// stops reading, and what is still buffered is sent at the end.
								if (messGlob.length()+logLine.length() >= 24576)
									{
									if (outputLevel>7)
										messageServer.saveInfoLine(" trying to send up to "+
											messagesFound+"th message: "+messGlob.toString());
									errMess=sendMessageToListener(messGlob.toString(), lsnr, 5000);
									if (outputLevel>7)
										messageServer.saveInfoLine(" sendMessageToListener returned");
									if (errMess==null || errMess.length()<=0)
										messGlob=new StringBuffer(24576);
									else
										{
										messageServer.saveInfoLine(errMess);
										stillReading=false;
										}
									}
								// A single line of 24576 characters or more stops the replay and
								// is not sent.
								if (logLine.length()>=24576)
									{
									messageServer.saveInfoLine("Message is too long: "+
															logLine.length());
									stillReading=false;
									}
								else
									messGlob.append(logLine);
								}
							}
						}
					}
				}
			}
		catch (Exception e)
			{
			messageServer.saveInfoLine("Exception: "+e.toString());
			}
		finally
			{
			// The reader is closed after each day file whatever happened, then reset, so the next
			// pass starts clean.
			try { if (logFileReader!=null) logFileReader.close(); }
			catch (Exception e) {}
			logFileReader=null;
			}
			
		if (outputLevel>7)
			messageServer.saveInfoLine("stillReading: "+stillReading);
		if (outputLevel>7)
			messageServer.saveInfoLine("prev replaytime & current: "+
									replayTime+" "+System.currentTimeMillis());
		replayTime+=86400000L;
		if (outputLevel>7)
			messageServer.saveInfoLine(" new replaytime & test time: "
									+replayTime+" "+
									(System.currentTimeMillis()+86400000L));
		}
	if (messagesFound>0)
		{
		if (outputLevel>7)
			messageServer.saveInfoLine(" trying to send remaining messages through number "+
				messagesFound+": "+messGlob.toString());
		if ((errMess=sendMessageAndWait(messGlob.toString(), lsnr))==null)
			{
			lsnr.lastTransmitSuccessful=false;
			}
		else 
			{
			lsnr.lastTransmitSuccessful=true;
			lsnr.timeOfLastSuccessfulTransmit=System.currentTimeMillis();
			}
		if (outputLevel>=1)
			messageServer.saveInfoLine("Replayed "+messagesFound+" from log files.");
		}
	else
		messageServer.saveInfoLine("Found no messages to replay in log files.");
	// Sent after everything, even when nothing matched, as the end marker for the listener.
	sendMessageAndWait("Replay Finished", lsnr);
	lsnr.replayInProgess=false;
	return messagesFound;
	}

////////////////////////////////////////////////////////
////////////////////////////////////////////////////////
/**
Object for storing listeners.
*/
private class Listener
	{
	/**
	Host part of the ListenerURL from request, like 127.0.0.1
	*/
	String address=null;
	/**
	Part from request
	*/
	int port=-1;
	/**
	Just the messages to send
	*/
	String listenTo=null;
	/**
	Address part of request used in response, with colon delim, like //127.0.0.1:60125
	*/
	String URL=null;
	/**
	Set while a replay is running; new messages are not sent meanwhile
	*/
	boolean replayInProgess=false;
	/**
	Whether the last transmit to this listener succeeded
	*/
	boolean lastTransmitSuccessful=false;
	/**
	Long as returned by 'System.currentTimeMillis()'
	*/
	long timeOfLastSuccessfulTransmit=0;
	/**
	Creates new Listener
	*/
	Listener(String address, int port, String listenTo)
		{
		this.address=address;
		this.port=port;
		this.listenTo=listenTo;
		URL="//"+address+":"+port;
		}
	/**
	Returns true iff same
	*/
	boolean equals(Listener lsnr)
		{
		// These equals overloads take different parameters and do not override Object.equals, so
		// methods such as Vector.contains would not use them.
		if (listenTo.equalsIgnoreCase(lsnr.listenTo) &&
			address.equalsIgnoreCase(lsnr.address) &&
			port==lsnr.port)
			return true;
		return false;
		}
	/**
	Returns true iff same
	*/
	boolean equals(String listenerURL, String listenTo)
		{
		// Compares against the stored URL, so the caller must pass the //address:port form.
		if (this.listenTo.equalsIgnoreCase(listenTo) &&
			URL.equalsIgnoreCase(listenerURL))
			return true;
		return false;
		}
	/**
	Returns true iff same
	*/
	boolean equals(String address, int port, String listenTo)
		{
		if (this.listenTo.equalsIgnoreCase(listenTo) &&
			this.address.equalsIgnoreCase(address) &&
			this.port==port)
			return true;
		return false;
		}
	}
/**
Private class to transmit a message to a listener.
Will attempt to send maxAttempts times, waiting 500 ms between attempts.
*/
private class TransmitMessage extends Thread
	{
	/**
	The string written to the transmit stream
	*/
	String message=null;
	/**
	The listener to send the message to, constructed from the listenerURL, like //127.0.0.1:27000
	*/
	Listener lsnr=null;
	/**
	Receives the error message in case of failure, so that this class can talk to the caller.
	*/
	StringBuffer errMess=null;
	/**
	Create a new TransmitMessage class 
	*/
	private TransmitMessage(String message, Listener lsnr, StringBuffer errMess)
		{
		this.message=message;
		this.lsnr=lsnr;
		this.errMess=errMess;
		}
	/**
	Attempts to transmit the message.
	*/
	@Override
	public void run()
		{
		// Each attempt opens a new socket, writes the whole message using the platform default
		// charset and closes the stream; there are up to five attempts, 500 ms apart.
		int maxAttempts=5;
		boolean success=false;
		for (int i=1; !success && i<=maxAttempts; i++)
			{
			if (outputLevel>5)
				messageServer.saveInfoLine("Attempt #"+i+
											" to transmit message to "+lsnr.URL);
			try 
				{
				Socket sock=new Socket(lsnr.address, lsnr.port);
				OutputStream sockOut=sock.getOutputStream();
				sockOut.write(message.getBytes());
				sockOut.close();
				errMess.setLength(0);
				success=true;
				// Recording success here lets getStatusClients report the time, and lets the next
				// failure count as a first failure rather than a second.
				lsnr.lastTransmitSuccessful=true;
				lsnr.timeOfLastSuccessfulTransmit=System.currentTimeMillis();
				if (outputLevel>3) 
					messageServer.saveInfoLine(
										"successfully sent message to "
										+lsnr.URL+" on try #"+i);
				if (outputLevel>8)
					messageServer.saveInfoLine("message sent: "+message);
				}
			catch(Exception e)
				{
				if (i==maxAttempts)
					{
					errMess.append("Exception thrown sending message to "+
									"lsnr.URL: "+e.getMessage());
					messageServer.saveInfoLine(
							"Error sending message to "+lsnr.URL+"!");
					messageServer.saveInfoLine("Message not sent: "+message);
					// The listener is dropped only when the previous send also failed; a first
					// final failure just marks it, so it gets one more chance on the next message.
					if (!lsnr.lastTransmitSuccessful)
						removeListener(lsnr.URL, lsnr.listenTo);//only when 2 failures in a row
					lsnr.lastTransmitSuccessful=false;
					}
				else
					{
					// The pause comes only between attempts, never after the last one.
					try { sleep(500); }
					catch (Exception e2) {}
					}

				if (outputLevel>=5)
					messageServer.saveInfoLine("Exception thrown: "+e.getMessage());
				}
			}
		}
	}
	} //end of class MessageListenerHandler
