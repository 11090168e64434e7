/*
 * A message string holds header properties, then "Message=" and a body whose length comes from the
 * MessageLength header. run splits the two parts, parses each into properties and routes the
 * message by MessageType. Control, alarm-state and listener requests are handled and return early.
 * Every other type is written to DSS, broadcast to listeners, checked in with the reporter handler
 * when heartbeat-related, and finally passed to triggerAlarm. Each instance handles exactly one
 * message string.
 */
package wcds.message;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDssText;
import hec.message.MessageConst;
import hec.util.Util;

import wcds.util.WCDSProperties;

// Parses one incoming message, logs it to the HEC-DSS file and hands it on
// to the listener, reporter and alarm handlers of the message server.
class MessageTaker implements Runnable, MessageConst {

	MessageServer messageServer = null;
	/**
	 * Each taker has its own HecDssText, which writeToDssFile points at the server's DSS file for
	 * every write.
	 */
	HecDssText textDssFile = new HecDssText();
	WCDSProperties messageInfoProp = new WCDSProperties();
	WCDSProperties messageBodyProp = new WCDSProperties();
	String message = null;
	String from = null;
	String messageType = null;
	String messageBody = null;
	String dssFilename = null;
	int outputLevel = 1;

	MessageTaker(MessageServer ms, String msg) {
		super();
		messageServer = ms;
		setOutputLevel(messageServer.outputLevel);
		message = msg;
	}
	
	/**
	 * A level below 2 also silences HecDataManager through its static message level.
	 */
	void setOutputLevel(int outputLevel) {
		this.outputLevel = outputLevel;
		if (outputLevel < 2)
			HecDataManager.setMessageLevel(0);
	}

 	public void run() {
		if (outputLevel > 3)
			messageServer.saveInfoLine("Processing new message");
		try {
			int len = -3; // a flag that something bad happened
			int begin = message.indexOf("Message=");
			if (begin < 0) {
				messageServer.saveInfoLine("Unable to locate Message= keyword: " + message);
				return;
			}
			try {
				// Everything before "Message=" is parsed as header properties.
				messageInfoProp.setPropertiesFromString(message.substring(0,begin));
			}
			catch (Exception infoError) {
				messageServer.saveInfoLine("Unable to parse message info ==>" + message.substring(0,begin) + "<==");
				messageServer.saveInfoLine("Exception: " + infoError);
				return;
			}
			from = messageInfoProp.getProperty("From","Unknown");
			messageType = messageInfoProp.getProperty("MessageType","Unknown");
			if (outputLevel > 3)
				messageServer.saveInfoLine("  raw from=" + from + "     raw type=" + messageType);
			// Source and type become the first two parts of the DSS pathname in writeToDssFile, so
			// long values are cut here.
			if (from.length() > 64)
				from = from.substring(0,63);
			if (messageType.length() > 64)
				messageType = messageType.substring(0,63);
			if (outputLevel > 3)
				messageServer.saveInfoLine("trunc from=" + from + "   trunc type=" + messageType);
			// A missing or unparsable length falls under len <= 0 and stops processing.
			len = Util.parseInt(messageInfoProp.getProperty("MessageLength","-1"),-2);
			if (len <= 0) {
				messageServer.saveInfoLine("Unable to parse length of message body: " + message);
				return;
			}
			// bodyEnd is an offset in the whole message, so the 24320 cap limits header and body
			// together. With begin 108 and length 50, the body is characters 108 to 157. A bodyEnd
			// past the end of the message makes substring throw, and the outer catch logs it.
			begin += 8; // set ptr after "Message="
			int bodyEnd = begin + len;
			if (bodyEnd > 24320) {
				messageServer.saveInfoLine("Truncated length of message body from " +
				 bodyEnd + " to " + 24320);
				bodyEnd = 24320;
			}
			if (outputLevel >= 6)
				messageServer.saveInfoLine("Trying substring with " + begin + ":" + bodyEnd);
			messageBody = message.substring(begin,bodyEnd);
			// Processing continues when the body is not a property list, and the raw messageBody
			// text is still used below.
			try {
				messageBodyProp.setPropertiesFromString(messageBody);
			}
			catch (Exception bodyError) {
				messageServer.saveInfoLine("Unable to parse message body as a series of properties ==>" + messageBody + "<==");
			}
			if (outputLevel >= 5)
				messageServer.saveInfoLine("Established Body from " + begin + ":" + bodyEnd);
			// Control messages are acted on here and never reach DSS, listeners or alarms.
			if (messageType.equalsIgnoreCase("ControlMessage")) {
				if (outputLevel >= 5)
					messageServer.saveInfoLine("Got a control message . . .");
				if (messageBody.equalsIgnoreCase("StopMessageServer")) {
					messageServer.saveInfoLine("Stopping Message Server per ControlMessage");
					textDssFile.closeAllFiles();
					messageServer.shutServerDown();
				}
				if (messageBody.equalsIgnoreCase("isServerAlive")) {
					if (outputLevel > 5)
						messageServer.saveInfoLine("Client " + from + " verified that this server accepts messages.");
					return;
				}
				else
					if (messageBody.equalsIgnoreCase("reloadConfiguration")) {
						messageServer.saveInfoLine("Config before reload");
						messageServer.logStatusInfo();
						messageServer.loadConfig();
						return;
					}
					else
						if (messageBody.equalsIgnoreCase("logStatusInfo")) {
							messageServer.logStatusInfo();
							return;
						}
						else
							messageServer.saveInfoLine("Unrecognized ControlMessage: " + message);
				return;
			}
			// Alarm-state and listener requests likewise return before the DSS write.
			if (messageType.equalsIgnoreCase("AcknowledgeAlarm")
			 || messageType.equalsIgnoreCase("DeactivateAlarm")
			 || messageType.equalsIgnoreCase("ResetAlarm")) {
				messageServer.alarmHandler.changeAlarmState(messageType, messageBodyProp);
				return;
			}
			if (messageType.equalsIgnoreCase("AddListener")
			 || messageType.equalsIgnoreCase("RemoveListener")
			 || messageType.equalsIgnoreCase("ReportAlarmStatus")
			 || messageType.equalsIgnoreCase("ListAlarmsForComponent")
			 || messageType.equalsIgnoreCase("GetDetailsForAlarm")
			 || messageType.equalsIgnoreCase("ListSources")) {
				messageServer.messageListenerHandler.handleListener(message);
				return;
			}
			
			if (outputLevel >= 5)
				messageServer.saveInfoLine("Writing to DSS . . .");
			// Later lookups depend on what is stored here: checkInStatusMessage reads a source's
			// interval from the record written for its StatusIntervalMinutes message.
			writeToDssFile(from, messageType);

			// tell listeners that someone posted a message
			messageServer.messageListenerHandler.distributeNewMessage(from,
			 messageType, message);

			if (messageType.equalsIgnoreCase("Status")) {
				// if this was a "Status" message, register the
				// heartbeat with the messageReporterHandler
				messageServer.messageReporterHandler.checkInStatusMessage(from);
			}
			else if (messageType.equalsIgnoreCase("StatusIntervalMinutes")) {
				// if this (only once, no matter how many
				//  subsequent messages) was a "StatusIntervalMinutes"
				// message, let the messageReporterHandler take the new entry
				// into account when monitoring the status messages
				messageServer.messageReporterHandler.checkInIntervalMessage(
				 from, Util.parseInt(
				 messageBodyProp.getProperty("StatusIntervalMinutes","-1"),-1));
			}
			else if (messageType.equalsIgnoreCase("Shutting Down")) {
				// if this was a "Shutting Down" message,
				// let the messageReporterHandler turn off
				// its heartbeat monitoring
				messageServer.messageReporterHandler.
				 checkInShuttingDownMessage(from, messageInfoProp, messageBodyProp);
			}
			// Aggregation headers default to "na" and -1 when absent.
			String firstAgg = messageInfoProp.getProperty("timeOfFirstAgg", "na");
			String lastAgg = messageInfoProp.getProperty("timeOfLastAgg", "na");
			int numAgg = Util.parseInt(messageInfoProp.getProperty("numberInAgg","-1"),-1);
			if (outputLevel >= 5)
				messageServer.saveInfoLine("Running triggerAlarm");
			messageServer.alarmHandler.triggerAlarm(from, messageType, firstAgg, lastAgg, numAgg, messageBody, message);
			if (outputLevel >= 3)
				messageServer.saveInfoLine("Processing complete for message source/type " + from + "/" + messageType);
		}
		catch (Exception e) {
			messageServer.saveInfoLine(" Misc exception for message source/type " + from + "/" + messageType + ": " + e.getMessage());
		}
		if (outputLevel >= 5)
			messageServer.saveInfoLine("thread end: " + from + "/" + messageType);
  }

