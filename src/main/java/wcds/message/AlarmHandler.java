package wcds.message;

import hec.message.MessageConst;

import java.util.Vector;

import wcds.message.response.ActionToDo;
import wcds.message.response.JobType;
import wcds.message.response.MessageResponse;
import wcds.util.WCDSProperties;

/**
 * A AlarmHandler object is responsible for handling alarm messages: parsing where
 * they came from, counting, alarm status, etc
 */
class AlarmHandler implements MessageConst
{
  /**
   * Every read and write of this vector in this class locks the vector itself, and the notify()
   * calls before each lock is released wake one thread waiting on it.
   */
  private Vector alarmList = new Vector();
  private MessageServer messageServer = null;
  //the number used in the most recently generated alarm ID
  private static long lastAlarmIdNumber = 0;

  /**
   * Returns a number for a new alarm ID: the given time, or one more than the last number
   * handed out if the time is not later.
   */
  private static synchronized long nextAlarmIdNumber(long t)
  {
    if (t <= lastAlarmIdNumber)
    {
      t = lastAlarmIdNumber + 1;
    }
    lastAlarmIdNumber = t;
    return t;
  }

/**
 * An alarmTriggered object manages a single alarm.  It keeps track of its status.
 * The following are constants which define the possible values of the status
 */
  public static final int TRIGGERED = 0;
  public static final int ACKNOWLEDGED = 1;    
  public static final int DEACTIVATING = 2;
  public static final int DEACTIVATED = 3;
  public static final int RESETTING = 4;
  public static final int RESET = 5;

  //placeholder for a user who has not yet changed the alarm
  static final String USER_UNKNOWN = "?";
  
  //Lookup table to go from one of these constants to a message, to make output easier to read
  public static final String stateDesc[] = {"triggered","acknowledged ","deactivation in progress","deactivated","reset in progress","reset and enabled"};
  
  /**
   * The constructor
   * @param ms is MessageServer object.
   */
  AlarmHandler(MessageServer ms)
  {
    messageServer = ms;
  }
  
  /**
   * Obtains the list of all the alarms associated with a particular component
   * @param src is the component
   * @return a string with a list of all the alarms running on that component
   */
  String getAlarmListForSource(String src)
  {
    AlarmTriggered at = null;
    // Entries are separated and closed by "/", e.g. two alarms give "/a1001 Initiated/a1002
    // Status/"; with no match the result is just "/".
    StringBuffer al = new StringBuffer("/");
    synchronized (alarmList)
    {
      for (int a=0; a<alarmList.size(); a++)
      {
        at = (AlarmTriggered) alarmList.elementAt(a);
        if (at.isFromSource(src))
        {
          al.append(at.alarmID+" "+at.messageType+"/");
        }
      }
      alarmList.notify(); 
    }
    return (al.toString());
  }
/**
 * A method to determing how many alarms are present for a particular component
 * @param src the component name
 * @return the count of alarms
 */  
  int getAlarmCountForSource(String src)
  {
    AlarmTriggered at = null;
    int cnt = 0;
    synchronized (alarmList)
    {
      for (int a=0; a<alarmList.size(); a++)
      {
        at = (AlarmTriggered) alarmList.elementAt(a);
        if (at.isFromSource(src))
        {
          cnt++;
        }
      }
      alarmList.notify();
    }
    return (cnt);
  }
/**
 * Retrieves the alarmTriggered object corresponding to a particular source and type
 * combination (i.e. Rice_Activate and Initiated).
 * @param src is component name
 * @param type is message type
 * @return the object that is found or null if not
 */  
  AlarmTriggered getAlarmTriggered(String src,String type)
  {  
    AlarmTriggered at = null;
    synchronized(alarmList)
    {
      for (int a=0; a<alarmList.size(); a++)
      {
        at = (AlarmTriggered) alarmList.elementAt(a);
        // Source and type are both compared case-insensitively, and the first match in list order
        // is returned.
        if (at.equals(src,type)==true)
        {
          return at;
        }
      }
      //fell out without finding a match
      alarmList.notify();
    }  
    return (null);
  }
/**
 * An alternative method to find the alarm object
 * @param alarmID is the unique, generated alarm id
 * @return the alarm object or null if not found
 */  
  AlarmTriggered getAlarmTriggered(String alarmID)
  {  
    AlarmTriggered at = null;
    synchronized (alarmList)
    {
      for (int a=0; a<alarmList.size(); a++)
      {
        at = (AlarmTriggered) alarmList.elementAt(a);
        if (at.equals(alarmID)==true)
        {
          return at;
        }
      }
      alarmList.notify();
    }
    return null;
  }
  
/**
 * Gets the most recent message of an alarm, so we can get additional information, like 
 * error codes.
 * @param alarmID is the string created for the alarm object; it is necessary to get the alarm name.
 */  
  String getDetailsOfAlarm(String alarmID)
  {
    String nas = "(not available)";
    AlarmTriggered at = getAlarmTriggered(alarmID);
    if (at == null)
    {
      return nas;
    }
    String lb = null;
    int itmp=0;
    // Puts the source and type in the first two pathname parts and leaves the other four empty,
    // e.g. "/Rice_Activate/Initiated/////".
    String pn="/"+at.messageSource+"/"+at.messageType+"/////";
    try
    {
       //we synchronize on the messageReader object to make sure another thread does not use it while 
       // it is being used here.
       synchronized (messageServer.messageReader)
       {
         itmp = messageServer.messageReader.readMessage(pn);
         lb = messageServer.messageReader.getMessageBody();  
         messageServer.messageReader.notify();
       }
    }
    catch (Exception e)
    {
      messageServer.saveInfoLine("Exception reading path ==>"+pn+"<==  :"+e);
      // Forces the failure branch below, so the body is reported as not available.
      itmp=-99;
    }
     
    // readMessage returns the byte count, so zero or less means nothing was read.
    if (itmp<=0)
    {
      messageServer.saveInfoLine("Unable to determine most recent message body for "+alarmID,true);
      lb = nas;
    } 
    return (at.toString()+";"+"BodyOfLastMessage"+"="+lb);
  }
  
