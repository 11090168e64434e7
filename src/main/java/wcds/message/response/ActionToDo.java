package wcds.message.response;

import hec.util.Util;

import java.awt.Color;
import java.util.StringTokenizer;

import wcds.message.MessageServer;

/**
 * Class representing the parameters and operations for an action to be performed
 * 
 */
public class ActionToDo
{
	int waitRunMinutes = 0;	// pause before activating thread
	int maxRunMinutes = -1;			// kill thread after this much time from start of execution
	public boolean allowRedundant = true;	// if false, instance terminated right away if one already running for source/type
	String jobToRun = null;			// full command string
	JobType actionType = null;		// which category of action (shell, echo to server, etc)
	MessageServer messageServer = null;	// reference back to this message server
	public String errMess = null;	// returned as null unless error found in parsing command

	/**
	 * Constructs a new ActionToDo.  Parses out the information on how to perform
	 * an action for a particular message type
	 * 	 
	 * @param ms MessageServer under which this started
	 * @param job command to be executed, possibly including the echoToMessageServer label
	 * @param wrm number of minutes to wait between launching the job and starting it
	 * @param mrm maximum number of minutes for the job to run
	 * @param ar whether to allow the job to execute simultaneously with itself
	 */
	public ActionToDo(MessageServer ms, String job, int wrm, int mrm, boolean ar)
	{
		messageServer = ms;
		jobToRun = job;
		waitRunMinutes = wrm;
		maxRunMinutes = mrm;
		allowRedundant = ar;
		
		if (messageServer.outputLevel > 6)
			messageServer.saveInfoLine("Whole jobToRun: " +jobToRun);
		
		// b is the position of the first space, which separates the command word from its
		// arguments. It is -1 when there are no arguments.
		int b = jobToRun.indexOf(' ');	// marks beginning of rest of the data
		// Command words are matched case-insensitively and only as a prefix.
		if (jobToRun.toLowerCase().startsWith("echotomessageserver"))
		{
			if (b < 0)
				errMess = "No Message Server URL provided";
			else
			{
				String MSURL = jobToRun.substring(b).trim();
				// checkURL returns null for a valid URL. Otherwise it returns error text, which is
				// prefixed here.
				errMess = MessageServer.checkURL(MSURL);
				if (errMess == null)	// valid URL
					actionType = new EchoToMessageServerJob(this, MSURL); 
				else
					errMess = "Invalid Message Server URL, " +errMess;
			}
		}
		else if (jobToRun.toLowerCase().startsWith("notifycaviclients"))
		{
			if (b < 0)
				errMess = "No cavi client notification info provided";
			else
			{
				b++;	// to avoid matching space after command with next space following the stuff in quotes
				// On failure getQuotedPart sets errMess itself, so the message built below
				// includes its reason.
				String msgText = getQuotedPart(jobToRun);
				if (msgText == null)
					errMess = "Invalid cavi client message text: " +errMess;
				else
				{
					if (messageServer.outputLevel > 7)
						messageServer.saveInfoLine("Quoted part of jobToRun: " +msgText);
					if (msgText.length() <= 0)
					    msgText = "<none>";
					// Everything between the first space and the first quote is split on commas:
					// color, then priority, then any number of user names. For example:
					// notifyCaviClients A,2,user1,user2 "text".
					StringTokenizer st = new StringTokenizer(jobToRun.substring(b, jobToRun.indexOf('\"')), ",");
					if (messageServer.outputLevel > 7)
						messageServer.saveInfoLine("Tokens: " +st.countTokens());
					if (st.countTokens() < 2)
						errMess = "Undefined background color or priority.";
					else
					{
						String tmp = st.nextToken().trim();
						Color bgc = null;
						Color rag;
						// Only the first letter of the color counts: A amber, C cyan, G light
						// gray, R red.
						switch (tmp.charAt(0))
						{
						case 'a':
						case 'A':
							rag=UpdateCaviClients.ragAmber;
							bgc=rag;
							break;
						case 'c':
						case 'C':
							bgc = Color.cyan;
							break;
						case 'g':
						case 'G':
							bgc = Color.lightGray;
							break;
						case 'r':
						case 'R':
							rag=UpdateCaviClients.ragRed;
							bgc=rag;
							break;
						default:
							errMess = "Unrecognized color name: " +tmp;
							break;
						}
						if (bgc != null)
						{
							tmp = st.nextToken().trim();
							// A non-numeric priority parses as -1 and is rejected with the others
							// outside 1 to 3.
							int pri = Util.parseInt(tmp, -1);
							if (pri < 1 || pri > 3)
								errMess = "Invalid priority, not 1, 2, or 3:   ==>" +tmp +"<===";
							else
							{
								String[] ul = null;
								if (messageServer.outputLevel > 7)
									messageServer.saveInfoLine("Tokens left: " +st.countTokens());
								if (st.countTokens() > 0)
								{
									ul = new String[st.countTokens()];
									int g = -1;
									while (st.hasMoreTokens())
									{
										g++;
										ul[g] = st.nextToken().trim();
									}
								}
								// A null user list means the notification goes to all users.
								if (ul == null)
								{
									if (messageServer.outputLevel > 7)
										messageServer.saveInfoLine("All users targeted.");
								}
								else
								{
									if (messageServer.outputLevel > 7)
										messageServer.saveInfoLine("Target users: ");
									for (int g=0; g<ul.length; g++)
									    messageServer.saveInfoLine("    "+ul[g]);
								}
								if (messageServer.outputLevel > 7)
									messageServer.saveInfoLine("Text: "+msgText);
								actionType = new NotifyCaviClientsJob(this, pri, bgc, ul, msgText);
							}
						}
						
					}
				}
			}
		}
		else if (jobToRun.toLowerCase().startsWith("hecemail"))
		{
			// hecemail actions create no job
		}
		else	// default is to assume first character is start of shell command
			actionType = new SystemCallJob(this, job);
	}
	
	/**
	 * Given a string, find and return the text inside a pair of double quotation marks
	 * 
	 * @param s The full string
	 * @return the text inside the double quotation marks
	 */
	String getQuotedPart(String s)
	{
		int fq = s.indexOf('\"');
		int lq = s.lastIndexOf('\"');
		// This covers both no quotes (both -1) and a single quote (both equal).
		if (lq <= fq)
		{
			errMess = "Unable to identify quoted text.";
			return null;
		}
		return s.substring(fq+1, lq);
	}
	
	/**
	 * Return "dump" of the action.  Used mosly for debug.
	 */
	public String toString()
	{
		// The field order matches the "(wait;life;redun;job)" label printed by
		// MessageResponse.getResponses.
		return waitRunMinutes +"; "+maxRunMinutes +"; "+allowRedundant +"; " +jobToRun;
	}
	
	/**
	 * Perform the action .
	 * 
	 * @param alarmID - alarm ID in the message header (not always existing)
	 * @param messageSource  - source in the message header
	 * @param messageType - message type in the message header
	 * @param messageBody - body of the message
	 * @param wholeMessage - whole text of message
	 */
	public void performAction(String alarmID, String messageSource, String messageType, String messageBody, 
	    String wholeMessage)
	{
		if (actionType == null)	// hecemail actions create no job
			return;
	    // Clone from master copy so we work with unique instances
		JobType activeJob = (JobType)actionType.getClone();
		// Only the clone is started. A Thread can be started once, so the template in actionType
		// stays unstarted and can be cloned for every message.
		activeJob.initiate(alarmID, messageSource, messageType, messageBody, wholeMessage);
	}
	
}
