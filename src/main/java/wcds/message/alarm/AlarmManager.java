/*
 * Monitors one data stream forever and reports its health to display clients and by email. main
 * passes the stream name to the constructor, which loads properties, collects login server URLs
 * and then loops. Each cycle reloads changed alarm settings, then either looks for an expected
 * pathname in the monthly DSS file or measures the age of the newest raw and valid time-series
 * values, which are fetched in parallel. The result becomes a severity and a status message that
 * is sent to every UpdateCaviClients, written to the log, and emailed once it has held for the
 * configured delay. Fields carry the timing and severity state between cycles.
 */
package wcds.message.alarm;

import hec.data.tx.DataSetTx;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbPluginNotFoundException;
import hec.db.InvalidDbConnectionException;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.lang.Email;
import hec.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import wcds.message.dataStream.TsRetrieveStatistics;
import wcds.message.response.UpdateCaviClients;
import wcds.util.LogPrintWriter;

/**  AlarmManager for dataStream
 *     Use UpdateCaviClient to send alarm messages 
 *   @see  wcds.message.response.UpdateCaviClients
  */
public class AlarmManager {

    /**
     * Appended to the status line on the database branch: okMessage on green, validFailureMessage
     * on yellow and rawFailureMessage on red, each after the raw and valid times.
     */
    String rawFailureMessage = " Missing: raw data";
    String validFailureMessage = " Missing: transformed data";
    String okMessage = " OK";
    /**
     * sdf formats the raw and valid times shown in status lines. It and dssdf get the TimeZone
     * property in the constructor, while the other formats below stay in the JVM default zone.
     * These fields are static, so the zone applies to every instance.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("ddMMM HH:mm z");                                            //date format for the alarmMessage
    static SimpleDateFormat dssdf = new SimpleDateFormat("ddMMMyyyy:HHmm");                                         //adjusts date to DSS format
    /**
     * Hour and minute are parsed to ints each cycle to pick the DSS time window, and dssNewTime
     * supplies the date part of that window.
     */
    static SimpleDateFormat dssdfMin = new SimpleDateFormat("mm");		                                            //changes date to current minute
    static SimpleDateFormat dssdfHour = new SimpleDateFormat("HH");		                                            //changes date to current hour
    /**
     * Gives the year.month part of the monthly DSS filename built in updateAlarmProperties.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");                                           //creates year.month date (Ex: 2014.01)
    static SimpleDateFormat dssNewTime = new SimpleDateFormat("ddMMMyyyy");                                         //creates date in this format: 31Jan2014
    String dssDate;
    int dssHour;
    int dssMin;
    String dssNewDate;
    String gridFailureMessage = "Missing: grid data";
    /**
     * Long.MIN_VALUE means no failure is being tracked. The first yellow or red cycle stores the
     * current time, and green, blue and every DSS-branch outcome reset it.
     */
    long timeOfFirstKnownFailure = Long.MIN_VALUE;
    /**
     * Long.MAX_VALUE keeps the wait loop from emailing until a severity change sets a real send
     * time.
     */
    long timeToSendNextEmail = Long.MAX_VALUE;
    String wcdsHome = null;
    String streamRawListFilename = null;
    String streamValidListFilename = null;
    String streamDSSFilename = null;
    /**
     * Set by the pathname scan in each DSS cycle; when the scan throws, it keeps the previous
     * cycle's value.
     */
    boolean dataDSSFlag;                                                                                            //used to make sure that there are pathnames inside DSS file
    Email email = null;
    String[] emailNameList = null;
    /**
     * Both defaults are replaced from dataStream.Email.priority.1.Delay and
     * dataStream.Email.ResendInterval on each reload. Both are in minutes and are multiplied by 60
     * * 1000 where they are used.
     */
    int emailDelay = 30; // minutes
    int emailResendInterval = 1440; // minutes
    long timeOfMostRecentEmail = Long.MIN_VALUE;
    boolean emailFunctioning = true;
    /**
     * Severity of the last emailed status, or -1 before any email. The wait loop sends only when
     * the current severity differs from it, so a given severity is mailed once until it changes.
     */
    int lastEmailSentSeverity = -1;
    Properties prop = new Properties();
    String name = null; //properties file name
    String name1 = null; //DSS file name
    File propfileTmp = null;
    /**
     * After a reload this holds seconds, not minutes: a positive property value is multiplied by
     * 60, and a negative one is used as its absolute value.
     */
    int updateInterval = 15;
    /**
     * Both limits are in minutes and are compared against ages in minutes; the defaults 90 and 120
     * apply when the properties are absent.
     */
    int maximumRawAge = 0;
    int maximumValidAge = 0;
    /**
     * Only dssDBType chooses the branch in the monitoring loop; dssDataType and dssPartF become
     * the C and F parts of the expected DSS pathname.
     */
    boolean dssDBType = false;                                                                                      //determines if stream does DSS pathname interpretation
    String dssDataType = null;                                                                                      //Data type used in pathname: PRECIP, TEMPERATURE ect...
    String dssPartF = null;                                                                                         //F part of DSS pathname interpetation 
    boolean oracleDBType = true;
    String dssPathName = null;
    String dssTimeStart;
    String dssTimeEnd;
    LogPrintWriter logFile = null;
    int debugLevel = -1;
    /**
     * Its hasFileBeenModified call decides whether updateAlarmProperties reloads
     * AlarmManager.properties.
     */
    Util updateAlarm = new Util();
    String streamName = null;
    String officeId = "---";           // if it is not found in the properties file.
    