 /**
  * Used to change the state of an alarm from ACKNOWLEGED to DEACTIVATING to RESETTING
  * @param changeOp is one of the three constants which define this behavior: AcknowledeAlarm,
  * DeactivateAlarm, or ResetAlarm.
  * @param bodyProp are the properties parsed from the message body
  */ 
  void changeAlarmState(String changeOp,WCDSProperties bodyProp)
  {
    String unknown = "Unknown";
    String userName = bodyProp.getProperty("UserName",unknown).trim();
    AlarmTriggered at = null;
    String alarmSrc = null;
    String alarmType = null;
    String alarmID = bodyProp.getProperty("AlarmID",unknown).trim();
    // The AlarmID key is used first; only when it is absent do ComponentName and MessageType
    // together identify the alarm. A property whose value is literally "Unknown" is treated as
    // absent.
    if (alarmID.equals(unknown))
    {
      alarmSrc = bodyProp.getProperty("ComponentName",unknown).trim();
      alarmType = bodyProp.getProperty("MessageType", unknown).trim();
      if (alarmSrc.equals(unknown) || alarmType.equals(unknown))
      {
        messageServer.saveInfoLine("Unable to change alarm, component not identified: "+bodyProp);
        return;
      }
      at = getAlarmTriggered(alarmSrc,alarmType);
      if (at == null)
      {  
        messageServer.saveInfoLine("Unable to change alarm state; no alarm found from "+alarmSrc+
          " of type "+alarmType);
        return;
      }
      alarmID = at.alarmID;  
    }
    else
    {
      at = getAlarmTriggered(alarmID);
      if (at == null)
      {  
        messageServer.saveInfoLine("Unable to change alarm state; no alarm found with ID "+alarmID);
        return;
      }
      alarmSrc = at.messageSource;
      alarmType = at.messageType;
    }
    // Stays -1 only until a recognized operation sets it. Reset keeps RESET here, not in the
    // alarm, because clearAlarm removes the alarm from the list.
    int newstate =-1;
    if (changeOp.equalsIgnoreCase("AcknowledgeAlarm"))
    {
      at.state = ACKNOWLEDGED;
      at.acknowledingUser = userName;
    }
    else if (changeOp.equalsIgnoreCase("DeactivateAlarm"))
    {
      // DEACTIVATING holds only while the jobs are being stopped. The alarm ends up DEACTIVATED
      // whatever stopJobsForAlarm returns.
      at.state = DEACTIVATING;
      at.deactivatingUser = userName;
      messageServer.getProcessWatcher().stopJobsForAlarm(at.alarmID);   
      at.state = DEACTIVATED; 
    }
    else if (changeOp.equalsIgnoreCase("ResetAlarm"))
    {
      at.state = RESETTING;
      at.resettingUser = userName;
      messageServer.getProcessWatcher().stopJobsForAlarm(at.alarmID);          
      // clearAlarm stops the jobs again. If any survive, it returns false and the alarm stays in
      // the list in state RESETTING.
      clearAlarm(at);
      newstate = RESET;
    }
    else
    {
      messageServer.saveInfoLine("Unable to change alarm, new state unrecognized: "+changeOp);
      return;
    }
    // A reset does not update timeOfLastStateChange.
    if (newstate != RESET)
    {
      newstate = at.state;
      at.timeOfLastStateChange = System.currentTimeMillis();
    }
    if (messageServer.outputLevel>4)
    {
      messageServer.saveInfoLine("Alarm ID "+alarmID+" set to state "+stateDesc[newstate]);
    }   
    MessageResponse mesRes = null;
    ActionToDo atd = null;
    try
    {
      // Only the first matching response with updatesCavi set sends a notification. Matching
      // responses without it are skipped and the scan goes on.
      for (int r=0; r<messageServer.responseList.size(); r++)
      {
        mesRes = (MessageResponse) messageServer.responseList.elementAt(r);
        if (mesRes.isMatch(at.messageSource,at.messageType)==true)
        {
          if (mesRes.updatesCavi == true)
          {
            //add an updateCavi response
            ActionToDo ccua = new ActionToDo(messageServer,"NotifyCaviClients Green, 1,\""+
               stateDesc[newstate]+" alarm from "+alarmSrc+" about " +
               alarmType+'"',0,1,false);
          //now perform the response   
            if (ccua.errMess == null)
            {
              ccua.performAction("none",null,null,null,null);
            }  
            break;
          }
        }
      }  
    }
    catch (Exception e)
    {
      if (messageServer.outputLevel>=3)
      {
        messageServer.saveInfoLine("While trying to clear alarm, got error checking responses for "
         +alarmSrc + "/"+alarmType+": "+e);
      }
    }

  }
  
