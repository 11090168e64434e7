/*
 * Pushes alarm text and data-stream status colors to CWMS client displays through one RMI login
 * server. Callers first load what to send with setAlarmMessage or setDataStreamStatus, which also
 * choose the target users, and then call updateCaviClientDisplays. That method asks the login
 * server for logged-in users, picks the CWMS logins that match the user list, gets each login's
 * callback and posts whatever is loaded. The login server stub is looked up lazily, and looked up
 * again after any failed call. Output goes to the given PrintWriter and PrintStream, with the most
 * verbose traces on System.out.
 */
package wcds.message.response;

import hec.csinterface.ClientLoginCallback;
import hec.csinterface.RmiLogin;
import hec.model.UserLoginStatus;

import java.awt.Color;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.Naming;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
Used for sending text messages to client displays.<br>
Also used for sending text/color markers to client displays.<br>
<p>A username list can be given during construction.  The users in this
list are targeted when updateCaviClientDisplays is called.  A null list
targets ALL cavi displays.  Calling setAlarmMessage or setDataStreamStatus
replaces the list with the one passed in (null if none is passed).
</p>
***/
public class UpdateCaviClients{
	/**
	 * Only logins whose appName equals this string are ever updated.
	 */
	public static final String CaviAppName = "CWMS";
	/**
	 * Stays null until the first failed call to it triggers a lookup in getUserLoginStatusVector.
	 */
	private RmiLogin loginServer = null;
	/**
	 * Higher values log more. Above 1 logs construction, 2 and up logs per-user progress, above 2
	 * logs per-login details, and above 5 prints raw values to System.out.
	 */
	private int debugLevel = -1;
	String loginServerURL = null;
	/**
	 * Null until an alarm message is set. It is stored already prefixed by formatCaviClientMessage
	 * and posted only when non-null.
	 */
	private String alarmMessage = null;
	private String messageSource = null;
	private Color alarmMessageForeGround = Color.black;
	private Color alarmMessageBackGround = Color.lightGray;
	/**
	 * Both data-stream fields stay null until setDataStreamStatus is called. While dataStreamName
	 * is null, no status is posted.
	 */
	private String dataStreamName = null;
	private String dataStreamMessage = null;
	private Color dataStreamButtonColor = Color.black;
/**
standard colors
**/
	public static final Color ragRed = new Color(255,102,102);
	public static final Color ragAmber = new Color(250,102,0);
	public static final Color ragGreen = new Color(140,220,140);
	public static final Color ragBlue = new Color(102,204,255);
	public static final Color ragYellow = new Color(255,255,0);
	public static final Color ragCyan = new Color(0,255,255);
	public static final Color ragBlack = new Color(0,0,0);
	public static final Color ragWhite = new Color(255,255,255);
	public static final Color ragMagenta = new Color(255,0,255);
	public static final Color ragLightRed = new Color(255,127,127);

	private String[]userList = null; // target usernames; null targets all users
	/**
	 * Either, both or neither may be set. printOutput writes to each one present and drops the
	 * line when both are null.
	 */
	private PrintWriter printWriter = null;
	private PrintStream printStream = null;

	public UpdateCaviClients(String loginServerURL, String[] userList, int debugLevel,
			PrintWriter printWriter, PrintStream printStream){
		this.loginServerURL = loginServerURL;
		this.userList = userList;
		this.debugLevel = debugLevel;
		this.printWriter = printWriter;
		this.printStream = printStream;
		if(debugLevel > 1){
			printOutput(new java.util.Date() +
				" Created UCC for " + loginServerURL + " (dbglvl=" + debugLevel + ")");
		}
	}
	public UpdateCaviClients(String loginServerURL, int debugLevel){
		this(loginServerURL, null, debugLevel, null, null);
	}
	public UpdateCaviClients(String loginServerURL, int debugLevel, PrintWriter printWriter){
		this(loginServerURL, null, debugLevel, printWriter, null);
	}
	/**
	 * These two convenience constructors use debug level 9, so every trace is written.
	 */
	public UpdateCaviClients(String loginServerURL, PrintWriter printWriter){
		this(loginServerURL, null, 9, printWriter, null);
	}
	public UpdateCaviClients(String loginServerURL, PrintStream printStream){
		this(loginServerURL, null, 9, null, printStream);
	}

