/*
 * Tracks components that send periodic Status messages and raises MissedHeartBeat messages when
 * one falls silent. Each source is a ReportingClient entry in reporterList. Every read or change
 * of that list, from the message-handling path or the monitor thread, synchronizes on the list
 * itself. MessageTaker calls the checkIn methods as messages arrive: Status refreshes or creates
 * an entry, StatusIntervalMinutes creates one, and Shutting Down suspends monitoring. The monitor
 * thread started by the constructor scans the entries every ten seconds and feeds any alarm text
 * back through MessageTaker like an incoming message.
 */
package wcds.message;

import hec.message.MessageClient;
import hec.message.MessageConst;
import hec.util.Util;

import java.util.Date;
import java.util.Vector;

import wcds.util.WCDSProperties;

/**
 *  MessageReporterHandler keeps a list of components that
 *  report in via status messages every x minutes.  An internal
 *  monitor thread posts a MissedHeartBeat message when a
 *  component goes silent.
 **/

class MessageReporterHandler implements MessageConst {
	private Vector reporterList = new Vector();
	private MessageServer messageServer = null;
	// alarms for a message type are triggered when they go more than
	// LATE_TOLERANCE_FUDGE times the standard heartbeat interval
	// without a message:
	private static final float LATE_TOLERANCE_FUDGE = 2.2F;
	MessageHeartBeatMonitor messageHeartBeatMonitor = null;

	MessageReporterHandler(MessageServer server) {
		super();
		messageServer = server;
		if (messageServer.outputLevel > 3)
			messageServer.saveInfoLine("created MessageReporterHandler.");
		// Monitoring runs from construction onward, and the thread ends only when it sees
		// messageServer.shuttingDown at the top of its loop.
		messageHeartBeatMonitor = new MessageHeartBeatMonitor();
		messageHeartBeatMonitor.start();
	}

	// returns an array of Strings describing the definitions
	// of all currently known reporting clients
	String[] getReportingClientInfo()
	{
		String[] retStr = null;
		String blockTitle
		 = "List of CWMS Component Reporting to this Message Server:";
		synchronized(reporterList) {
			int i = 1;
			if (reporterList != null)
				i += reporterList.size();
			retStr = new String[i];
			if (i == 1) {
				retStr[0] = blockTitle + " <none>";
			}
			else {
				while (--i > 0)
					retStr[i] = "   "
					+ ((ReportingClient) reporterList.elementAt(i-1)).toString();
				retStr[0] = blockTitle;
			}
			reporterList.notify();
		}
		return retStr;
	}

	// figures out if a certain SourceID string is already in reporterList
	// if so, returns the found ReportingClient reference
	ReportingClient getReportingClient(String SourceID)
	{
		synchronized(reporterList) {
			int i = reporterList.size();
			if (messageServer.outputLevel > 7)
				messageServer.saveInfoLine("number of reporters in list: "
					+ i);
			// Searches from the end and returns the first entry whose ID matches
			// case-insensitively through ReportingClient.equals(String), or null if none does.
			while (--i >= 0) {
				if (! ((ReportingClient) reporterList.elementAt(i)).equals(SourceID))
					continue;
				return ((ReportingClient) reporterList.elementAt(i));
			}
			reporterList.notify();
		}
		return null;
	}

	ReportingClient registerNewReporter(String sourceID, int updateMinutes)
	{
		// Minutes become milliseconds, so 15 becomes 900000; the long cast is applied before
		// multiplying. Callers look the source up before registering it.
		ReportingClient reporter = new ReportingClient(sourceID,
		 (long) updateMinutes * 60 * 1000);
		synchronized(reporterList) {
			reporterList.addElement(reporter);
			reporterList.notify();
		}
		return reporter;
	}

