package wcds.dataAcquisition.transform;

import hec.io.HecAsciiDeserializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.TreeMap;

import rma.util.RMAIO;

import wcds.lang.WcdsProperties;

/*
 * Reads control files and associated content files for validate/transform data.
 * Maintains access to the validate/transform control files (and associated data files)
 * until the data is retrieved (getData()) and removed (removeData()).
 */
public class ValidateTransformReader
{
    /**
     * Holds the watched directory; every other path here is resolved against it.
     * setWatchedDirectory() ignores null, so once set it can only be replaced.
     */
    File _watchedDirectoryFile = null;
    String _logDirectoryPath = null;
    FilenameFilter _fileFilter = new CtrlFilenameFilter();
    /**
     * Content files of the batch from the last getData(); removeData() works on exactly this
     * array.
     */
    File[] _currentFiles = null;
    /**
     * Only the two-argument constructor sets this. With the empty constructor, removeData() always
     * moves files to the log directory.
     */
    boolean _discardFiles = false;
    
    //Store statistics for counting the number of files read for each stream
    TreeMap _streamTreeMap = new TreeMap();

    //empty constructor (use setWatchedDirectory(), setLogDirectory() methods, to setup)
    public ValidateTransformReader()
    {
    }

    //setup Reader with watched directory and destination log files.
    public ValidateTransformReader(String argWatchedDirectoryPath, String argLogDirectoryPath)
    {
        this();
        setWatchedDirectory(argWatchedDirectoryPath);
        setLogDirectory(argLogDirectoryPath);
        // Boolean.valueOf gives true only for "true" in any case. An unset property gives false,
        // so files are moved rather than deleted.
        _discardFiles = Boolean.valueOf(
        	System.getProperty("validate-transform.watched.file.delete")).booleanValue();
    }

    /** returns null or a new array of file paths for the content files
        corresponding to the current validate/transform control files.
        */ 
    public String[] getCurrentFilePaths()
    {
        if(_currentFiles != null)
        {
            String[] array = new String[_currentFiles.length];
            for(int ii = 0; ii < array.length; ii++)
            {
                array[ii] = _currentFiles[ii].getPath();
            }
            return array;
        }
        return null;
    }

    //specify the validate/transform watched directory
    public void setWatchedDirectory(String argPath)
    {
        if(argPath == null) return;
        _watchedDirectoryFile = new File(argPath);
    }

    //get the validate/transform watched directory
    public String getWatchedDirectory()
    {
        // Throws NullPointerException if no watched directory has been set.
        return _watchedDirectoryFile.getAbsolutePath();
    }

    //specify the directory for log files (processed files)
    public void setLogDirectory(String argPath)
    {
        _logDirectoryPath = argPath;
    }

    //get the directory for log files (processed files)
    public String getLogDirectory()
    {
        return _logDirectoryPath;
    }

    /** Get the valiate/transform data from all of the current files. 
        (blocks and waits until at least one control file is present.)
        */
    public ValidateTransformData getData()
    {
        String[] files = null;

        //handle the case that the watched directory has not been initialized.
        //throws a nullpointer if left untreated.
        if(_watchedDirectoryFile == null)
        {
            System.out.println(
                "ValidateTransformReader Error: Watched Directory is null.");
            return null;
        }
        
        // Polls every 15 seconds with no time limit, so this call may never return. An interrupt
        // is logged and polling continues.
        while(true)
        {
            //get a listing of all of the validate/transform control files.
            //if list is null or empty, try again.
            files = _watchedDirectoryFile.list(_fileFilter);
            // list() returns null when the directory is missing or unreadable; that case is
            // retried like an empty directory.
            if(files != null && files.length > 0)break;

            //sleep for 15 seconds before trying again
            try
            {
                Thread.currentThread().sleep(15000);
            }
            catch(Exception e)
            {
                System.out.println("Error sleeping thread.  " + e);
            }
        }
        //debug only: output list files
        if(WcdsProperties.WCDS_DEBUG >= 4)
        {
            System.out.println("VTReader File list");
            for(int ii = 0; ii < files.length; ii++)
            {
                    System.out.println(files[ii]);
            }
        }

        ValidateTransformData allData = new ValidateTransformData();

        //Iterate over the list of files. 
        _currentFiles = new File[files.length];
        // Each call replaces the previous batch, so removeData() only reaches files read by the
        // latest call.
        for(int ii = 0; ii < files.length; ii++)
        {
            //determine the corresponding file from the control file. (remove control
            //extension.
            int idx = files[ii].indexOf(".ctrl");
            // The filter guarantees the name ends in ".ctrl", so idx is never -1. Example:
            // "a.txt.ctrl" gives content file "a.txt".
            String filename = files[ii].substring(0, idx);
            _currentFiles[ii] = new File(_watchedDirectoryFile, filename);
            if(WcdsProperties.WCDS_DEBUG >= 4)
            {
                System.out.println("ValidateTransformReader.getData():reading "
                                    + _currentFiles[ii].getAbsolutePath());
            }
            
            //attempt to read the file as a ValidateTransformData object.
            //if it is a valid data object, add to all data.
            BufferedReader in = null;
            // A file that fails to read or is invalid is only logged. It stays in _currentFiles,
            // so removeData() still moves or deletes it.
            try
            {
                in = new BufferedReader(new FileReader(_currentFiles[ii]));
                HecAsciiDeserializer ad = new HecAsciiDeserializer(in);
                ValidateTransformData data = new ValidateTransformData();
                boolean tf = ad.deserializeObject(data);
                in.close();
                
                // Only valid data is counted in the statistics and merged into the result.
                if(tf && data.isValid())
                {
                    //Update file statistics.
                    FileCreationRate fcr = (FileCreationRate)_streamTreeMap.
                    	get(data.getStreamName());
                    // The first valid file for a stream starts that stream's rate clock.
                    if(fcr == null)
                    {
                    	fcr = new FileCreationRate(data.getStreamName());
                    	_streamTreeMap.put(data.getStreamName(), fcr);
                    }
                    fcr.newFileRead();
                    allData.addAll(data);
                }
                else
                {
                    System.out.println("Invalid validate/transform control file, " +
                                        _currentFiles[ii]);
                }
            }
            catch(Exception e)
            {
                System.out.println("Error reading validate/transform control file, " +
                                    _currentFiles[ii] + "\nError is: " + e);
                e.printStackTrace();
            }
        }

        return allData;
    }