 /**
  * Returns a string containing the status of the alarms from a particular component
  */ 
  String getAlarmStatus(String componentID)
  {
    AlarmTriggered at = null;
    int alarmsRunning = 0;
    int alarmsDisabled = 0;
    int heartBeatLateMins=0;
    synchronized (alarmList)
    {
      for (int i=0; i<alarmList.size(); i++)
      {
        at = (AlarmTriggered) alarmList.elementAt(i);
        if (at.isFromSource(componentID)==true)
        {
          // RESETTING and RESET are counted in neither total.
          if ((at.state==TRIGGERED) || (at.state==ACKNOWLEDGED))
          {
            alarmsRunning++;
          }
          if ((at.state==DEACTIVATING) || (at.state==DEACTIVATED))
          {
            alarmsDisabled++;
          }
          if (at.messageType.equals("MissedHeartBeat")==true)
          {
            // Rounds to the nearest minute: 89,999 ms gives (89,999+30,000)/60,000 = 1, and 90,000
            // ms gives 2. If several MissedHeartBeat alarms match, the last one in the list wins.
            heartBeatLateMins = (int) ((System.currentTimeMillis()-at.timeOfFirstTrigger+30000)/60000);
          }
        }
      }
      alarmList.notify();
    }
    return (
      "alarmsRunning="+alarmsRunning+";"+
      "alarmsDisabled"+"="+alarmsDisabled+";"+
      "heartBeatLateMins"+"="+heartBeatLateMins+";"
      ); 
  }
    
/**
 * Creates a new alarm for the and adds it to the list
 * @param id alarm source
 * @param type alarm type
 * @return the alarm object
 */
  AlarmTriggered makeNewAlarm(String id, String type)
  {
    // The ID comes from the creation time in milliseconds, raised when needed so that two alarms
    // made in the same millisecond get different IDs.
    AlarmTriggered at = new AlarmTriggered(id,type);
    synchronized (alarmList)
    {
      alarmList.addElement(at);
      alarmList.notify();
    }
    if (messageServer.outputLevel>=3)
    {
      messageServer.saveInfoLine("Started new alarm for "+id+"/"+type+
        " (alarm ID="+at.alarmID+").");
    }
    return (at);
  }