	class MessageHeartBeatMonitor extends Thread {
		MessageHeartBeatMonitor() {
			super();
			if (messageServer.outputLevel > 3)
				messageServer.saveInfoLine("created MessageHeartBeatMonitor.");
		}
		public void run() {
			ReportingClient rc = null;
			while (true) {
				if (messageServer.shuttingDown)
					break;
				try {
					// Interrupts are swallowed, so shutdown is noticed only on the next pass, up
					// to ten seconds later.
					sleep(10000L); // 10 sec
				} catch (Exception e) {};
				long checkTime = System.currentTimeMillis();
				if (messageServer.outputLevel > 7)
					messageServer.saveInfoLine("Monitoring heartbeats at "
						+ Util.msgTimeSec());
				synchronized (reporterList) {
					int i = reporterList.size();
					while (--i >= 0) {
						rc = (ReportingClient) reporterList.elementAt(i);
						// Entries marked shut down stay in the list but are skipped until a Status
						// message from them re-enables monitoring.
						if (! rc.activelyMonitored) {
							if (messageServer.outputLevel > 7)
								messageServer.saveInfoLine("Heartbeat NOT overdue for "
								 + rc.sourceIdentifier + " because it is offline");
							continue;
						}
						// Allows one second past the expected time before an entry counts as late.
						if (checkTime <= (rc.nextHeartbeatTime + 1000L)) {
							if (messageServer.outputLevel > 7)
								messageServer.saveInfoLine("   "
								 + rc.sourceIdentifier + " last reported "
								 + (checkTime - rc.lastHeartbeatTime)
								 + " millis ago.");
							continue;
						}
						// With a 5 minute interval the tolerance is 660000 ms, so no alarm is
						// raised until 11 minutes after the last heartbeat, even though it was due
						// at 5.
						if (checkTime < (rc.lastHeartbeatTime + rc.lateToleranceMillis)) {
							if (messageServer.outputLevel > 3)
								messageServer.saveInfoLine("Heartbeat is "
								 + (checkTime - rc.lastHeartbeatTime)
								 + " millis overdue for "
								 + rc.sourceIdentifier
								 + ", but must be " + rc.lateToleranceMillis
								 + " late to trigger alarm.");
							continue;
						}
						// On the first alarm since the last heartbeat, counts the whole intervals
						// elapsed and moves nextHeartbeatTime past now. With interval 300000 and a
						// check 661000 ms after the last heartbeat, heartbeatsMissed is 2 and
						// nextHeartbeatTime steps to last+900000. The next alarm then waits for a
						// check after last+901000.
						if (rc.heartbeatsMissed == 0) {
							rc.heartbeatsMissed = (int)
							 ((checkTime - rc.lastHeartbeatTime)
								/ rc.heartbeatIntervalMillis);
							while (rc.nextHeartbeatTime < checkTime)
								rc.nextHeartbeatTime += rc.heartbeatIntervalMillis;
						}
						else {
							// Each later alarm adds one miss and one interval, so alarms repeat
							// about once per interval.
							rc.heartbeatsMissed++;
							rc.nextHeartbeatTime += rc.heartbeatIntervalMillis;
						}
						// Measured from when the heartbeat was due and rounded to the nearest
						// minute: 661000 ms since the last heartbeat with a 300000 ms interval
						// gives 6.
						int minsLate = (int)
						((checkTime - rc.lastHeartbeatTime - rc.heartbeatIntervalMillis)
							/ 60000.0 + .5); // to minute resolution
						String hbm = "Heartbeat is " + minsLate
						 + " minutes overdue for " + rc.sourceIdentifier
						 + " (" + rc.heartbeatsMissed + " heartbeats missed).";
						messageServer.saveInfoLine(hbm);
						if (messageServer.outputLevel > 3)
							messageServer.saveInfoLine("Next heartbeat for "
							 + rc.sourceIdentifier + " expected at "
							 + new Date(rc.nextHeartbeatTime));
						String msg = MessageClient.constructMessage(
						 rc.sourceIdentifier, "MissedHeartBeat", hbm);
						// Runs on this thread while reporterList is still locked, so the alarm is
						// stored, distributed and passed to the alarm handler before the scan
						// continues.
						MessageTaker messageTaker = new MessageTaker(messageServer, msg);
						messageTaker.run();
					}
					reporterList.notify();
				}
			}//end server-not-shutting-down while loop
		}
	}

	void checkInStatusMessage(String sourceID)
	{
		ReportingClient reportingClient = getReportingClient(sourceID);
		if (reportingClient == null) {
			if (messageServer.outputLevel >= 5)
				messageServer.saveInfoLine("Reporting client is not already in list: " + sourceID);
			// if someone is reporting in but not yet known
			// to the message server, we need to get a StatusInterval
			// from DSS in order to add its heartbeat to the list.
			int itmp = 0;
			String stmp = null;
			// Uses the same pathname form MessageTaker uses when storing messages, so this reads
			// the stored StatusIntervalMinutes message of this source.
			String pn = "/" + sourceID + "/" + "StatusIntervalMinutes" + "/////";
			try {
				synchronized (messageServer.messageReader) {
					itmp = messageServer.messageReader.readMessage(pn);
					stmp = messageServer.messageReader.getMessageBody();
					messageServer.messageReader.notify();
				}
				// chop trailing semicolon, if any . . .
				if (stmp.endsWith(";"))
					stmp = stmp.substring(0, stmp.length() - 1);
				if (messageServer.outputLevel >= 4)
					messageServer.saveInfoLine("trying to get frequency from dss for " + sourceID
					 + " (" + itmp + " bytes): "+ stmp);
				// itmp holds the byte count from the read. When positive, it becomes the index
				// just past the first '=', or 0 if there is no '='; text ending "=15" yields 15.
				if (itmp > 0)
					itmp = stmp.indexOf('=') + 1;
				if ((itmp > 0) && (itmp <= stmp.length())) {
					stmp = stmp.substring(itmp);
					itmp = Util.parseInt(stmp, 0);
				}
			} catch (Exception e) {
				messageServer.saveInfoLine("Exception reading path ==>" + pn + "<==  :" + e);
			}
			// if no positive interval was found:
			if (itmp <= 0) {
				messageServer.saveInfoLine("Unable to determine most recent heartbeat"
				+ " interval from DSS for " + sourceID, true);
				return;
			}
			if (messageServer.outputLevel >= 6)
				messageServer.saveInfoLine("Adding new reporting client to list: "
				 + sourceID + ", " + itmp);
			reportingClient = registerNewReporter(sourceID, itmp);
		}
		// For an existing entry, this resets the miss count and due time, clears any
		// MissedHeartBeat alarm and re-enables monitoring after a shutdown.
		reportingClient.updateLastHeartbeatTime();
	}

