package wcds.dataAcquisition.transform;

import hec.io.DatedFileNamer;
import hec.io.HecAsciiSerializer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;
import rma.util.TimeInterval;

import wcds.decode.ProcessShefitIF;

/*
 * This class calls the processSHEFIT service to retrieve the data and then
 * writes the data to file.
 * Status, warning, and error messages are published with the Java Logging API.
 */
public class ValidateTransformWriter implements Runnable
{
    String _watchedDirectoryPath = null;
    TimeInterval _timeInterval = new TimeInterval();
    /**
     * Long.MIN_VALUE makes readyToLaunch() true until calcNextLaunch() has run.
     */
    long _nextLaunch = Long.MIN_VALUE;
    //method to call to retrieve data and write to file.
    ProcessShefitIF _process = null;
    DatedFileNamer _fileNamer = null;
    /**
     * run() stops only on a negative result. ERROR (0) lets the loop continue with the next
     * interval.
     */
    static final int FATAL = -1;
    static final int ERROR = 0;
    static final int SUCCESS = 1;

    /**
     * Default constructor.
     */
    public ValidateTransformWriter()
    {
    }

    /**
     * Constructor which specifies the source of the data.
     * @param process the source of the validate and transform data.
     */
    public ValidateTransformWriter(ProcessShefitIF process)
    {
        this();
        _process = process;
    }

    /**
     * Set the time interval for this writer.
     * @return false if the time interval could not be set, otherwise true.
     */
    public boolean setInterval(String interval, int length)
    {
    	try
    	{
	        _timeInterval.setIntervalType(interval);
	        _timeInterval.setLength(length);
	        // Clearing the namer makes the next writeData() build one for the new interval.
	        _fileNamer = null;  //new time interval, new path for next set of files.
    	}
    	catch(Exception e)
    	{
    		Logger logger = Logger.getLogger(ValidateTransformWriter.class.getName());
    		logger.log(Level.WARNING,"Error setting validate transform writer time interval", e);
    		return false;
    	}
        return true;
    }
    
    /**
     * Get the time interval for this writer.
     * @return the TimeInterval object for this writer.
     */
    public TimeInterval getInterval()
    {
        return _timeInterval;
    }

    /**
     * The next time to launch processSHEFIT to retrieve and write data to file.
     * @return time in milliseconds from the base of epoch time.
     */
    public long getNextLaunch()
    {
        return _nextLaunch;
    }

    /**
     * Calculate the next time to launch the process to retrieve and write data to file.
     * Sets the internal variable for NextLaunch.
     */
    public void calcNextLaunch()
    {
        // The next interval boundary after the current time, as computed by TimeInterval.
        _nextLaunch = _timeInterval.getNextInterval(System.currentTimeMillis());
        Logger logger = Logger.getLogger(ValidateTransformWriter.class.getName());
	logger.fine("ValidateTransformWriter.calcNextLaunch:Next Launch At:" + 
                new Date(_nextLaunch).toString());
    }

    /**
     * Determine if the "current time" is beyond the next launch time.
     * @return True if ready, false if not yet.
     */
    public boolean readyToLaunch()
    {
        // Strictly greater, so the launch happens only after the boundary time has passed.
        if(System.currentTimeMillis() > _nextLaunch)return true;
        return false;
    }

    /**
     * The watched directory path for this writer.
     * @return the String notation of this writer's watched directory,
     * or null if the directory has not been initialized into this object.
     */
    public String getWatchedDirectoryPath()
    {
        return _watchedDirectoryPath;
    }

    /**
     * Sets the watched directory path for this writer.
     */
    public void setWatchedDirectoryPath(String path)
    {
        //handle the case that environment variables have been used in the path name.
        path = RMAIO.parsePathName(path);
        _watchedDirectoryPath = path;
        // The next writeData() builds a new namer for the new directory.
        _fileNamer = null; //watched directory changed, new path for next set of files.
    }

    /* Blocks the calling thread until the next launch time. */
    private synchronized void waitForLaunch()
    {
        boolean launch = false;

        while(launch == false)
        {
            launch = readyToLaunch();
            if(launch == false)
            {
                long nextLaunch = getNextLaunch();
                long diff = nextLaunch - System.currentTimeMillis();
                // wait(0) would block until notified, so a zero or past deadline becomes 1 ms.
                if(diff < 1)diff = 1;  //wait for at least 1.
                try
                {
                    //sleep for diff millis or until notified.
                    wait(diff);
                }
                catch(Exception e)
                {
                    Logger logger = Logger.getLogger(ValidateTransformWriter.class.getName());
                    logger.log(Level.WARNING, "Error waiting thread", e);
                }
            }
        }
    }