    /**
     * Needs exactly one argument, the stream name; otherwise it prints usage and exits with status
     * 0. Since the constructor never returns, main only ends through System.exit.
     */
    public static void main(String[] args) {
        
        // accepts dataStreamName as required input
        if(args.length == 1) {
            new AlarmManager(args[0]);   //"dataStreamName" : example  "shef" 
        }
        else {
            System.out.println("\nAlarmManager usage error!!");
            System.out.println("AlarmManager requires a data stream name as input");
            System.out.println("syntax: AlarmManager dataStreamName (e.g. shef)\n");
            System.exit(0);
        }
    }
    
    /**
     * Loads dataStream.properties first; updateAlarmProperties may then load
     * AlarmManager.properties into the same Properties object, so a key present in both takes the
     * later file's value. It then reads the time zone, office, Dbi URL and login servers before
     * entering the loop.
     */
    public AlarmManager(String streamName) {
        // constructor -- runs the monitoring loop and never returns
        long now;
        long timeForNextCycle;
        
        this.streamName = streamName;
        System.out.println("\nAlarmManager: V1.5       [Initiated: " + new Date() + "]\n");
        System.out.println(" >> Stream Name: " + streamName);
        
        // connect to data stream properties
        wcdsHome = System.getProperty("CWMS_HOME", ".");
        // CWMS_HOME defaults to the working directory. A missing dataStream.properties is only
        // reported, and the run continues without its keys, while a read error exits with -1.
        try{
            name = wcdsHome + "/config/properties/dataStream.properties";  //gets dataStream.properties
            System.out.println("Loading properties from: " + name);
            propfileTmp = new File(name);
            if(propfileTmp.exists()) {
                 prop.load(new FileInputStream(propfileTmp));
            }
            else {
                System.out.println("Can't find properties file: " + name);
            }
       }
       catch (IOException e) {
            System.out.println("Can't access properties file: " + e.getMessage());
            System.exit(-1);
       }
       updateAlarmProperties();                                                                    //loads AlarmManager.properties and parses required fields
        
        // The zone applies only to sdf and dssdf; the hour, minute, month and date formats used
        // for the DSS window keep the JVM default zone.
        if(prop.getProperty("TimeZone") != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(prop.getProperty("TimeZone"))); // time display in this timezone
            dssdf.setTimeZone(TimeZone.getTimeZone(prop.getProperty("TimeZone")));
        }
        
        this.officeId    = prop.getProperty("cwms.OfficeID", officeId);
        String dbiUrl    = prop.getProperty("dbi.server");
        // Falls back to the stream name; this value is only printed as the CAVI name.
        String caviStreamName = prop.getProperty(streamName +".CAVI.name", streamName);
       
        // Get web server URLs for Alarm Clients  -- see below.
        
        int maxLoginServers = 20;
        // Reads loginServerUrl.00 through loginServerUrl.19, using "!" for absent keys, and keeps
        // the count up to the highest index found. For example, with 00 and 03 set, tmp ends at 3
        // and four servers are used, with entries 1 and 2 holding "!". With none set, one "!"
        // entry remains.
        String loginServerUrl[] = new String[maxLoginServers];
        int tmp = 0;
        DecimalFormat nf = new DecimalFormat("00");
        for(int n = 0; n < maxLoginServers; n++) {
            loginServerUrl[n] = prop.getProperty("loginServerUrl."+nf.format(n), "!");
            if(!loginServerUrl[n].equals("!"))
                tmp = n;
        }
        maxLoginServers = tmp + 1;
        
        // Capitalizes the first letter, so shef becomes Shef; an empty name would throw here.
        caviStreamName = caviStreamName.substring(0,1).toUpperCase() + caviStreamName.substring(1);
        
        System.out.println("\n\n - - - - AlarmManager Parameters - - - - \n");
        
        System.out.println(" >> Office ID: " + this.officeId);
        System.out.println(" >> Stream Name: " + streamName);
        System.out.println(" >> CAVI Name: " + caviStreamName);

        for(int m = 0; m < maxLoginServers; m++) {
            System.out.println(" >> CAVI Server."+m+": " + loginServerUrl[m]);
        }
        System.out.println(" >> Dbi Server: " + dbiUrl);
        String message = null;
        
        // Logs go under dated/da/<stream>/logs inside CWMS_HOME.
        String logFileDirectory = wcdsHome + "/dated/da/"+streamName+"/logs";
        logFile = new LogPrintWriter(logFileDirectory, "AlarmManager."+streamName, ".log", "dy", false, true);


        // each data stream has one each of the following:
        int numberRawValues = 0;                                                            //Unused
        int numberValidValues = 0; 
        long latestRawTime = Long.MIN_VALUE; 
        long latestValidTime = Long.MIN_VALUE; 
        int ageRawValue = 0; 
        int ageValidValue = 0; 
        now = 0; 
        
        String statusMessage = null; 
        String rawDate = null; 
        String validDate = null; 
        int messageSeverity = -1; 
        // These locals persist across cycles. lastMessageSeverity starts at -1, so the first
        // cycle's severity always counts as a change and starts the email delay.
        int lastMessageSeverity = -1; 
        