	void checkInIntervalMessage(String sourceID, int updateMinutes)
	{
		// as in checkInStatusMessage: no positive interval, no monitoring
		if (updateMinutes <= 0) {
			messageServer.saveInfoLine("Invalid heartbeat interval for " + sourceID, true);
			return;
		}
		// An existing entry keeps its original interval; a new value here is not applied to it.
		if (getReportingClient(sourceID) == null)
			registerNewReporter(sourceID, updateMinutes);
	}

	void checkInShuttingDownMessage(String sourceID, WCDSProperties msgInfo,
	 WCDSProperties msgBody)
	{
		ReportingClient reportingClient = getReportingClient(sourceID);
		if (reportingClient == null) {
			messageServer.saveInfoLine(sourceID +
			 " not recognized as an active component" +
			 " - no heartbeat monitoring to turn off.");
		}
		else {
			messageServer.saveInfoLine(" Disabling heartbeat monitoring"
			 + " for planned shutdown of " + sourceID);
			// The entry stays listed so reports show its shutdown time, and the next Status
			// message turns monitoring back on.
			reportingClient.activelyMonitored = false;
			reportingClient.timeShutDown = System.currentTimeMillis();
			// clear MissedHeartBeat alarm for sourceID, if any
			messageServer.alarmHandler.clearAlarm(sourceID, "MissedHeartBeat");
		}
	}

	void checkInOtherMessage(String sourceID, WCDSProperties msgInfo,
	 WCDSProperties msgBody)
	{

	}

	// <sourceIdentifier> will be a source of "Status" messages
	// at <heartbeatIntervalMillis> intervals . . .
	private class ReportingClient {
		String sourceIdentifier = null;
		long heartbeatIntervalMillis = 0;
		long lastHeartbeatTime = 0;
		long nextHeartbeatTime = 0;
		long lateToleranceMillis = 0;
		int heartbeatsMissed = 0;
		boolean activelyMonitored = true;
		long timeShutDown = 0;

		ReportingClient(String sourceIdentifier,
		 long heartbeatIntervalMillis)
		{
			this.sourceIdentifier = sourceIdentifier;
			this.heartbeatIntervalMillis = heartbeatIntervalMillis;
			this.lateToleranceMillis = (long)
			 (LATE_TOLERANCE_FUDGE * heartbeatIntervalMillis);
			updateLastHeartbeatTime();
		}

		public String toString()
		{
			// Rounded to whole minutes, so 90000 ms gives 2.
			int hbFreqMins = (int) ((double) heartbeatIntervalMillis/ 60000. + .5);
			int alarmsRunning = messageServer.alarmHandler.getAlarmCountForSource(
			 sourceIdentifier);
			String ars = "no";
			if (alarmsRunning > 0)
				ars = Integer.toString(alarmsRunning);
			String status;
			if (activelyMonitored) {
				String hbStr = "with heartbeats on schedule at "
				 + hbFreqMins + " minute intervals";
				if (heartbeatsMissed > 0)
					hbStr = "but missed " + heartbeatsMissed
					 + " heartbeats since " + new Date(lastHeartbeatTime);
				status = " is active, " + hbStr;
			}
			else {
				status = " was shut down at " + new Date(timeShutDown);
			}
			return sourceIdentifier + status + ", and has " + ars
			 + " alarms currently running.";
		}

		/**
		 * These overload rather than override Object.equals, so Vector searches such as contains
		 * do not use them; only explicit calls match, without regard to case.
		 */
		boolean equals(ReportingClient reporter)
		{
			return equals(reporter.sourceIdentifier);
		}

		boolean equals(String sourceIdentifier)
		{
			if (this.sourceIdentifier.equalsIgnoreCase(sourceIdentifier))
				return true;
			return false;
		}

		void updateLastHeartbeatTime()
		{
			lastHeartbeatTime = System.currentTimeMillis();
			heartbeatsMissed = 0;
			nextHeartbeatTime = lastHeartbeatTime + heartbeatIntervalMillis;
			messageServer.alarmHandler.clearAlarm(sourceIdentifier,
			 "MissedHeartBeat");
			activelyMonitored = true;
			timeShutDown = 0;
		}

	}

}
