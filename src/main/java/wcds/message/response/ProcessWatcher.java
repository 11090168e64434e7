/*
 * Keeps the list of response jobs started for incoming messages and sweeps it every 10 seconds
 * from its own thread. Each sweep drops jobs that have ended and terminates running jobs that are
 * late, unless they are still pending. Other threads add jobs and query or stop them by alarm ID,
 * and all of them lock jobList, the shared state. setMessageServer must be called before start or
 * addJob, because every method reads the server. When the server begins shutting down, the sweep
 * loop exits, every remaining job is terminated and the list is dropped.
 */
package wcds.message.response;

import java.util.Date;
import java.util.Vector;

import wcds.message.MessageServer;

public class ProcessWatcher extends Thread{
	private MessageServer messageServer = null;
	Vector jobList = new Vector();
	/**
	 * Counts every addJob call, including calls refused during shutdown. Nothing in this class
	 * changes totalJobsRun.
	 */
	int totalJobsTriggered = 0;
	int totalJobsRun = 0;
	public void setMessageServer(MessageServer ms){
		messageServer = ms;
	}
	// add a job to the list the process watcher is watching
	void addJob(JobType job){
		// Jobs offered after shutdown starts, or after the list has been dropped, are not watched.
		if(!messageServer.shuttingDown && jobList != null)
			synchronized (jobList){
				jobList.addElement(job);
				jobList.notify();				
			}
		totalJobsTriggered++;
	}
	public int getNumberOfJobsWatched(){
		if(jobList != null){
			int j = 0;
			synchronized (jobList){
				j = jobList.size();
				if(j <= 0){
					jobList.notify();
					j = 0;
				}
			}
			return j;
		}
		else
			return 0;
	}
	// watch the processes that have been fired off in response to a message
	public void run(){
		int j = 0;
		JobType job = null;
		messageServer.saveInfoLine("Starting ProcessWatcher");
		while(!messageServer.shuttingDown){
			try{
				// The sleep comes before each sweep, so a new job is first checked up to 10
				// seconds after it is added.
				Thread.sleep(10000L);
			}catch (Exception e){}
			long curtime = System.currentTimeMillis();
			j = 0;
			synchronized (jobList){
			if(messageServer.outputLevel > 8)
				messageServer.saveInfoLine("Number of active response threads:" + jobList.size());
			// j only advances when the job is kept, because removeElementAt shifts the next job
			// into slot j.
			while (j < jobList.size()){
				job = (JobType) jobList.elementAt(j);
				
				// remove jobs that have finished
				// and terminate jobs that are too old
				if(!checkJob(job))
					jobList.removeElementAt(j);
				else
					j++;
			}
			jobList.notify();
			}
		}
		
		// the server is shutting down, so stop all running jobs
		// and remove the entire joblist.
		messageServer.saveInfoLine("ProcessWatcher shutting down . . .");
		synchronized(jobList){
			// Walks from the end, so removing each element does not shift the ones still to be
			// visited.
			for(int j1=jobList.size()-1; j1>=0; j1--){
				job = (JobType) jobList.elementAt(j1);
				if(messageServer.outputLevel > 5)
					messageServer.
						saveInfoLine("Terminating job because of server shutdown:" + job);
				job.terminate();
				jobList.removeElementAt(j1);
			}
			jobList = null;
		}	
	}
	// examine a job to determine if it is still running
	// and whether it should continue to run.
	private boolean checkJob(JobType job){
		// returns true if job is OK
		// if job has been running too long, kill it and return false
		if(messageServer.outputLevel > 5)
			messageServer.saveInfoLine("Checking job " + job);
		// Only live jobs are judged for lateness. A job whose thread has ended is always dropped
		// from the list.
		if(job.isAlive()){
			if(messageServer.outputLevel > 5)
				messageServer.saveInfoLine(" . . . alive . . . ");
			// a pending job is not killed for being late,
			// otherwise it would never get to launch.
			if(job.isPending()){
				if(messageServer.outputLevel > 5)
					messageServer.saveInfoLine("  . . . and is pending.");
			}
			else if(job.isJobLate()){
				messageServer.saveInfoLine("Job #" + 
						job.triggeredJobNumber + " is late; terminating it now.");
				job.terminate();
				return false;
			}
			else{
				if(messageServer.outputLevel > 5)
					messageServer.saveInfoLine("  . . . and is allowed " + 
							job.secondsLeft() +
							" seconds to complete.");
			}
			return true;
		}
		else{
			if(messageServer.outputLevel > 5)
				messageServer.saveInfoLine(" . . . dead, ending at " +
					new java.util.Date(job.finishTime));
			return false;
		}
	}
	/**
	 * Returns null rather than an empty array when no live job matches. alarmID must not be null.
	 */
	public JobType[] getJobsRunningForAlarm(String alarmID){
		JobType job = null;
		Vector v = new Vector();
		synchronized (jobList){
			for(int j=0; j<jobList.size(); j++){
				job = (JobType) jobList.elementAt(j);
				if(alarmID.equals( job.alarmID ) && job.isAlive())
					v.addElement(job);
			}
			jobList.notify();
		}
		if(v.size() == 0)
			return null;
		JobType[] jta = new JobType[v.size()];
		v.copyInto(jta);
		return jta;
		
	}
	/**
	 * Terminates every listed job with this alarm ID and counts them, but leaves them in the list.
	 * The sweep removes each one once it has ended or is found late. An exception from one job is
	 * logged and the loop moves on.
	 */
	public int stopJobsForAlarm(String alarmID){
		if(messageServer.outputLevel > 3)
			messageServer.saveInfoLine("Trying to stop jobs for Alarm " +
					alarmID + " total job count: " + jobList.size());
		JobType job = null;
		int jobsStopped = 0;
		synchronized (jobList){
			for(int j=0; j<jobList.size(); j++){
				job = (JobType) jobList.elementAt(j);
			try{
			if(alarmID.equals( job.alarmID )){
				job.terminate();
				jobsStopped++;
			}
			}catch(Exception e){
				if(messageServer.outputLevel > 1)
					messageServer.saveInfoLine("Got exception trying to kill job " +
						job + ": " + e);
			}
			}
			jobList.notify();
		}
		return jobsStopped;
		
	}
	/**
	 * Terminating a Cavi job only zeroes its retry budget, so each one stops after its current
	 * pass.
	 */
	public void killNotifyCaviClientsJobs(){
		JobType job = null;
		synchronized (jobList){
			for(int j=0; j<jobList.size(); j++){
				job = (JobType) jobList.elementAt(j);
				if(job instanceof NotifyCaviClientsJob)
					job.terminate();
			}
			jobList.notify();
		}
	}
	/**
	 * Holds the two counters plus one line per job, or a placeholder line when the list is empty.
	 * For example, 0 jobs gives 3 entries and 4 jobs gives 6.
	 */
	public String[] getJobs(){
		String[] returnList = null;
		synchronized (jobList){
			int nl = 3;
			if(jobList.size() > 1)
				nl += jobList.size() - 1;
			returnList = new String[nl];
			returnList[0] = "Total actions triggered: " + totalJobsTriggered;
			returnList[1] = "Total processes initiated: " + totalJobsRun;
			if(jobList.size() == 0){
				returnList[2] = "     <no jobs running or pending>";
			}
			else{
				for(int j=2; j<jobList.size()+2; j++)
					returnList[j] = "     " + 
						((JobType) jobList.elementAt(j-2)).toString();
			}
			jobList.notify();
		}
		return returnList;
	}
}
