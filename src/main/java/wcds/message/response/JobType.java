package wcds.message.response;

/**
 * Abstract class describing job types.  The run() function must be implemented
 * by extending classes.
 */
public abstract class JobType
	extends Thread
	implements Cloneable
{
	/**
	 * The job runs one priority step below the thread that creates it. The creator must be above
	 * Thread.MIN_PRIORITY, or setPriority throws.
	 */
	JobType(ActionToDo actionToDo)
	{
		setPriority(Thread.currentThread().getPriority() - 1);
		this.actionToDo = actionToDo;
	}
	
	/**
	 * Return a clone of the job that can be 
	 * executed.
	 */
	protected abstract Object getClone();

	protected abstract void terminate();

	protected ActionToDo actionToDo = null;	// the configuration that called for the job
	
	protected int triggeredJobNumber = 0;	// just a sequence number
	protected String messageSource = null;	// the source of the message that triggered the action
	protected String messageType = null;	// the type of the message that triggered the action
	protected String messageBody = null;	// matches $MESSAGE used in response file
	protected String wholeMessage = null;   // includes message type keyword
	protected String alarmID = null;		// text from a message header field with this label (used for log)
	protected String name = null;			// something like 'Pending job #32 echoToMessageServer...'
	protected long startTime = 0;			// when job actually began running
	protected long endTime = Long.MAX_VALUE;		// absolute time to gracefully terminate job
	protected long finishTime = 0;			// when job finished running
	protected boolean canceled = false;		// if true, do not perform job
	protected boolean terminated = false;
	
	/**
	 * Prelaunch steps
	 */
	protected boolean preLaunch(String jobDesc)
	{
		// The job registers with the watcher before the wait, so it is listed as pending. Its
		// number is read after addJob.
		actionToDo.messageServer.getProcessWatcher().addJob(this);
		triggeredJobNumber = actionToDo.messageServer.getProcessWatcher().totalJobsTriggered;
		name = "Pending job #" +triggeredJobNumber +jobDesc;

		// while the job is waiting for the wait time to pass, continue to check to see if we've been cancelled
		// if so, exit the thread without executing
		int secs = actionToDo.waitRunMinutes * 60;
		// Waits waitRunMinutes * 60 one-second steps and checks for cancel between them. A wait of
		// zero or less skips the loop.
		while (!canceled && !terminated && --secs >= 0)
		{
			try {sleep(1000);}
			catch (Exception e) {}
		}
		
		if (canceled || terminated)
			return false;

		// A nonzero startTime marks the job as running. endTime stays Long.MAX_VALUE when
		// maxRunMinutes is zero or less, so the job is never late.
		startTime = System.currentTimeMillis();
		if (actionToDo.maxRunMinutes > 0)
			endTime = startTime + (60000L * actionToDo.maxRunMinutes);
		actionToDo.messageServer.getProcessWatcher().totalJobsRun++;
		name = "Running job #" +triggeredJobNumber +" " +jobDesc;
	    return true;
	}
	
	public void cancelJob()
	{
		canceled = true;
	}
	
	/**
	 * A null name means preLaunch never ran, so this is the master copy held by ActionToDo.
	 */
	public boolean isTemplate()
	{
		if (name == null)
			return true;
		else
			return false;
	}
	
	public boolean isPending()
	{
		if (name != null && startTime == 0)
			return true;
		else
			return false;
	}
	
	public boolean isRunning()
	{
		if (startTime > 0 && finishTime == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns true if the max run end time has been exceeded.
	 */
	public boolean isJobLate()
	{
		if (startTime > 0 && System.currentTimeMillis() > endTime)
		{
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Returns the seconds left until the max run end time, or -1.
	 */
	public long secondsLeft()
	{
		if (startTime > 0 && System.currentTimeMillis() < endTime)
		{
			// Adding 500 rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
			return (endTime - System.currentTimeMillis() + 500) / 1000;
		}
		else
			return -1;
	}
	
	/**
	 * Log info back to the Message Server so it can be printed.
	 * 
	 * @param str
	 * @param addToVector
	 */
	protected void saveInfoLine(String str, boolean addToVector)
	{
		actionToDo.messageServer.saveInfoLine(str, addToVector);
	}

	protected void saveInfoLine(String str)
	{
		saveInfoLine(str, false);
	}
	
	/**
	 * Convenience function to return the output level
	 * from the MessageServer.  Should allow messages
	 * to be written to the log files where and when
	 * they are needed.
	 */
	protected int getOutputLevel()
	{
		return actionToDo.messageServer.outputLevel;
	}
	
	String getStatus()
	{
		// Canceled and terminated are checked first, so they override the lifecycle states derived
		// below.
		if (canceled)
			return "canceled";
		else if (terminated)
			return "terminated";
		else if (isTemplate())
			return "template";
		else if (isPending())
			return "pending";
		else if (isRunning())
			return "running";
		else if (finishTime > 0)
			return "completed";
		else
			return "status unknown";
	}
	
	/**
	 * Initialize the job and start the thread.
	 */
	protected void initiate(String alarmID, String messageSource, String messageType, String messageBody,
			String wholeMessage)
	{
		// The fields are set before start(), so run() sees them.
		this.alarmID = alarmID;
		this.messageSource = messageSource;
		this.messageType = messageType;
		this.messageBody = messageBody;
		this.wholeMessage = wholeMessage;
		
		// Start the thread 
		start();
	}
	
}