 /**
  * Causes an alarm from a particular component and type to be cleared.
  * @param source alarm source
  * @param type alarm type
  * @return whether we successfully cleared the alarm
  */  
  boolean clearAlarm(String source, String type)
  {
    AlarmTriggered at=getAlarmTriggered(source,type);
    if (messageServer.outputLevel >= 6)
    {
      messageServer.saveInfoLine("getAlarmTriggered returned for "+
        source+"/"+type+": "+at);
    }  
    if (at==null)
    {
      if (messageServer.outputLevel>=3)
      {
        messageServer.saveInfoLine("No alarm presently running for "+
          source+"/"+type);
      }
      // Returns true when there was nothing to clear.
      return (true); //we successfully cleared nothing!
    }
    return clearAlarm(at);
  }    
/**
 * Removes the alarm from the stored list of alarms and
 * tells the message server to clear the cavi clients.
 *@param at is the alarm object to clear
 *@return whether we successfully cleared the alarm
 */  
  boolean clearAlarm(AlarmTriggered at)
  {  
    //before clearing the alarm, we have to kill all the jobs associated with it.
    int js=messageServer.getProcessWatcher().stopJobsForAlarm(at.alarmID);
    messageServer.saveInfoLine("Stopped "+js+" jobs while clearing alarm "+at.alarmID);
    // The jobs are queried again after being stopped. Only a null array counts as none left; any
    // non-null array, even an empty one, blocks removal.
    JobType [] jta = messageServer.getProcessWatcher().getJobsRunningForAlarm(at.alarmID);
    if (jta == null)
    {
      //OK
    }
    else
    {
      //since we did NOT clear the alarm, tell why
      messageServer.saveInfoLine("Unable to clear alarm "+at.alarmID+" because "+
        jta.length+" jobs will not die:");
      for (int j=0; j<jta.length; j++)
      {
        messageServer.saveInfoLine("      "+jta[j].toString());
      }
      //return false because the jobs were not clear.
      return false;
    }
      
    int b=0, a=0;
    String id = at.alarmID;  
    synchronized (alarmList)
    {
      b = alarmList.size();
      // AlarmTriggered overloads equals only with String parameters, so this removal matches by
      // identity.
      alarmList.removeElement(at);
      a = alarmList.size();
      alarmList.notify();
    }
    // Equal sizes mean this object was no longer in the list. In that case the clients are not
    // told to clear.
    if (b==a)
    {
      messageServer.saveInfoLine("Unable to clear alarm "+at.alarmID+
       ", vector size before and after: "+b+" "+a); 
      return false;
    }
    //tell the message server to clear cavi clients.
    messageServer.clearCaviClients();
    if (messageServer.outputLevel>=3)
    {
      messageServer.saveInfoLine("Successfully cleared alarm "+id);
    }
    return true;
  }
  
/**
 * Triggers an alarm
 * @param id alarm source
 * @param type alarm type
 * @param firstAgg time of first aggregated message
 * @param lastAgg time of last aggregated message
 * @param numAgg count of aggregated messages
 * @param body message body used in newly created output message (for process input)
 */  
  void triggerAlarm(String id, String type, String firstAgg, String lastAgg, int numAgg, String body, String wholeMessage)
  {
    if (messageServer.outputLevel>=3)
    {
      messageServer.saveInfoLine("Evaluating whether message is an alarm: "+ id +"/"+
        type);
      messageServer.saveInfoLine("Number aggregated: "+numAgg+"; time of first agg: "+firstAgg+
        "; time of last agg: "+lastAgg);
    }
    boolean newAlarm = true;
    AlarmTriggered at = getAlarmTriggered(id,type);
    String alarmID="none";
    if (at==null)
    {
      //this is the first alarm of its kind.  check the message type to determine if it is truly
      // an alarm --- sometimes messages (status, etc) are identified as alarms from the named
      // component when they really are not.
      if (type.equalsIgnoreCase("Status") ||
          type.equalsIgnoreCase("State") || 
          type.equalsIgnoreCase("StatusIntervalMinutes") ||
          type.equalsIgnoreCase("Initiated") ||
          type.equalsIgnoreCase("Shutting Down") ||
          type.equalsIgnoreCase("Terminated") ||
          type.toUpperCase().indexOf("PreventAlarm".toUpperCase())!= -1)  //for example, PreventAlarmPROCESSOR
      {   
        // Listed types never create an alarm, but responses are still run below with alarmID
        // "none". Because newAlarm is false, only actions with allowRedundant run.
        newAlarm = false; //turn off making an alarm
        alarmID = "none";   
      }
      else
      {
        at = makeNewAlarm(id,type);
        alarmID = at.alarmID;
        if (numAgg>0)
        {
          // Replaces the initial count of 1, e.g. five aggregated messages give timesTriggered 5.
          at.timesTriggered=numAgg;
        }
      }
    }
    else
    {
      if (messageServer.outputLevel>=3)
      {
        messageServer.saveInfoLine("Alarm for "+id+"/"+type+" is already running as alarm ID "+
        at.alarmID);
      }
      // Trigger time and count are updated even for disabled alarms, before the early return.
      at.timeOfLastTrigger = System.currentTimeMillis();
      if (numAgg>0)
      {
        at.timesTriggered+=numAgg;
      }
      else
      {
        at.timesTriggered++;  //we didn't get a report of aggregations, so just increment.
      }
      if ((at.state==DEACTIVATING) || (at.state==DEACTIVATED))
      {
        if (messageServer.outputLevel>=3)
        {
          messageServer.saveInfoLine("Alarm for "+id+"/"+type+" is disabled; end of processing alarm.");
        }
        // Disabled alarms skip all responses, including actions with allowRedundant.
        return; //ignore further processing of disabled alarms.
      }
      // An alarm already running gets only actions marked allowRedundant.
      newAlarm = false; //don't allow the quick response
      alarmID = at.alarmID;
    }
    if (messageServer.outputLevel>=3)
    {
      if (alarmID.equals("none"))
      {
        messageServer.saveInfoLine("Message is not an alarm: "+id+"/"+type);
      }
      else
      {
        messageServer.saveInfoLine("Treated message as an alarm: "+id+"/"+type);
      }
    }
    
    MessageResponse mesRes = null; 
    ActionToDo atd = null;
    int responsesFound = 0;
    try
    {
      // The whole loop is inside one try, so an exception in one response stops every later
      // response for this message.
      for (int r=0; r<messageServer.responseList.size(); r++)
      { 
        mesRes = (MessageResponse) messageServer.responseList.elementAt(r);
        if (mesRes.isMatch(id,type))
        {
          responsesFound++;
          if (messageServer.outputLevel>=3)
          {
            messageServer.saveInfoLine("Message "+ id +"/"+ type+
              " fits response key: "+
              mesRes.messageSourcePattern+"/"+mesRes.messageTypePattern);
          }
          // Counted for every matching response, whether or not any of its actions run.
          mesRes.incrementTimesTriggered();
          //we have as an instance var the list of multiple jobs which need to be performed
          for (int a=0; a<mesRes.actionToDoList.size(); a++)
          {
            atd = (ActionToDo) mesRes.actionToDoList.elementAt(a);
            if ((newAlarm==true) || (atd.allowRedundant==true))
            {   
              atd.performAction(alarmID,id,type,body,wholeMessage);
            }
            else
            {
              if (messageServer.outputLevel>=3)
              {
                messageServer.saveInfoLine("Redundant action not performed.");
              }
            }
          }
        }
      }   
    }  
    catch (Exception e)
    {
      if (messageServer.outputLevel>=3)
      {
        messageServer.saveInfoLine(
          "Error checking responses for "+ id +"/"+ type+ ": "+e);
      }
    }
    if (messageServer.outputLevel>=3)
    {
      if (responsesFound==0)
      {
        messageServer.saveInfoLine("No responses found for "+ id +"/"+ type);
      }
      else
      {
        messageServer.saveInfoLine("Message triggered "+responsesFound+
         " responses.");
      }
    }

  }
  
/**
 * Gets current information about all running alarms and returns it in a string list which
 * can be printed. 
 */
  String [] getAlarmInfo()
  {
    String blockTitle = "List of Active Alarms:";
    Vector v = new Vector();
    synchronized (alarmList)
    {
      if ((alarmList==null) || (alarmList.size()==0))
      {
        //empty
        String [] retStr = new String[1];
        retStr[0] = blockTitle+" <none>";
        return retStr;
      }
      v.addElement(blockTitle);
    
      AlarmTriggered at = null;
      JobType [] jta = null;
      for (int a=0; a<alarmList.size(); a++)
      {
        at = (AlarmTriggered) alarmList.elementAt(a);
        v.addElement("   "+at.toString());
        //now append information about the jobs which are still running.
        jta = messageServer.getProcessWatcher().getJobsRunningForAlarm(at.alarmID);
        if (jta != null)
        { 
          for (int j=0; j<jta.length; j++)
          {
            v.addElement("      "+jta[j].toString());
          }
        }
      }
      alarmList.notify();
    }
    String [] retStr = new String[v.size()];
    v.copyInto(retStr); 
    return retStr;
  }
    