    /*retrieve the latest data from the Shef Process.  If the _process object has not
     * been specified at construction, it is looked up via RMI at the URL given by the
     * System Property "ShefProcess". Returns null if no valid data is available.
     */
    private ValidateTransformData retrieveDataFromShefit()
    {
        Logger logger = Logger.getLogger(ValidateTransformWriter.class.getName());
        //Attempt to get process (ProcessSHEFIT)
        //use RMI to get the process from the named ProcessSHEFIT server.
        if(_process == null)
        {
            String shefitUrl = System.getProperty("ShefProcess");
            if(shefitUrl == null)
            {
                logger.warning(
                "ValidateTransformWriter.retrieveDataFromShefit(): Error. shefitUrl " +
                "Property (URL to ProcessSHEFIT) not defined. " + shefitUrl);
                return null;
            }

            logger.fine("Connecting to ProcessSHEFIT: " + shefitUrl);
            try
            {
                _process = (ProcessShefitIF)Naming.lookup(shefitUrl);      
            }
            catch(Exception re)
            {
				if(logger.isLoggable(Level.FINE))
					logger.log(Level.WARNING, "ProcessSHEFIT not available at: " + shefitUrl, re);
				else
					logger.warning("ProcessSHEFIT not available at: " + shefitUrl);

                //sleep for 15 seconds
                try
                {
                    // After a failed lookup, waits 15 seconds before returning so the caller's
                    // loop slows down.
                    Thread.sleep(15000);
                }
                catch(Exception e)
                {
                    logger.log(Level.FINE, "Error sleeping Thread", e);
                }
            }

            //Error, return null.
            if(_process == null)return null;
        }

        //retrieve data from process
        ValidateTimeWindow vtw = null;
        try
        {
            vtw = _process.getValidateTimeWindow();
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Error retrieving data from SHEF Process.", e);
            if(e instanceof RemoteException)_process = null;  //look up again on the next call.
        }

        //check for invalid data here rather than on the shef server.
        if(vtw == null)return null;
        // Long.MIN_VALUE marks an unset time, so a window with any unset time is treated as no
        // data.
        if(vtw.getDataStartTime() == Long.MIN_VALUE || 
           vtw.getDataEndTime()   == Long.MIN_VALUE ||
           vtw.getSystemStartTime() == Long.MIN_VALUE)
        {
            return null;
        }
              
        Map datamap = null;
        String streamName = null;

        try
        {
            datamap = _process.getRecentDataInfo();
            streamName = _process.getDataStreamName();
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Error retrieving data from SHEF Process.", e);
            if(e instanceof RemoteException)_process = null;  //look up again on the next call.
        }
        
        if(datamap == null || streamName == null)
        {
            return null;
        }
        ValidateTransformData data = new ValidateTransformData(streamName, vtw);
        data.copyFrom(datamap);
        
        return data;
    }

    private int writeData(ValidateTransformData data)
    {
        Logger logger = Logger.getLogger(ValidateTransformWriter.class.getName());
        
        //save the data or log it as an error.
        BufferedWriter bw = null;
        String path = null;
        try
        {
	        // Built lazily so that it picks up the stream name of the data being written and the
	        // current directory and interval.
	        if(_fileNamer == null)
	        {
				_fileNamer = new DatedFileNamer(_watchedDirectoryPath,
												data.getStreamName(),
												_timeInterval,
												false);
	        }
            // Named from the scheduled launch time, not the actual write time.
            path = _fileNamer.getNewFilename(_nextLaunch);
	        logger.finer("VTWriter:Serializing To:" + path);
            bw = new BufferedWriter(new FileWriter(path));
        }
        catch(Exception e)
        {
             logger.log(Level.WARNING, "Error trying to write validate/transform control file.", e);
             return ERROR;
        }

        HecAsciiSerializer as = new HecAsciiSerializer(bw);
        
        boolean tf = as.serializeObject(data);
        
        try
        {
            // The content file must be closed before the control file exists. The reader lists
            // only ".ctrl" files, so it never opens partial content.
            bw.close();
            //create the control file as an indication that the content file is ready.
            bw = new BufferedWriter(new FileWriter(path+".ctrl"));
            // write(int) writes one character with code 1, not the text "1". The reader only
            // checks that the control file exists.
            bw.write(SUCCESS);
            bw.close();
        }
        catch(Exception e)
        {
             logger.log(Level.WARNING, "Error trying to write validate/transform control file.", e);
             return ERROR;
        }

        // The control file is written even when serialization failed; the reader then logs that
        // file as invalid.
        if(tf)
        {
            return SUCCESS;
        }
        return ERROR;
    }

    public void run()
    {
        Logger logger = Logger.getLogger(ValidateTransformWriter.class.getName());
        
        calcNextLaunch();
        // If no data is retrieved, err keeps its value from the previous round.
        int err = ERROR;

        //Log file creation messages.
        try
        {
	        logger.info("ValidateTransformWriter starting...");
            logger.info("ValidateTransformWriter: Writing to:" + _watchedDirectoryPath);
	        logger.info("ValidateTransformWriter: Interval:" + _timeInterval);
	        Date date = new Date(_nextLaunch);
	        logger.info("ValidateTransformWriter: First Launch At:" + date.toString());

	        for(;;)
	        {
	            waitForLaunch();  //wait until time to launch.

	            ValidateTransformData data = retrieveDataFromShefit();

	            if(data != null)
	            {
	                err = writeData(data);
	            }

	            if(err < 0)
	            {
	                logger.warning("ValidateTransformWriter.run(): FATAL ERROR. STOPPING.");
	                return;
	            }

	            //calculate the next time to wake up and get the data
	            calcNextLaunch();
	        }
        }
        catch(Exception e)
        {
        	// Any exception ends run() and therefore stops the writer thread.
        	logger.log(Level.WARNING, "Exception in ValidateTransformWorker.run()",e);
        }
    }
}
