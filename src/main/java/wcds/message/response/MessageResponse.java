package wcds.message.response;

import hec.message.MessageClient;
import hec.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import wcds.message.MessageServer;

/**
 * Class providing ability to perform action(s) based upon the content of the MessageHeader.
 *
 */
public class MessageResponse
{
	/**
	 * Holds one source/type pattern pair and the actions run when a message header matches both.
	 */
	public String messageSourcePattern = null;	// source triggers this action
	public String messageTypePattern = null;
	private int timesTriggered = 0;
	
	public boolean updatesCavi = false;
	
	public Vector actionToDoList = new Vector();
	
	/**
	 * The file text is lowercased and stripped of spaces before this is searched for, so "Message
	 * Source / Type =" also matches.
	 */
	private static final String SOURCE_AND_TYPE_KEYPHRASE = "messagesource/type=";

	/**
	 * Increments the internal count of times triggered for this response.
	 *
	 */
	public void incrementTimesTriggered()
	{
		timesTriggered++;
	}
	
	/**
	 * Returns a list of the currently loaded responses, for listing in the server log.
	 * 
	 * @param responseList The list of all responses
	 * @return An array of strings, which are each a line in the log
	 */
	public static String[] getResponses(Vector responseList)
	{
	    // Get number of lines to be returned in the array
		ActionToDo atd = null;
		Vector v = null;
		MessageResponse mr = null;
		String state = null;
		String blockTitle = "List of Message Responses:";
		// One title line, plus one line per response, plus one per action. Two responses with 3
		// and 1 actions give 1 + 2 + 4 = 7 lines.
		int lines = 1;
		if (responseList != null)
		{
			for (int i=0; i<responseList.size(); i++)
			{
				lines ++;	// account for line with message source and type
				mr = (MessageResponse)responseList.elementAt(i);
				v = mr.actionToDoList;
				lines += v.size();
			}
		}
		
		// Create an array of the right size and fill it in
		String[] returnList = new String[lines];
		
		// Check for items in list
		if (responseList == null || responseList.size() == 0)
		{
			// A null or empty list still returns a one-element array.
			returnList[0] = blockTitle + " <none>";
			return returnList;
		}

		// Fill in the array
		returnList[0] = blockTitle;
		int j = 0;
		for (int i=0; i<responseList.size(); i++)
		{
			mr = (MessageResponse)responseList.elementAt(i);
			v = mr.actionToDoList;
			int actions = v.size();
			j++;
			returnList[j] = "   Message Source="+mr.messageSourcePattern+"   Type="+mr.messageTypePattern+
							"   Number of actions="+actions +"   Times triggered="+mr.timesTriggered;
			for (int m=0; m<actions; m++)
			{
				atd = (ActionToDo)v.elementAt(m);
				j++;
				returnList[j] = "       action #" +(m+1) +" (wait;life;redun;job): " +atd;
			}
		}
		
		return returnList;
	}
	
	
	/**
	 * Determines if both the source and the type in the headder match the loaded responses
	 * @param testMsgSource message source from the header
	 * @param testMsgType message type from the header
	 * @return True is both source and type match, false otherwise
	 */
	public boolean isMatch(String testMsgSource, String testMsgType)
	{
		// Both the source and the type must match.
		if (matchesSource(testMsgSource)
		&&  matchesType(testMsgType))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a check of just the source
	 */
	public boolean matchesSource(String testMsgSource)
	{
		return Util.matchesMask(testMsgSource, messageSourcePattern, false);
	}
	
	/**
	 * Returns a check of just the type
	 */
	public boolean matchesType(String testMsgType)
	{
		return Util.matchesMask(testMsgType, messageTypePattern, false);
	}

	/**
	 * Method to setup the server responses.
	 * 
	 * @param messageServer the message server to log to
	 * @param responseFileName name of the file with responses to try to implement
	 * @param responseList vector of all existing responses
	 * 
	 * @return A string with any errors from initializing server, or an empty one if no errors
	 */
	public static StringBuffer loadResponsesFromFile(MessageServer messageServer, String responseFileName, Vector responseList)
	{
		int ii;
		BufferedReader inputBufferedReader;
		FileReader inputFileReader;
		MessageResponse messageResponse = null;
		StringBuffer errSB = new StringBuffer();
		String ts = null;
		
		int responses = 0;
		try
		{
		    // Make the file name from the response file
            File responseFile = new File(MessageClient.replaceString(
                responseFileName,
				"$CWMS_HOME",
				messageServer.CWMS_HOME));
            messageServer.saveInfoLine(" Response file path: " + responseFile.getAbsolutePath());

            // Read the response file
            if (responseFile.exists())
            {
                messageServer.saveInfoLine(" Response file length: " + responseFile.length());
                inputFileReader = new FileReader(responseFile);
                inputBufferedReader = new BufferedReader(inputFileReader);

                int linenum = 0;
                String inline = null;
                boolean lineSuccess = false;
                final String lineErrMess = "This line will be skipped.  Results may be unpredictable.";
                while ((inline = inputBufferedReader.readLine()) != null)
                {
                    lineSuccess = false;
                    ++linenum;
                    inline = inline.trim();
                    
                    // Skip blank lines
                    if (inline.length() == 0)
                    {
                        continue;
                    }

                    // Write the line for debug
                    messageServer.saveInfoLine("   > " + inline);
                    
                    // Trim lines that are comments
                    if (inline.charAt(0) == '#')
                    {
                        continue;
                    }
                    
                    // See if this is a line with an action to perform on the specified
                    // message type from the specified message source
                    ii = inline.indexOf(';');
                    // A line is treated as an action when the text before its first ';' is a
                    // non-negative integer. Every other line must be a source/type header.
                    if (ii > 0
                    && Util.parseInt(inline.substring(0, ii), -1) >= 0)
                    {
                        // Add an action to the existing response
                        if (messageResponse == null
                        || messageResponse.actionToDoList == null)
                        {
                            ts = "Is this an 'action' line that without a preceding line with the Message Source/Type"; 
                            messageServer.saveInfoLine(ts, true);
                            errSB.append(ts + "\n");
                        }
                        else
                        {
                            messageServer.saveInfoLine("Adding action to current response ==>" +inline +"<==");
                            int wrm = Util.parseInt(inline.substring(0, ii), 0);
                            int ns = inline.indexOf(';', ii+1);
                            // A following ';' is required, with at least one character after it.
                            if (ns > ii && ns < inline.length() - 1)
                            {
                                int mrm = Util.parseInt(inline.substring(ii+1, ns).trim(), -1);
                                // A negative run limit rejects the line. A limit of 0 is accepted
                                // and means no limit.
                                if (mrm >= 0)
                                {
                                    ii = ns + 1;
                                    ns = inline.indexOf(';', ii);
                                    if (ns > ii && ns < inline.length() - 1)
                                    {
                                        boolean ar = true;
                                        
                                        // If the 'allow redundancy' string starts with 'f' or 'F', allow redundancy is false
                                        if (inline.substring(ii, ns).trim().toLowerCase().charAt(0) == 'f')
                                            ar = false;
                                        
                                        String jtr = inline.substring(ns + 1).trim();

                                        // An empty command leaves lineSuccess false, so only the
                                        // generic line error is reported.
                                        if (jtr.length() > 0)
                                        {
                                            ActionToDo actionToDo = new ActionToDo(messageServer, MessageClient.replaceString(jtr, "$CWMS_HOME", messageServer.CWMS_HOME), wrm, mrm, ar);
                                            if (actionToDo.errMess == null)
                                            {
                                                messageResponse.actionToDoList.addElement(actionToDo);
                                                lineSuccess = true;
                                                // The response is marked as updating CAVI clients
                                                // once any of its actions is a NotifyCaviClientsJob.
                                                if (actionToDo.actionType instanceof NotifyCaviClientsJob)
                                                    messageResponse.updatesCavi = true;
                                            }
                                            else
                                            {
                                                errSB.append(actionToDo.errMess + "\n");
                                                messageServer.saveInfoLine(actionToDo.errMess, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // See if this is a line identifying message source/type
                        ii = MessageClient.replaceString(inline.toLowerCase(), " ", "").indexOf(SOURCE_AND_TYPE_KEYPHRASE);
                        if (ii < 0)
                        {
                            ts = "Line doesn't fit recognized formats!"; 
                            messageServer.saveInfoLine(ts, true);
                            errSB.append(ts + "\n");
                        }
                        else if ( messageResponse != null
                        && (messageResponse == null
                        || (messageResponse.actionToDoList != null
                        && messageResponse.actionToDoList.size() == 0)))
                        {
                            ts = "Found no actions for Message Source/Type ==>" + messageResponse.messageSourcePattern + "/" + messageResponse.messageTypePattern + "<=="; 
                            messageServer.saveInfoLine(ts, true);
                            errSB.append(ts + "\n");
                            messageResponse = null;
                        }
                        else
                        {
                            // We have a new one
                            messageServer.saveInfoLine("Starting new repsonse ==>" +inline +"<==");
                            // Cleared first so that a malformed header leaves no current response,
                            // and the action lines after it are rejected.
                            messageResponse = null;
                            int s = inline.indexOf('=', ii);
                            // The source runs from the '=' to the next '/'. The type is the rest
                            // of the line, so it may contain further '/'.
                            // "messageSource/type=GOES/ALARM" gives "GOES" and "ALARM".
                            int e = inline.indexOf('/', s);
                            if (e < 0)
                            {
                                ts = "Unable to parse Message Source."; 
                                messageServer.saveInfoLine(ts, true);
                                errSB.append(ts + "\n");
                            }
                            else
                            {
                                String msp = inline.substring(s + 1, e).trim();

                                e++;
                                if (e >= inline.length())
                                {
                                    ts = "Unable to parse Message Type."; 
                                    messageServer.saveInfoLine(ts, true);
                                    errSB.append(ts + "\n");
                                }
                                else
                                {
                                    String mtp = inline.substring(e).trim();
                                    
                                    if (msp.length() > 0
                                    && mtp.length() > 0)
                                    {
                                        messageResponse = new MessageResponse();
                                        messageResponse.messageSourcePattern = msp;
                                        messageResponse.messageTypePattern = mtp;
                                        // The response is listed at once, before any of its
                                        // actions are read.
                                        responseList.addElement(messageResponse);
                                        lineSuccess = true;
                                    }
                                    else
                                    {
                                        ts = "Empty message source or type";
                                        messageServer.saveInfoLine(ts, true);
                                        errSB.append(ts + "\n");
                                    }
                                }
                            }
                        }
                    }
                    
                    // Each failing line adds two entries: where it failed and that it is skipped.
                    if (false == lineSuccess)
                    {
                        ts = "Error parsing line " + linenum + " of file " + responseFile.getAbsolutePath() + " ==>" + inline + "<==";
                        messageServer.saveInfoLine(ts, true);
                        errSB.append(ts + "\n");
                        messageServer.saveInfoLine(lineErrMess, true);
                        errSB.append(lineErrMess + "\n");
                    }
                }
                inputBufferedReader.close();
            }
        }
		catch(Exception ex)
		{
			// Any exception stops reading. Responses already added stay in responseList.
			ts = " Exception reading response file: " + responseFileName; 
			messageServer.saveInfoLine(ts, true);
			errSB.append(ts + "\n");
		}
		
		return errSB;
	}
	
}