  /**
  * An alarmTriggered object manages a single alarm.  It keeps track of its status.
  */
  private class AlarmTriggered
  {
    String alarmID = null;  
    String messageSource = null;
    String messageType = null;
    //these times are returned by System.currentTimeMillis()
    long timeOfFirstTrigger = 0;
    long timeOfLastTrigger = 0;
    long timeOfLastStateChange = 0;
    int timesTriggered = 0;
    String acknowledingUser = USER_UNKNOWN;
    String deactivatingUser = USER_UNKNOWN;
    String resettingUser = USER_UNKNOWN;    
    
    //default is triggered
    int state = TRIGGERED;
    
    /**
     * The one and only constructor
     * @param mesSrc message source
     * @param mesType message type
     */
    AlarmTriggered(String mesSrc, String mesType)
    {
      timeOfFirstTrigger = System.currentTimeMillis();
      timeOfLastTrigger = timeOfFirstTrigger;
      timeOfLastStateChange = timeOfFirstTrigger;
      timesTriggered = 1;
      messageSource = mesSrc;
      messageType = mesType;
      state = TRIGGERED;  //the default
      // The "a" prefix plus the creation time, e.g. "a1700000000000", raised when needed so
      // that no two alarms share an ID.
      alarmID = "a"+Long.toString(nextAlarmIdNumber(timeOfFirstTrigger));
    }
  
