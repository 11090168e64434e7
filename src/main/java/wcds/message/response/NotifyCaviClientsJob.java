/*
 * Runs as a job that pushes one alarm message to Cavi client displays through every login server
 * the message server knows. run expands placeholders in the text and passes the preLaunch gate.
 * sendCaviClientAlarmMessage then retries each server every 10 seconds until all of them accept
 * the message or millisToTry runs out. terminate ends the retrying by zeroing that budget.
 */
package wcds.message.response;

import hec.message.MessageClient;

import java.awt.Color;

public class NotifyCaviClientsJob extends JobType{
	int priority = 0;
	Color bgColor = null;
	String[] userList = null;
	String msgText = null;
	/**
	 * Retry budget in milliseconds. It stays Long.MAX_VALUE when maxRunMinutes is 0, so retries go
	 * on until every server succeeds or terminate is called.
	 */
	long millisToTry = Long.MAX_VALUE;

NotifyCaviClientsJob(ActionToDo actionToDo,
		int priority, Color bgColor, String[] userList, String msgText){
		super(actionToDo);
		this.priority = priority;
		this.bgColor = bgColor;
		this.userList = userList;
		this.msgText = msgText;
		// For example, maxRunMinutes 3 gives 180000 ms, which allows 18 ten-second passes of the
		// retry loop.
		if(actionToDo.maxRunMinutes > 0) // 0 is no limit
			millisToTry = actionToDo.maxRunMinutes * 60000L;
	}

	void sendCaviClientAlarmMessage(
			String msg, int priority, String[] users, Color bgc){
		if(getOutputLevel() > 3)
			saveInfoLine("starting sendCaviClientAlarmMessage (millisToTry=" + millisToTry + ") . . . ");
		// Entries of this array are set to null as their servers succeed, so later passes only
		// retry the servers that failed.
		UpdateCaviClients[] uccs = actionToDo.messageServer.getUpdateCaviClientsClone();
		if(uccs == null){
			saveInfoLine("No login servers specified in properties!  " +
					"Unable to send message to Cavi clients.", true);
			return;
		}
		long sleepTime = 10000L;
		if(getOutputLevel() > 3)
			saveInfoLine("sendCavi millis to try=" + millisToTry + "   number of loginServers=" + uccs.length);
		// Each pass tries all remaining servers and then sleeps. The budget drops by sleepTime per
		// pass even if the sleep was interrupted.
		while(millisToTry > 0L){
			for(int k=0; k<uccs.length; k++){
		if(getOutputLevel() > 3)
			saveInfoLine("sendCavi trying uccs[" + k + "]");
				if(uccs[k] == null){
					if(getOutputLevel() > 2)
					saveInfoLine("sendCavi error, element " + k + 
							" in uccs[] is null, skipping it.");
					continue;
				}
		if(getOutputLevel() > 3)
				saveInfoLine("sendCavi trying to update users at server " +
						uccs[k].loginServerURL + " . . .");
				String errMess;
				synchronized(uccs[k]){ // the objects are shared by all jobs
				// The message is set and sent under one lock, so another job cannot swap in its
				// own message between the two calls.
				uccs[k].setAlarmMessage(
						msg, "MessageServer@" + actionToDo.messageServer.getThisServerURL(), priority, 
						users,
						bgc);
				errMess = uccs[k].updateCaviClientDisplays();
				}
				// A null error string means every targeted client at that server was updated, so
				// the server is dropped from later passes.
				if(errMess == null)
					uccs[k] = null; // mark this server as done
				else
				if(getOutputLevel() > 3)
					saveInfoLine("sendCavi error updating users at server " +
						uccs[k].loginServerURL + ": " + errMess);
			}
			// check to see if we're done
			boolean gotEmAll = true;
			for(int k=0; k<uccs.length; k++)
				if(uccs[k] != null)
					gotEmAll = false;
			// When all servers are done the budget is zeroed. The subtraction below then makes it
			// negative, which ends the while loop without sleeping.
			if(gotEmAll)
				millisToTry = 0L;
			else
				try{
					Thread.sleep(sleepTime);
				}catch(Exception e){
				}
			millisToTry -= sleepTime;
		}
		}

	/**
	 * Builds a fresh job from the same action and settings. The constructor recomputes millisToTry
	 * rather than copying it, so a clone gets the full retry budget again.
	 */
	protected Object getClone(){
		try{
		NotifyCaviClientsJob nc = new NotifyCaviClientsJob(
				actionToDo, priority, bgColor, userList, msgText);
		return nc;
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * Zeroing millisToTry stops the retry loop after its current pass or sleep. It does not
	 * interrupt a send already in progress.
	 */
	protected void terminate(){
		terminated = true;
		millisToTry = 0L;
	}

	/**
	 * A null userList targets every Cavi user. Otherwise each name gets a leading space, so
	 * {"u1","u2"} gives " u1 u2".
	 */
	public String getUserListString(){
		String ul = null;
		if(userList == null)
			ul = "all users";
		else{
			ul = "";
			for(int i=0; i<userList.length; i++)
				ul = ul + " " + userList[i];
		}
		return ul;
	}
	/**
	 * finishTime is set only when the send path ran. A refused preLaunch returns before it.
	 */
	public void run(){
		String ul = getUserListString();
		msgText = hec.message.MessageClient.
				replaceString(msgText, "$CWMS_HOME", actionToDo.messageServer.CWMS_HOME);
		msgText = hec.message.MessageClient.
				replaceString(msgText, "$MESSAGETYPE", messageType);
		msgText = hec.message.MessageClient.
				replaceString(msgText, "$MESSAGESOURCE", messageSource);
		if(!preLaunch("UpdateCaviClient for " + ul + ": " + msgText))
			return;
		sendCaviClientAlarmMessage(msgText, priority, userList, bgColor);
		finishTime = System.currentTimeMillis();
	}
	public String toString(){
		String threadStr = super.toString();
		String ul = getUserListString();
		return getStatus() + " job #" + triggeredJobNumber +
				" AlarmID=" + alarmID +
				" NotifyCaviClientsJob;" + 
				" priority=" + priority +
				"; minsToTry=" + (millisToTry+500)/1000 +
				"; recipients=" + ul +
				"; bkgrnd=" + bgColor.toString() +
				"; alarmMessage=" + '"' + msgText + '"' +
				"; Thread info=" + threadStr + ";";
	}
}