	// set username list to null if all users should be updated
	public void setDataStreamStatus(String dataStreamMessage, 
			String dataStreamName, int priority, Color buttonColor){
		setDataStreamStatus(dataStreamMessage, dataStreamName, priority, null, buttonColor);
	}
	/**
	 * The message is stored already formatted, so its timestamp is the time of this call, not of
	 * the later send.
	 */
	public void setDataStreamStatus(String dataStreamMessage, 
			String dataStreamName, int priority, String[] users, Color buttonColor){
		this.dataStreamName = dataStreamName;
		this.dataStreamMessage = 
			formatCaviClientMessage(dataStreamMessage, dataStreamName,
				priority);
		this.userList = users;
		dataStreamButtonColor = buttonColor;
	}
	public void setAlarmMessage(String message, String messageSource, int priority){
			if(debugLevel > 5)
				System.out.println("Priority: " + priority);
			// Priorities 1 to 4 pick a green, blue, yellow or light red background behind black
			// text. Any other value gets light gray. All users are targeted.
			if(priority == PRIORITY_GREEN)
				setAlarmMessage(message, messageSource,
					priority, null, Color.black, ragGreen);
			else if(priority == PRIORITY_BLUE)
				setAlarmMessage(message, messageSource,
					priority, null, Color.black, ragBlue);
			else if(priority == PRIORITY_YELLOW)
				setAlarmMessage(message, messageSource,
					priority, null, Color.black, ragYellow);
			else if(priority == PRIORITY_RED)
				setAlarmMessage(message, messageSource,
					priority, null, Color.black, ragLightRed);
			else
				setAlarmMessage(message, messageSource,
					priority, null, Color.black, Color.lightGray);
	}
	public void setAlarmMessage(String message, String messageSource,
			int priority, String[] users){
		setAlarmMessage(message, messageSource,
			priority, users, Color.black, Color.lightGray);
		this.setAlarmMessage(message, messageSource,
			priority, users, null, null);
	}
	public void setAlarmMessage(String message, String messageSource,
			int priority, String[] users, Color bgColor){
		setAlarmMessage(message, messageSource, priority, users, Color.black, bgColor);
	}
	public void setAlarmMessage(String message, String messageSource,
			int priority, Color fgColor, Color bgColor){
		setAlarmMessage(message, messageSource, priority, null, fgColor, bgColor);
	}
	/**
	 * The colors and the user list replace earlier values even when null. A null user list targets
	 * every CWMS login.
	 */
	public void setAlarmMessage(String message, String messageSource, int priority, String[] users, Color fgColor, Color bgColor){
		this.alarmMessageForeGround = fgColor;
		this.alarmMessageBackGround = bgColor;
		this.alarmMessage = 
			formatCaviClientMessage(message, messageSource,
				priority);
		this.userList = users;
	}
	/**
	 * On the first call loginServer is null, so the exception path looks up the URL plus
	 * /LoginServer and retries once. A stub that fails later is handled the same way. Returns
	 * null, after printing why, if either step fails.
	 */
	public Vector getUserLoginStatusVector(){
		Vector nameList = null;
		try{
			nameList = loginServer.getLoggedInUsersInfo();
		}catch(Exception e){
			try{
				loginServer = 
					(RmiLogin) Naming.lookup(loginServerURL + "/LoginServer");
			}catch(Exception e2){
				String errMess = new Date() +
					" Unable to reach login server at " +
					loginServerURL + ": " + e2;
				printOutput(errMess);
				return null;
			}
			try{
				nameList = loginServer.getLoggedInUsersInfo();
			}catch(Exception e2){
				String errMess = new Date() +
					"Unable to update displays because failed to get list of URLs from loginserver " +
					loginServerURL + ": " + e2;
				printOutput(errMess);
				return null;
			}
		}
		return nameList;

	}
	public String updateCaviClientDisplays() {
		boolean targetUser;
		Vector nameList = getUserLoginStatusVector();
		UserLoginStatus uls = null;
		String lastErrMess = null;
		// Only a non-empty list whose first entry is a UserLoginStatus is processed. Anything else
		// is reported as no users logged in.
		if(nameList != null && nameList.size() > 0 && nameList.elementAt(0) instanceof UserLoginStatus){
			if(debugLevel >= 2)
				printOutput("Found " + nameList.size() + " users at loginServer " + loginServerURL);
			int count=0;
			// Walks the list from the end, so the error kept in lastErrMess comes from the
			// lowest-indexed failing login.
			for(int n=nameList.size()-1; n>=0; n--){
				String errMess = null;
				targetUser = false;
				uls = (UserLoginStatus) nameList.elementAt(n);
				if(debugLevel > 2){
					printOutput("Now trying login " + ++count + " of " + nameList.size());
					printOutput("  getLoginName(): " + uls.getLoginName());
					printOutput("  getUrl(): " + uls.getUrl());
					printOutput("  appName: " + uls.appName);
				}
				// A login is targeted only if it is a CWMS login and, when a user list is set, its
				// login name matches one entry ignoring case.
				if(CaviAppName.equals(uls.appName)){
					if(this.userList == null)
						targetUser = true;
					else
					for (int u=0; u<userList.length && !targetUser; u++){
						if(userList[u].equalsIgnoreCase(uls.getLoginName()))
							targetUser = true;
					}
				}
				ClientLoginCallback callback = null;
				String temp = uls.userId;
				if(debugLevel > 5)
					System.out.println("userId: " + temp);
				if(targetUser){
					try{
						// An exception here is printed and leaves callback null, so it is then
						// reported through the null branch below.
						callback = loginServer.getCallbackForLoginUrl(uls.getUrl());
					}catch(Exception e){
						printOutput(new Date() + " getCallbackForLoginUrl threw Exception: " + e.getMessage());
					}
					if(callback == null){
						errMess = new Date() + " getCallbackForLoginUrl returned null for " + uls.getUrl();
						printOutput(errMess);
					}
					else{
						// The data-stream status and the alarm message are posted independently. A
						// failure in the first does not skip the second, and a later error
						// overwrites errMess.
						if(dataStreamName != null){
							if(debugLevel >= 2)
								printOutput(new Date() + " Now updating " +
									dataStreamName + " colors at client: " + uls.getUrl());
							try{
								if(debugLevel > 5){
									System.out.println("Name: " + this.dataStreamName);
									System.out.println("Message: " + this.dataStreamMessage);
									System.out.println("Color: " + this.dataStreamButtonColor);
								}
								callback.
									postDataStreamStatus(dataStreamName, dataStreamMessage, dataStreamButtonColor);
							}catch(Exception e){
								errMess = new Date() + " callback.postDataStreamStatus() threw Exception: " + e.getMessage();
								printOutput(errMess);
							}
						}
						if(alarmMessage != null){
							if(debugLevel >= 2)
								printOutput(new Date() + " Now updating alarm message at client: " + uls.getUrl());
							try{
								callback.postAlarmMessage(
									alarmMessage,
									alarmMessageForeGround, alarmMessageBackGround);
							}catch(Exception e){
								errMess = new Date() + " callback.postAlarmMessage() threw Exception: " + e.getMessage();
								printOutput(errMess);
							}
						}
					}
				}
				else{
					if(debugLevel >= 2)
						printOutput("Skipping user who is not in list or not a Cavi login: " + 
							uls.getLoginName());
				}
				// A failure for one login does not stop the loop. Only the most recent message
				// survives to the return value.
				if(errMess != null){
				lastErrMess = errMess;
				if(debugLevel >= 2){
					printOutput("Unable to update cavi client user ==>" + uls.getUrl() + "<==");
				}
			}
			}
		}
		else{
			printOutput(new Date() + " Unable to find any users logged in at loginServer " +
				loginServerURL);
		}

		// Null means no targeted login failed. It is also null when the login server was
		// unreachable or listed no users, because those paths only print.
		return lastErrMess;
	}
	public String getLoginServerURL(){
		return loginServerURL;
	}
	
