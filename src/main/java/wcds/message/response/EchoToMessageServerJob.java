package wcds.message.response;

import hec.util.Util;

import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * Class that ActionToDo uses to actually handle the threaded job.
 * 
 */
public class EchoToMessageServerJob
	extends JobType
{
	String destinationUrl = null;		// in form of hostname:port
	String destinationAddress = null;		// hostname
	int destinationPort = 0;			// port
	
	/**
	 * Builds a new job from the same URL, so each trigger gets its own thread. On failure it logs
	 * and returns null.
	 */
	protected Object getClone()
	{
		try {
			EchoToMessageServerJob em = new EchoToMessageServerJob(actionToDo, destinationUrl);
			return em;
		}
		catch (Exception e)
		{
			saveInfoLine("Unable to clone EchoToMessageServerJob: " +e, true);
			return null;
		}
	}

	/**
	 * Constructor for launching a message to get sent to another message server.
	 * @param actionToDo The parent object
	 * @param destServerURL url to send message to
	 */
	EchoToMessageServerJob(ActionToDo actionToDo, String destServerURL)
	{
		super(actionToDo);
		destinationUrl = destServerURL;
		// Splitting on both '/' and ':' gives host then port for "host:port" as well as
		// "//host:port". A non-numeric port becomes -1.
		StringTokenizer st = new StringTokenizer(destinationUrl, "/:");
		destinationAddress = st.nextToken();
		destinationPort = Util.parseInt(st.nextToken(), -1);
		if (actionToDo.messageServer.outputLevel > 5)
			saveInfoLine("created EchoToMessageServerJob to IP " +destinationAddress +" and port " +destinationPort);
	}
	
	/**
	 * Return string representation of this object.
	 */
	public String toString()
	{
		String threadStr = super.toString();
		return getStatus() +" job #" +triggeredJobNumber  +" AlarmID="+alarmID +
				" EchoToMessageServerJob " +destinationUrl +"; Thread info=" +threadStr +";";
	}
	
	protected void terminate()
	{
		terminated = true;
	}
	
	/**
	 * Overridden run function.  Calls preLaunch(), then tries once a second
	 * to send the whole message to the destination server.
	 */
	public void run()
	{
		if (!preLaunch("echoToMessageServer: " + destinationUrl))
			return;
		
		// Attempts are made about once a second, so 2 minutes allows 120 attempts. A limit of zero
		// or less means retry until success or terminate().
		int maxAttempts = actionToDo.maxRunMinutes * 60;
		if (maxAttempts <= 0)
			maxAttempts = Integer.MAX_VALUE;

		boolean success = false;
		for (int i=1; !success && !terminated && i<=maxAttempts; i++)
		{
			if (actionToDo.messageServer.outputLevel > 6)
				saveInfoLine("Attempt #" +i +" to transmit to //"+destinationAddress+":"+destinationPort+" ==>"+wholeMessage +"<==");
			try {
				Socket sock = new Socket(destinationAddress, destinationPort);
				OutputStream sockOut = sock.getOutputStream();
				// Closing the socket's output stream also closes the socket. getBytes uses the
				// platform default charset.
				sockOut.write(wholeMessage.getBytes());	// proper order - wholeMessage should contain both body and #MESSAGE_TYPE_KEYWORD#...
				sockOut.close();
				success = true;
				if (actionToDo.messageServer.outputLevel > 6)
					saveInfoLine("Successfully echoed to " +destinationUrl +" on try #" +i +": " +wholeMessage);
			}
			catch (Exception e)
			{
				if (actionToDo.messageServer.outputLevel > 6)
					saveInfoLine(destinationUrl +": " +e);
				// Only the final failure goes to the vector log. No sleep follows the last
				// attempt.
				if (i == maxAttempts)
					saveInfoLine("Exception thrown sending message to " +destinationUrl +": " +e, true);
				else
				{
					try {
						sleep(1000);	// allow connection to come up
					}
					catch (Exception e1) {}
				}
			}
		}

		// finishTime is set whether or not the send succeeded, so getStatus reports it as
		// completed.
		finishTime = System.currentTimeMillis();
	}

}