    /** Helper class. Record and calculate the rate corresponding to a single
    	stream name.
    	*/
    public class FileCreationRate
    {
    	String _streamName;
    	long _startTime;
    	long _fileCounter = 0;
    	
    	public FileCreationRate(String streamName)
    	{
    		_streamName = streamName;
    		_startTime = System.currentTimeMillis();
    	}
    	
    	public void newFileRead()
    	{
    		_fileCounter++;
    	}
    	
    	public String toString()
    	{
    		StringBuffer sb = new StringBuffer(_streamName);
    		sb.append(": ");
    		double rate = 0.0;
    		if(_fileCounter != 0)
    		{
    			//files per millisecond converted to files per minute
    			rate = ((double)_fileCounter / (System.currentTimeMillis()-_startTime)) * 60000;
    		}
    		sb.append(RMAIO.setPrecision2(rate,2));
    		sb.append(" files/min");
    		return sb.toString();
    	}
    }
    
    public String getFileCreationRate()
    {
    	StringBuffer sb = new StringBuffer();
    	// TreeMap keys are sorted, so streams are reported in name order.
    	Object[] keys = _streamTreeMap.keySet().toArray();
    	
    	for(int ii = 0; ii < keys.length; ii++)
    	{
    		FileCreationRate fcr = (FileCreationRate)_streamTreeMap.get(keys[ii]);
    		if(fcr != null)
    		{
    			sb.append(fcr.toString());
    			sb.append(", ");
    		}
    	}
    	//remove the last comma if present
    	if(sb.length() >= 2)sb.setLength(sb.length()-2);
    	else sb.append("0.0 files/min");
    	return sb.toString();
    }
    
    //Removes the currently read data from the watched directory.
    public void removeData()
    {
        //move all of the current files to log files or discard, optionally
        //according to the configuration.
        for(int ii = 0; ii < _currentFiles.length; ii++)
        {
            // Call only after getData(); before that _currentFiles is null. Each entry is handled
            // separately, so one failure does not stop the rest.
            try
            {
                File delfile = new File(_watchedDirectoryFile, 
                                        _currentFiles[ii].getName() + ".ctrl");
                // The control file is removed first, so the content file is not listed again even
                // if the move below does not happen.
                delfile.delete();
                //optionally discard the content files to reduce the disk access.
                if(_discardFiles)
                {
                    if(WcdsProperties.WCDS_DEBUG >= 4)
                    {
                        System.out.println("ValidateTransformReader:removeData(): delete "
                                            + _currentFiles[ii].getAbsolutePath());
                    }
                    _currentFiles[ii].delete();
                    // Entries are nulled, so a second call before the next getData() only logs an
                    // exception for each entry.
                    _currentFiles[ii] = null;
                }
                else
                {
                    File logFile = new File(_logDirectoryPath, 
                                            _currentFiles[ii].getName() );
                    if(WcdsProperties.WCDS_DEBUG >= 4)
                    {
                        System.out.println("ValidateTransformReader:removeData(): rename "
                                            + _currentFiles[ii].getAbsolutePath()
                                            + "->"
                                            + logFile.getAbsolutePath());
                    }
                    _currentFiles[ii].renameTo(logFile);
                    _currentFiles[ii] = null;
                }
            }
            catch(Exception e)
            {
                System.out.println("ValidateTransformReader:Could not delete current file.  "
                                    + e);
                e.printStackTrace();
            }
        }
    }

    //This filter is private to the ValidateTransformReader.  It should not be
    //used by other classes.
    public class CtrlFilenameFilter implements FilenameFilter
    {
        public static final String CTRL = ".ctrl";
        //accept only names ending with the '.ctrl' extension.
        public boolean accept(File dir, String name)
        {
            if(name == null)return false;
            // The suffix must sit at the very end. "a.ctrl" gives len 1 and lastIndexOf 1, so it
            // is accepted; "a.ctrl.bak" is rejected.
            int len = name.length() - CTRL.length();
            if(len >= 0 && name.lastIndexOf(CTRL) == len) return true;
            return false;
        }
    }

}