        // Two threads let the raw and valid retrievals of a cycle run at the same time; the pool
        // is created once and reused by every cycle.
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        
        // infinite loop
        while(true) {
            
            // One timestamp per cycle, so the date, hour and minute all describe the same instant.
            Date nowDate = new Date();
            dssDate    = dssdf.format(nowDate);
            dssHour    = Integer.parseInt(dssdfHour.format(nowDate));
            dssMin     = Integer.parseInt(dssdfMin.format(nowDate));
            dssNewDate = dssNewTime.format(nowDate);
            
            // Reloads AlarmManager.properties only when it is reported modified, but always
            // recomputes streamDSSFilename, so the DSS file follows the current month.
            updateAlarmProperties();                //updates for every stream

            // create email
            email = new Email(prop.getProperty("email.server", "203.0.113.10"));
            // A new Email is built each cycle, so only the subject set later in this cycle is
            // sent.
            if(debugLevel > 5)
                email.setDebug(true);

            email.setFrom("AlarmManager@mail.example");
            email.setConfirm(true);
            
            // one update object per login server
            UpdateCaviClients uccs[] = new UpdateCaviClients[maxLoginServers]; // make update objects
            // One client updater per URL, including "!" placeholders for unused indexes below the
            // highest one.
            for(int k = 0; k < uccs.length; k++)
                uccs[k] = new UpdateCaviClients(loginServerUrl[k], debugLevel, logFile);
           
            // now we have the UpdateCaviClients array, ready to use.
        
            /**
             * 
             * Begin Code for dssDBType
             */
            
            // this switch determines the DSS pathname that should be found
            // in the DSS file for the current month.
     
            BufferedReader DSSBufferedReader;
            
	    /**
             * Creates buffered reader object to use readLine() method
             */
            try {
                // The monthly DSS file is opened every cycle, even on the database branch, and is
                // closed after the log line; if the file is missing, the reader is null.
                DSSBufferedReader = new BufferedReader(new FileReader(new File(streamDSSFilename)));
                System.out.println("Created DSSBufferedReader");
            }
            catch(FileNotFoundException e) {
                System.out.println("Can't find input file for DSS data List !!");
                DSSBufferedReader = null;
            }
            
            // Only dssDBType selects this branch; otherwise the raw and valid list files are
            // checked through the database.
            if(dssDBType == true){
                
               System.out.println(dssDate);
               
               //1-hr window ending at the current hour
                if ("STAGE3".equals(dssPartF)){
                    
                   // Hour 0 is treated as hour 24 of the previous date, so just after midnight the
                   // window runs from 2300 to 2400 of the day before.
                   if(dssHour == 0){
                       // the hour that ended at midnight: 2300 to 2400 of the previous day
                       dssNewDate = dssNewTime.format(new Date(nowDate.getTime() - 3600000L));
                       dssHour = 24;
                   }
                   // Pads single-digit hours: at 04:xx dssHour is 4, so the window is
                   // dssNewDate:0300 to dssNewDate:0400.
                   if(dssHour-1 < 10){
                       dssTimeStart = dssNewDate + ":0" +(dssHour-1)+"00";              //ex: 31Jan2014:0300
                   } else {
                       dssTimeStart = dssNewDate + ":" + (dssHour-1) + "00";
                   }
                   
                   System.out.println("dssTimeStart = " +dssTimeStart);
                   
                   if(dssHour< 10){
                       dssTimeEnd = dssNewDate + ":0" +dssHour+ "00";
                   } else {
                       dssTimeEnd = dssNewDate+ ":" + dssHour + "00";
                   }
                   System.out.println("dssTimeEnd = " +dssTimeEnd);
                   
                   // Builds /SHG/<STREAM>/<type>/<START>/<END>/<F>, for example
                   // /SHG/SHEF/PRECIP/<DATE>:0300/<DATE>:0400/STAGE3; only the stream and the
                   // times are upper-cased. Part F values other than STAGE3 and the two QPF names
                   // leave dssPathName as an earlier cycle set it.
                   dssPathName = "/SHG/" +streamName.toUpperCase() + "/" + dssDataType +"/" + dssTimeStart.toUpperCase() + "/" + dssTimeEnd.toUpperCase()+ "/" +dssPartF;
                   System.out.println("DSS Path Name: " + dssPathName);
                   
               }
               //6-hr windows
               else if ("STAGE3-QPF".equals(dssPartF) || "QPF06-QPF".equals(dssPartF)){
                   // Each branch picks the 6-hour block before the current one,
                   // e.g. hours 7 to 12 give 0000 to 0600. Hours 0 to 6 give 1800 to 2400 of the
                   // previous date, and dssHour never exceeds 23, so the last branch covers 19 to
                   // 23.
                   if(dssHour<=6){
                       // Going through Calendar rolls over month and year boundaries, so on the
                       // first of a month the window falls on the last day of the previous month.
                       Calendar prevDay = Calendar.getInstance();
                       prevDay.setTime(nowDate);
                       prevDay.add(Calendar.DATE, -1);
                       String dssPrevDate = dssNewTime.format(prevDay.getTime());
                       dssTimeStart = dssPrevDate + ":1800";
                       dssTimeEnd = dssPrevDate + ":2400";
                   } else if (dssHour<=12){
                       dssTimeStart = dssNewDate + ":0000";
                       dssTimeEnd = dssNewDate + ":0600";
                   } else if (dssHour<=18){
                      dssTimeStart = dssNewDate + ":0600";
                      dssTimeEnd = dssNewDate + ":1200";
                   } else if (dssHour<=24){
                      dssTimeStart = dssNewDate + ":1200";
                      dssTimeEnd = dssNewDate + ":1800";
                   }
                   System.out.println("dssTimeStart = " +dssTimeStart);
                   System.out.println("dssTimeEnd = " +dssTimeEnd);
                   
                   //strip the "qpf" suffix for the pathname; it is put back below
                    boolean qpfSuffix = streamName.endsWith("qpf");
                    // For a stream named shefqpf the pathname uses SHEF, and the suffix is
                    // restored afterwards.
                    if(qpfSuffix){
                        streamName = streamName.substring(0, streamName.length()-3);;
                    }
                    
                   dssPathName = "/SHG/" +streamName.toUpperCase() + "/" + dssDataType +"/" + dssTimeStart.toUpperCase() + "/" + dssTimeEnd.toUpperCase()+ "/" +dssPartF;
                   System.out.println("DSS Path Name: " + dssPathName);
                   
                    // streamName also builds the property keys in updateAlarmProperties.
                    if(qpfSuffix)
                        streamName = streamName + "qpf";
               }
               
                /**
                 * counts any occurrences of dssPathName within the DSS file by
                 * interating through a while loop, if counter is not >0 statement  
                 * reports there is no Pathname
                 */
               
                int foundCounter = 0;
                // The first line is read only to test for an empty file, so the count starts at
                // the second line. A null reader makes this call throw; the catch then reports it,
                // and dataDSSFlag keeps its previous value.
                try{
                    String a;
                    if((a = DSSBufferedReader.readLine()) == null){
                        dataDSSFlag = false;
                    } else{
                    
                        //check for data.
                        while((a = DSSBufferedReader.readLine()) != null){ //gives one line at a time;
                            // A plain substring match: any line containing the pathname counts,
                            // and one match is enough to set the flag.
                            boolean found = a.contains(dssPathName); //checks to see whether or not dssPathName is inside the DSS file line

                            if (found == true){
                                foundCounter++;                 //if it is found
                            }
                        }
                        if(foundCounter>0){
                                System.out.println("COUNTER: " + foundCounter);
                                dataDSSFlag = true;
                        }else{
                                dataDSSFlag = false;
                        }
                    }
                } catch(Exception e) {
                    System.out.println("Can't read DSS data file");
                }
                
                //checking for null pointer
                if (DSSBufferedReader == null){
                    System.out.println("Can't read from DSS data file !!");
                    }
                
                // File existence is checked separately from the scan, so a present file with no
                // match reports yellow while a missing file reports red.
                boolean validDSSName = false;
                
                //analyses the given DSS filename to see whether or not it is a valid file
                    name1 = streamDSSFilename;
                    System.out.println("Loading dss file from: " + name1);
                    // Reuses the propfileTmp field, which updateAlarmProperties also overwrites.
                    propfileTmp = new File(name1);
                    if(propfileTmp.exists()){
                        System.out.println("FOUND DSS FILE!");
                        validDSSName = true;
                    }else{
                        System.out.println("Can't find dss file: " + name1);
                        validDSSName = false;
                    }

                    //interprets analysis of file finds whether or not file exists
                    for(int k = 0; k < maxLoginServers; k++) {

                        // Severities 1, 2 and 3 here go to the clients as levels 1, 3 and 4 with
                        // green, yellow and red. Every DSS outcome clears timeOfFirstKnownFailure.
                        if(validDSSName == true && dataDSSFlag == true){                                //true if DSS file is there and path is right
                            statusMessage = " Valid DSS file! : OK ; Found pathname in file!";
                            messageSeverity = 1;
                            uccs[k].setDataStreamStatus(  statusMessage, streamName,       1, uccs[k].ragGreen);
                            uccs[k].setAlarmMessage(      statusMessage, streamName,       1);
                            uccs[k].updateCaviClientDisplays();
                            timeOfFirstKnownFailure = Long.MIN_VALUE; 
                            email.setSubject("AlarmManager: " + officeId + " " + streamName + " [Green]");


                        } else if (validDSSName == true && dataDSSFlag ==false){                        //true of DSS file is there, but path is wrong
                            statusMessage = " Valid DSS file! No pathname inside DSS file! ";
                            messageSeverity = 2;
                            uccs[k].setDataStreamStatus(  statusMessage, streamName,       3, uccs[k].ragYellow);
                            uccs[k].setAlarmMessage(      statusMessage, streamName,       3);
                            uccs[k].updateCaviClientDisplays();
                            timeOfFirstKnownFailure = Long.MIN_VALUE; 
                            email.setSubject("AlarmManager: " + officeId + " " + streamName + " [Yellow]");
                        } else if (validDSSName == false){                                              //true if DSS file is bad
                            statusMessage = " Can't find valid DSS file! ";
                            messageSeverity = 3;
                            uccs[k].setDataStreamStatus(  statusMessage, streamName,       4, uccs[k].ragRed);
                            uccs[k].setAlarmMessage(      statusMessage, streamName,       4);
                            uccs[k].updateCaviClientDisplays();
                            timeOfFirstKnownFailure = Long.MIN_VALUE; 
                            email.setSubject("AlarmManager: " + officeId + " " + streamName + " [Red]");
                        }
                    }
                
            /**
             * 
             * Begin Code for oracleDBType
             */
                
            } else{
                /**
                 * checks to see whether or not oracle DB is up and running
                 */
                    BufferedReader rawBufferedReader;
                    try {
                        // The list filenames come from properties. When a key is missing, the path
                        // ends in null, the open fails, and the checks below stop the process.
                        rawBufferedReader = new BufferedReader(new FileReader(new File(streamRawListFilename)));
                        System.out.println("Created rawBufferedReader");
                    }
                    catch(FileNotFoundException e) {
                        System.out.println("Can't find input file for raw data List !!");
                        rawBufferedReader = null;
                    }
                   
                    BufferedReader validBufferedReader;
                    try {
                        validBufferedReader = new BufferedReader(new FileReader(new File(streamValidListFilename)));
                        System.out.println("Created validBufferedReader");
                    }
                    catch(FileNotFoundException e) {
                        System.out.println("Can't find input file for valid data List !!");
                        validBufferedReader = null;
                    }
                
                    // These checks run every cycle, so a list file that disappears while the
                    // monitor runs also ends the process with status -1.
                    if(rawBufferedReader == null) {
                        System.out.println("Can't read time-series identifiers from raw data List !!");
                        System.out.println("AlarmManager Stopping !!");
                        System.exit(-1);
                    }
                    if(validBufferedReader == null) {
                        System.out.println("Can't read time-series identifiers from valid data List !!");
                        System.out.println("AlarmManager Stopping !!");
                        System.exit(-1);
                    }
                
                    if(debugLevel > 0) {
                        System.out.println("Dbi URL:" + dbiUrl);
                    }
                
                    // The raw and valid retrievals share this one connection.
                    DbConnection dbConnection = TsRetrieveStatistics.buildDbiProxyDbConnection(dbiUrl);
                
                    TsRetrieveStatistics streamRaw = new TsRetrieveStatistics(rawBufferedReader, 
                                                dbConnection, debugLevel);               //creates streamRaw object

                    TsRetrieveStatistics streamValid = new TsRetrieveStatistics(validBufferedReader, 
                                                dbConnection, debugLevel);            //creates streamValid object
                
                    System.out.println("STREAMRAW "+streamRaw);
                    System.out.println("STREAMVALID "+streamValid);
                    
                    // try to connect to the Oracle database
            
                    boolean rawDatabaseConnected = true; 
                    // Any of the three connection exceptions clears the flag, and if either flag
                    // is false the cycle reports blue.
                    boolean validDatabaseConnected = true; 
                    try {
                        streamRaw.connect();
                        rawDatabaseConnected = true;
                        if(debugLevel > 0) {
                            System.out.println("Connection to Oracle DB Successful - Ready to access Raw Data");
                        }
                    }
                    catch (DbPluginNotFoundException e1) {
                        System.out.println("DB Plugin not Found !!");
                        rawDatabaseConnected = false;
                    }
                    catch (InvalidDbConnectionException e1) {
                        System.out.println("Invalid DB Connection - Check Dbi URL !!");
                        rawDatabaseConnected = false;
                    }
                    catch (DbConnectionException e1) {
                        System.out.println("Can't Connect to Oracle DB - Database not Available ??");
                        rawDatabaseConnected = false;
                    }

                    try {
                        streamValid.connect();
                        validDatabaseConnected = true;
                        if(debugLevel > 0) {
                            System.out.println("Connection to Oracle DB Successful - Ready to access Valid Data");
                        }
                    }
                    catch (DbPluginNotFoundException e1) {
                        System.out.println("DB Plugin not Found !!");
                        validDatabaseConnected = false;
                    }
                    catch (InvalidDbConnectionException e1) {
                        System.out.println("Invalid DB Connection - Check Dbi URL !!");
                        validDatabaseConnected = false;
                    }
                    catch (DbConnectionException e1) {
                        System.out.println("Can't Connect to Oracle DB - Database not Available ??");
                        validDatabaseConnected = false;
                    }


                    // Ages are measured from this instant, which is taken after connecting and
                    // before either retrieval starts.
                    now = System.currentTimeMillis();

                    // start - time-series statistics
                     
                    if(debugLevel > 3){
                        // Debug output only; the retrieval itself starts at the submit below.
                        System.out.println("Retrieving Raw Data ...");
                        if (streamRaw.isConnected()){
                            System.out.println("Stream raw is connected");
                            System.out.println("end time: " +streamRaw.getStartTime());
                            System.out.println("start time: " +streamRaw.getEndTime());
                            System.out.println("debug level: " +streamRaw.getDebugLevel());
                            System.out.println("Number raw values: " +streamRaw.getNumberValues());
                            System.out.println("Latest raw value:  " +streamRaw.getLatestTime());
                        }else{
                            System.out.println("Stream raw is not connected");
                        }
                    }
                    
                    /**
                     * runs the raw retrieval on the executor
                     */
                    Future<List<DataSetTx>> futureRaw = executorService.submit(streamRaw);
                    

                    if(debugLevel > 3){
                        System.out.println("Retrieving Valid Data ..."); 
                        if (streamValid.isConnected()){
                            System.out.println("Stream valid is connected");
                            System.out.println("end time: " +streamValid.getStartTime());
                            System.out.println("start time: " +streamValid.getEndTime());
                            System.out.println("debug level: " +streamValid.getDebugLevel());
                            System.out.println("Number valid values: " +streamValid.getNumberValues());
                            System.out.println("Latest valid value:  " +streamValid.getLatestTime());
                        }else{
                            System.out.println("Stream valid is not connected");
                        }
                    }
                    /**
                     * runs the valid retrieval on the executor
                     */
                    Future<List<DataSetTx>> futureValid = executorService.submit(streamValid);
                    
                    // Raw and valid were submitted back to back, so both retrievals run on the two
                    // pool threads while this thread waits.
                    System.out.println("FUTURE RAW:" + futureRaw);


                    try{
                        System.out.println("HI IM IN THIS TRY BLOCK!!!");
                        // get blocks until the raw retrieval ends, and its list is discarded; the
                        // wait is what makes getLatestTime below reflect this cycle. On failure
                        // the cause is printed, and the cycle goes on with whatever latest time
                        // the object holds. There is no timeout, so a hung retrieval stalls the
                        // cycle.
                        List<DataSetTx> list = futureRaw.get();
                        
                    }catch(ExecutionException e){
                        System.out.println("HI IM IN THIS CATCH BLOCK 1!!");
                        Throwable cause = e.getCause();
                        cause.printStackTrace();
                        
                    }catch(InterruptedException e){
                        System.out.println("HI IM IN THIS CATCH BLOCK 2!!");
                        
                    }
                    
                    
                    latestRawTime =  streamRaw.getLatestTime();
                    // Converts milliseconds to whole minutes, so a value 5,400,000 ms old gives
                    // 90. A Long.MIN_VALUE latest time overflows here and is replaced below.
                    ageRawValue = (int) ((now - latestRawTime) / (60 * 1000)); // in minutes
                    
                    try{
                        // The same wait for the valid retrieval; its exceptions are handled like
                        // the raw ones, except that an interrupt prints nothing.
                        List<DataSetTx> list = futureValid.get();
                    }catch(InterruptedException e){
                        
                    }catch(ExecutionException e){
                        Throwable cause = e.getCause();
                        cause.printStackTrace();
                        
                    }
                    
                    latestValidTime = streamValid.getLatestTime();
                    ageValidValue = (int) ((now - latestValidTime) / (60 * 1000)); // in minutes
                    // Both readers are closed once both retrievals have finished; the next cycle
                    // opens fresh ones.
                    try { rawBufferedReader.close(); validBufferedReader.close(); } catch(IOException e) { }
                    
                    // end - time-series statistics
					
                    if(latestRawTime == Long.MIN_VALUE) {
                        // Long.MIN_VALUE means no value was found. An age of Integer.MAX_VALUE
                        // then fails every age test, and formatMinutes prints it as 35791394:07.
                        rawDate = "-Unk-";
                        ageRawValue = Integer.MAX_VALUE;
                    }
                    else {
                        rawDate = sdf.format(new Date(latestRawTime));
                    }
		
                    if(latestValidTime == Long.MIN_VALUE) {
                        validDate = "-Unk-";
                        ageValidValue = Integer.MAX_VALUE;
                    }
                    else {
                        validDate = sdf.format(new Date(latestValidTime));
                    }
                    
                    /**
                     * This for loop is looks to see whether or not the latest raw/valid values
                     * are within maximum age, and then gives a green/yellow/red light depending on 
                     * whether or not it is/isn't here.
                     */
                    
                    for(int k = 0; k < maxLoginServers; k++) {
                        // The same case is recomputed for each server. Ages must be strictly below
                        // their maximum, so an age of 90 against a maximum of 90 counts as
                        // missing. A stale raw value gives red whatever the valid age, while fresh
                        // raw with stale valid gives yellow.
                        System.out.println("LOOK HERE AGE RAW VALUE:" + ageRawValue);
                        System.out.println("LOOK HERE AGE valid VALUE:" + ageValidValue);
                        
                        // Both connections must succeed before ages are judged; otherwise the blue
                        // case reports the Dbi as not responding.
                        if(rawDatabaseConnected == true && validDatabaseConnected == true) {
                            if(ageRawValue < maximumRawAge && ageValidValue < maximumValidAge) {
                                    messageSeverity = 1;
                                    statusMessage = officeId + " " + streamName + " -- [Raw: " + rawDate + "] --- [Valid: " + validDate + "] -- " + okMessage;
                                    uccs[k].setDataStreamStatus(statusMessage, streamName, 1, uccs[k].ragGreen);
                                    uccs[k].setAlarmMessage(statusMessage, streamName, 1);
                                    uccs[k].updateCaviClientDisplays();
                                    timeOfFirstKnownFailure = Long.MIN_VALUE;
                                    email.setSubject("AlarmManager: " + officeId + " " + streamName + " [Green]");

                            }else if(ageRawValue < maximumRawAge) {
                                messageSeverity = 2;
                                statusMessage = officeId + " " + streamName + " -- [Raw: " + rawDate + "] --- [Valid: " + validDate + "] -- " + validFailureMessage + " [Age: " + formatMinutes(ageValidValue) + "] [Max Age: " + formatMinutes(maximumValidAge) + "]";
                                uccs[k].setDataStreamStatus(statusMessage, streamName, 3, uccs[k].ragYellow);
                                uccs[k].setAlarmMessage(statusMessage, streamName, 3);
                                uccs[k].updateCaviClientDisplays();
                                
                                // Only the first failing cycle stores the time, so moving between
                                // yellow and red keeps the original failure time.
                                if(timeOfFirstKnownFailure == Long.MIN_VALUE) // first one
                                    timeOfFirstKnownFailure = new Date().getTime();

                                email.setSubject( "AlarmManager: " + officeId + " " + streamName + " " + "[Yellow]");
                            }
                            else if(ageRawValue >= maximumRawAge) {
                                messageSeverity = 3;
                                statusMessage = officeId + " " + streamName + " -- [Raw: " + rawDate + "] --- [Valid: " + validDate + "] -- " + rawFailureMessage + " [Age: " + formatMinutes(ageRawValue) + "] [Max Age: " + formatMinutes(maximumRawAge) + "]";
                                uccs[k].setDataStreamStatus(statusMessage, streamName, 4, uccs[k].ragRed);
                                uccs[k].setAlarmMessage(statusMessage, streamName, 4);
                                uccs[k].updateCaviClientDisplays();
                                if(timeOfFirstKnownFailure == Long.MIN_VALUE) // first one
                                    timeOfFirstKnownFailure = new Date().getTime();
                                email.setSubject(  "AlarmManager: " + officeId + " " + streamName + " " + "[Red]");
                            }
                        }
                        else{
                            /**
                             * if dbi/oracle not running/up, this block gives out a blue flag
                             */
                                messageSeverity = 4; 
                            // Blue is severity 4 internally but level 2 on the clients.
                            statusMessage = " Dbi Not Responding !!     Restart Dbi: " + dbiUrl;
                            uccs[k].setDataStreamStatus(  statusMessage, streamName,       2, uccs[k].ragBlue);    //Blue bg, White bold fontColor
                            uccs[k].setAlarmMessage(      statusMessage, streamName,       2);
                            uccs[k].updateCaviClientDisplays();
                            timeOfFirstKnownFailure = Long.MIN_VALUE; 
                            email.setSubject(              "AlarmManager: " + officeId + " " + streamName + " [Blue]");
                        }

                    }
            }                                                   //closes if statement for checking if data exists
            
            // Logs the status from the last server iteration; since there is at least one server,
            // statusMessage is set on every cycle.
            logFile.println(statusMessage);
            if(DSSBufferedReader != null) {
                try { DSSBufferedReader.close(); } catch(IOException e) { }
            }
        
            // updateInterval is in seconds, so the default of 15 minutes becomes 900 and the next
            // cycle is 900,000 ms away.
            now = new Date().getTime();
            timeForNextCycle = now + updateInterval * 1000L;
            
            // check to see if we need to pause before next cycle
            
            if(lastMessageSeverity != messageSeverity) {
                // A change of severity restarts the email delay; the default 30 minutes puts the
                // send time 1,800,000 ms ahead. A severity that flips back and forth keeps
                // postponing the email.
                timeToSendNextEmail = now + emailDelay * 60L * 1000; // get ready for delay before email
                lastMessageSeverity = messageSeverity;
            }
            
            // Waits for the next cycle in 20-second sleeps and checks for email on each pass, so a
            // cycle can start up to 20 seconds late.
            while((now = new Date().getTime()) < timeForNextCycle) {
                // Mails once the delay has passed and this severity has not been mailed yet. Green
                // is mailed too, because the first severity after start differs from -1.
                if(now > timeToSendNextEmail && lastEmailSentSeverity != lastMessageSeverity) {
                    email.setMessage(statusMessage);
                    try {
                        email.sendMail(emailNameList);
                        timeOfMostRecentEmail = now;
                        // Pushes the next send time out by the resend interval.
                        timeToSendNextEmail = now + emailResendInterval * 60L * 1000; // get ready for delay before email
                        if(!emailFunctioning)
                            emailFunctioning = true;
                        lastEmailSentSeverity = lastMessageSeverity;
                    }

                    catch (IOException e) {
                        // The failure is printed only once until a send succeeds again.
                        if(emailFunctioning) {
                            System.out.println(Util.msgTime() + " >> Email malfunctioning: " + e.getMessage());
                            emailFunctioning = false;
                        }
                    }
                }
                try{
                    Thread.sleep(1000*20);
                }catch(Exception e){
                    
                }
            }
        }
    }
    
    /**
     * Reads preString1, preString2 and so on until the first missing index, so a gap ends the
     * list; if preString1 is absent, the array is empty. It is called with
     * dataStream.Email.priority.1.# to build the recipients.
     */
    public String[] getNameList(Properties prop, String preString) {
        Vector vec = new Vector();
        String tmp = null;

        for(int i = 1; (tmp = prop.getProperty(preString +i)) != null; i++) {
            vec.addElement(tmp);
        }
       
        String array[] = new String[vec.size()];
        vec.copyInto(array);
        
        if(debugLevel > 0) {
            for(int j = 0; j < array.length; j++)
                System.out.println("Email: " + array[j]);
        }
        return array;
    }
    
    /**
     * Splits minutes into zero-padded hours and minutes, so 135 gives 02:15; more than 99 hours
     * prints all the hour digits.
     */
    public String formatMinutes(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        DecimalFormat df = new DecimalFormat("00");
        return df.format(hours) + ":" + df.format(mins);
    }
    
    /**
     * True once the delay after the first known failure has passed, or once the resend interval
     * has passed since the last email. While no email has been sent, timeOfMostRecentEmail is
     * Long.MIN_VALUE, so the second test passes as soon as a failure is recorded.
     */
    boolean timeToSendEmail() {
        if(timeOfFirstKnownFailure == Long.MIN_VALUE)
            return false;

        long now = new Date().getTime();

        if(now > timeOfFirstKnownFailure + emailDelay * 60L * 1000)
            return true;

        if (now > timeOfMostRecentEmail + emailResendInterval * 60L * 1000)
            return true;

        return false;
    }
    
    /**
     * Repeats the reload while Util reports AlarmManager.properties as modified, and returns on
     * the first check that reports it unmodified; streamDSSFilename is set on that exit path too.
     * A missing or unreadable file exits the process with -1.
     */
    private void updateAlarmProperties() {
        // reload until the properties file is no longer reported as modified
        while(true){
            
            Date date = new Date();
            // currentDate sets the month in streamDSSFilename on every call.
            String currentDate = dateFormat.format(date);
            
            name = wcdsHome + "/config/properties/AlarmManager.properties";
            if(updateAlarm.hasFileBeenModified(name) == false) {
                // Names the current month's file, dated/db/grid/precip.<yyyy.MM>.dss, so it
                // switches on the first cycle of each month.
                streamDSSFilename        = wcdsHome + "/dated/db/grid/precip." +currentDate+ ".dss";
                break;
            } else{
                try{
                    System.out.println("Loading properties from: " + name);
                    propfileTmp = new File(name);
                    if(propfileTmp.exists()) {
                         // Loads into the shared Properties object, so keys dropped from the file
                         // keep their earlier values.
                         prop.load(new FileInputStream(propfileTmp));
                    }
                    else {
                        System.out.println("Can't find properties file: " + name);
                        System.exit(-1);
                    }
                }
                catch (IOException e) {
                     System.out.println("Can't access properties file: " + e.getMessage());
                     System.exit(-1);
                }
                
                try {
                    // debugLevel changes only when its key exists, while the other numbers fall
                    // back to their defaults.
                    if(prop.getProperty("dataStream." + streamName +".debugLevel") != null) {
                        debugLevel = Integer.parseInt(prop.getProperty("dataStream." + streamName +".debugLevel"));
                        System.out.println(" >> DebugLevel: " + debugLevel);
                    }

                    // A non-numeric value throws and skips every assignment after it in this
                    // block, leaving those fields unchanged.
                    maximumRawAge = Integer.parseInt(prop.getProperty("dataStream."+streamName+".MaximumRawAge", "90"));
                    maximumValidAge = Integer.parseInt(prop.getProperty("dataStream."+streamName+".MaximumValidAge", "120"));
                    updateInterval = Integer.parseInt(prop.getProperty("dataStream."+streamName+".UpdateInterval", "15"));
                    emailDelay = Integer.parseInt(prop.getProperty("dataStream.Email.priority.1.Delay", "30"));
                    emailResendInterval = Integer.parseInt(prop.getProperty("dataStream.Email.ResendInterval", "1440"));
                    
                    // parseBoolean gives false for a missing key, so streams default to the
                    // database branch.
                    dssDBType = Boolean.parseBoolean(prop.getProperty("dataStream." +streamName +".dssDBType"));
                    dssDataType = prop.getProperty("dataStream." +streamName +".dssDataType");
                    dssPartF = prop.getProperty("dataStream." +streamName +".dssPartF");
                    
                    oracleDBType = Boolean.parseBoolean(prop.getProperty("dataStream." +streamName+".oracleDBType"));
                           
                }
                catch (NumberFormatException e) {
                     System.out.println("Bad Value from properties file(other values may be ignored): " + e.getMessage());
                }
                
                // Missing list keys become paths ending in null, which the loop later fails to
                // open.
                streamRawListFilename    = wcdsHome + "/config/alarm/da/" + prop.getProperty("dataStream." + streamName +".StreamRawListFilename");
                streamValidListFilename  = wcdsHome + "/config/alarm/da/" + prop.getProperty("dataStream." + streamName +".StreamValidListFilename");
                streamDSSFilename        = wcdsHome + "/dated/db/grid/precip." +currentDate+ ".dss";
                
                System.out.println(" >> Stream Raw list File: " + streamRawListFilename);
                System.out.println(" >> Raw Max Age: " + maximumRawAge);
                System.out.println(" >> Stream Screened list File: " + streamValidListFilename);
                System.out.println(" >> Screened Max Age: " + maximumValidAge);
                
                System.out.println(" >> DSS DB Type: " + dssDBType);
                System.out.println(" >> DSS Data Type: " + dssDataType);
                System.out.println(" >> DSS Part F: " + dssPartF);
                
                System.out.println(" >> Oracle DB type: " +oracleDBType);
                
                System.out.println(" >> Stream DSS File: " + streamDSSFilename);
                
                System.out.println(" >> Email Delay: " + emailDelay);
                System.out.println(" >> Email Resend Interval: " + emailResendInterval);
                System.out.println(" >> Update Interval: " + updateInterval);
                System.out.println(" >> ");
                
                emailNameList = getNameList(prop, "dataStream.Email.priority.1.#");

                // The conversion is applied to each freshly parsed value: 15 becomes 900 seconds,
                // and -45 becomes 45 seconds.
                if(updateInterval < 0){                                                     // updateInterval is originally in minutes
                    updateInterval = Math.abs(updateInterval);                              // if negative -- use it as seconds
                }

                else
                    updateInterval = 60 * updateInterval;
            }
        }
    }
    
    /**
     * Test routine: retrieves a fixed grid record and prints its info.
     */
    public void dump(){
        String findPathName = "/SHG/MARFC/PRECIP/01MAR2014:0000/01MAR2014:0100/STAGEIII/";

            String  _Apart = "SHG";
            String  _Bpart = "MARFC";
            String  _Cpart = "PRECIP";
            String  _Fpart = "STAGEIII";
            HecTime _Dpart = null;
            HecTime _Epart = null;    

            HecTime _startTime = null;
            HecTime _endTime   = null;

            boolean isTimeStep = true;
            String _dssFileName;

            // streamDSSFilename as last set by updateAlarmProperties; here it is only printed.
            _dssFileName = streamDSSFilename;
            
            String _message = "";
            boolean _noErrorsYet = true;
        
        GriddedData inGrid = new GriddedData();
        GridData    inData = new GridData();
        GridInfo    inInfo = new GridInfo();
        
        if(_startTime == null) {
            _startTime = new HecTime();
        }
        if(_endTime == null) {
            _endTime = new HecTime();
        }
        
        _startTime.set("01MAR2014:0000");
        _endTime.set("01MAR2014:0100");

        System.out.println(_dssFileName);
        // The retrieval uses the fixed parts SHG, MARFC, PRECIP and STAGEIII with the one-hour
        // window set just above.
        inGrid.setGriddedPathnameParts(_Apart, _Bpart, _Cpart, _Fpart);
        inGrid.setGriddedTimeWindow(_startTime, _endTime);
        System.out.println(inGrid.toString());
        int[] stat = new int[1];
        // stat is a one-element array passed to the retrieval and is not read afterwards; show
        // prints the returned info.
        inInfo = inGrid.retrieveGriddedData(true, inData, stat);
        inInfo.show();


    }
}