	/**
	 * Pattern gives day, abbreviated month, 24-hour time and time zone, after a leading space.
	 */
	public static final SimpleDateFormat alertMessageSDF = 
		new SimpleDateFormat(" ddMMM HH:mm z");
	public static final int PRIORITY_GREEN=1;
	public static final int PRIORITY_BLUE=2;
	public static final int PRIORITY_YELLOW=3;
	public static final int PRIORITY_RED=4;
	/**
	 * For priority 3, the result is the formatted time, then " >Y> ", the source, " -- " and the
	 * body. A priority of 0 or 5 is printed as invalid and formatted with G.
	 */
	public static String formatCaviClientMessage(
			String messageBody,String messageSource,int priority){
		char[] priorityChar = {'G', 'B', 'Y', 'R'};
		if(priority < PRIORITY_GREEN || priority > PRIORITY_RED){
			System.out.println("formatCaviClientMessage: Invalid priority (" + priority + "), " +
				"must be between 1 and 4");
			priority = PRIORITY_GREEN;
		}
		return alertMessageSDF.format(new Date()) + 
			" >" + priorityChar[priority-1] + "> " +
			messageSource + " -- " + messageBody;
	}
	private void printOutput(String outline){
		if(printWriter != null)
			printWriter.println(outline);
		if(printStream != null)
			printStream.println(outline);
	}
}