    /**
     * Compares the source of the alarm
     * @param src message source
     * @return whether the alarm source matches
     */
    boolean isFromSource(String src)
    {
      // The source match is case-insensitive, the same as in the two-argument equals.
      if (messageSource.equalsIgnoreCase(src)==true)
      {
        return true;
      }
      return false;
    }
    
    /**
     * Reports whether this is the alarm with the requested characteristics
     * @param src alarm source
     * @param type alarm type
     */ 
    boolean equals(String src, String type)
    {
      if ((messageSource.equalsIgnoreCase(src)==true) &&
          (messageType.equalsIgnoreCase(type)==true))
      {
        return true;
      }
      return false;
    }
    
    /**
     * An alternate way of making the test
     * @param alid alarm id
     * @return whether we have found a match.
     */ 
    boolean equals(String alid)
    {
      if (alarmID.equalsIgnoreCase(alid)==true)
      {
        return true;
      }
      return false;
    }
    /**
     * Provides a toString method so we can see all of the fields in the alarm
     */ 
    public String toString()
    {
      String stateStr = null;
      switch (state)
      {
        case TRIGGERED: stateStr = stateDesc[state];
           break;
        case ACKNOWLEDGED: stateStr = stateDesc[state]+"("+acknowledingUser+")";
           break;
        case DEACTIVATING: 
        case DEACTIVATED:  stateStr = stateDesc[state]+"("+deactivatingUser+")";
           break;
        case RESETTING: 
        case RESET:  stateStr = stateDesc[state]+"("+resettingUser+")";
           break;
        // Reached only if state is set outside 0 to 5.
        default: stateStr = "Error - alarm state undefined: "+state;
      }
      // The job count is fetched on every call, so it reflects the jobs running now.
      JobType [] jta = messageServer.getProcessWatcher().getJobsRunningForAlarm(alarmID);
      int j=0; 
      if (jta!=null)
      {
        j= jta.length;
      }  
      return ("alarmID="+alarmID+"; source="+messageSource+
        "; type="+messageType+
        "; state="+stateStr+
        "; timeOfLastStateChange="+new java.util.Date(timeOfLastStateChange)+
        "; timesTriggered="+timesTriggered+
        "; timeOfFirstTrigger="+new java.util.Date(timeOfFirstTrigger)+
        "; timeOfLastTrigger="+new java.util.Date(timeOfLastTrigger)+
        "; jobsStillRunning="+j); 
    }
    
  }
    
}//end class AlarmHandler
