/*
 * Runs one configured shell command as a job for a message. run fills placeholders into the
 * command, and may first write the message body to a temporary file whose path replaces
 * $MESSAGEFILE. It then checks preLaunch, starts the shell with message details in its environment
 * and blocks until the shell exits. toString reports the exit code and finishTime that run
 * records, and terminate can destroy the running process in the meantime.
 */
package wcds.message.response;

import hec.message.MessageClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SystemCallJob extends JobType{
	String command = null;
	/**
	 * Stays 0 if the process never starts, so a reported 0 alone does not show that the command
	 * ran.
	 */
	int exitcode = 0;
	Process runit = null;
	/**
	 * The constructor fills slots 0 and 1 from the server's shellSyntax, and slot 2 receives the
	 * expanded command just before launch.
	 */
	String[] cmdArray = new String[3];

	protected Object getClone(){
		try{
			SystemCallJob sj = new SystemCallJob(
				actionToDo, command);
			return sj;
		}catch(Exception e){
			saveInfoLine("Unable to clone SystemCallJob: " + e);
			return null;
		}
	}
	SystemCallJob(ActionToDo actionToDo,
		String command
		){
		super(actionToDo);
		this.command = command;
		System.arraycopy(actionToDo.messageServer.shellSyntax, 0, cmdArray, 0, 2);
	}
	public String toString(){
		String threadStr = super.toString();
		String exitVal = "";
		// finishTime is set only at the end of run, so no exit code appears while the job is
		// pending or running.
		if (finishTime > 0)
			exitVal = "(returned " + exitcode + ")";
			
		return getStatus() + " job #" + triggeredJobNumber +
				" AlarmID=" + alarmID +
				" SystemCallJob " + exitVal +
				"; command=" + '"' + command + '"' +
				"; Thread info=" + threadStr + ";";
	}

	protected void terminate(){
		terminated = true;
		// the process is not started until the job has launched
		if(runit != null)
			runit.destroy();
	}

	public void run(){
		if(command.indexOf("$MESSAGEFILE") > -1){
			String dirString = 
				actionToDo.messageServer.CWMS_HOME + "/dated/message/messages";
			File dirFile = new File(dirString);
			if(!dirFile.isDirectory()){
				if(!dirFile.mkdirs()){
					saveInfoLine("Could not make directory for temporary messages: "
						+ dirFile.getAbsolutePath(), true);
					saveInfoLine("Unable to run job " + this, true);
					return;
				}
				else{
					saveInfoLine("Made directory for temporary messages: "
						+ dirFile.getAbsolutePath(), true);
				}
			}
			String fname = "m" + Long.toString(System.currentTimeMillis()) + ".tmp";
			File messFile = new File(dirString, fname);
			try{
				FileOutputStream fileOutputStream = new FileOutputStream(messFile);
				fileOutputStream.write(messageBody.getBytes());
				fileOutputStream.close();
			}catch(IOException ioe){
				saveInfoLine("Could not write to " + messFile.getAbsolutePath() +
					" " + ioe.getMessage(), true);
				saveInfoLine("Unable to run job " + this, true);
				return;
			}
			// The placeholder is replaced only after the file is written, so a write failure stops
			// the job before anything is launched.
			command = hec.message.MessageClient.
				replaceString(command, "$MESSAGEFILE", messFile.getAbsolutePath());
		}
		command = hec.message.MessageClient.
				replaceString(command, "$CWMS_HOME", actionToDo.messageServer.CWMS_HOME);
		// The message's type, source and alarm id reach /bin/sh as variables of those names, which
		// it reads as data and never as commands; cmd.exe has no such form and gets them as text.
		if(cmdArray[0].equals("cmd.exe")){
			command = hec.message.MessageClient.
					replaceString(command, "$MESSAGETYPE", messageType);
			command = hec.message.MessageClient.
					replaceString(command, "$MESSAGESOURCE", messageSource);
			command = hec.message.MessageClient.
					replaceString(command, "$ALARMID", alarmID);
		}
		// If preLaunch returns false, the job ends before any process exists, and runit stays
		// null.
		if(!preLaunch("system command: " + command))
			return;
		try{
			cmdArray[2] = command;
			ProcessBuilder processBuilder = new ProcessBuilder(cmdArray);
			// Null message fields become empty strings because the environment map rejects null
			// values.
			processBuilder.environment().put("MESSAGETYPE", messageType == null ? "" : messageType);
			processBuilder.environment().put("MESSAGESOURCE", messageSource == null ? "" : messageSource);
			processBuilder.environment().put("ALARMID", alarmID == null ? "" : alarmID);
			runit = processBuilder.start();
			// Blocks this thread; if terminate destroys the process, waitFor returns.
			exitcode = runit.waitFor();
		}catch(Exception e){
			saveInfoLine("Unable to run " + command, true);
			saveInfoLine(e.toString(), true);
		}
		// Set after failures too, so toString then shows the default exit code.
		finishTime = System.currentTimeMillis();
		saveInfoLine(name + " returned exitcode " + exitcode +
			" at " + new java.util.Date(finishTime).toString());
	}
}