	/**
	 * Output levels 0 to 3 give DSS message level 0, 4 to 7 give 2, and above 7 give 4. The
	 * pathname "/source/type/////" sends every message of one type from one source to the same
	 * record.
	 */
	private synchronized void writeToDssFile(String aPart, String bPart)
	{
		int ml = 0;
		if (outputLevel > 3) {
			ml = 2;
			if (outputLevel > 7)
				ml = 4;
		}
		textDssFile.setMessageLevel(ml);
		if (outputLevel > 3)
			messageServer.saveInfoLine("writing to DSS . . . ");
		textDssFile.zset("MULT", "ON", 0); // change MULT to 1
		textDssFile.zset("UPRTIME", "ON", 0); // change UPRTIME to 1
		textDssFile.setDSSFileName(messageServer.dssFilename);
		textDssFile.setPathname("/" + aPart + "/" + bPart + "/////");
		// force a new catalog when the record is not yet in the file
		if (! textDssFile.recordExists(textDssFile.pathname()))
		{
			if (outputLevel >= 2)
				messageServer.saveInfoLine("New kind of message!  "
				 + "Will need to make new catalog.");
			textDssFile.setForceNewCatalog(true);
		}
		if (outputLevel > 3)
			messageServer.saveInfoLine("HEC-DSS Text ready to write: " + textDssFile.pathname());
		int status = textDssFile.write(message);
		if (outputLevel >= 4)
			messageServer.saveInfoLine("HEC-DSS Text write return value: " + status);
		// Message levels are set back to 0 and done() is called after every write, so the next
		// write starts from the quiet state.
		textDssFile.setMessageLevel(0);
		textDssFile.done();
		HecDataManager.setMessageLevel(0);
	}

}
