/*
 * Holds a list file as two parallel lists, parameters in _paramList and their statistics in
 * _statistics, where entry i of one belongs to entry i of the other. Subclasses create the
 * statistics model and implement parseLine and saveToFile. loadFromFile opens a reader, through
 * the RmiFileManager when there is one or from the local file system otherwise, and passes each
 * non-blank, non-comment line to parseLine. A lookup map keyed by each parameter's text is rebuilt
 * lazily after the list changes, and getStatistics passes the time window and zone on each call.
 */
package wcds.data.extractpost;

import hec.csinterface.RmiFileManager;
import hec.data.extractpost.ListParameter;
import hec.data.extractpost.ListStatistic;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.tx.InvalidTimeWindowException;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stores extractions as ListParameter instances in an ArrayList. <BR>
 * Provides an interface for accessing the data in a structured way.
 *
 */
public abstract class ListFileModel implements Serializable
{
    protected RmiFileManager _fm;
    protected String _filepath;

    /**
     * May hold null entries for lines that failed to parse, so each position still matches
     * _statistics.
     */
    protected List _paramList= new ArrayList(); // ArrayList of ListParameter
    /**
     * Keyed by ListParameter.toString(); current only while _rebuildMap is false.
     */
    protected Map _paramMap= new HashMap(); // Map of ListParameter's.

    /**
     * Set by each add so the next lookup refreshes _paramMap.
     */
    protected boolean _rebuildMap= true;

    /**
     * Null here; a subclass must assign it before add, addAll or loadFromReader record entries.
     */
    protected ListStatisticsModel _statistics= null;
    
    protected long _startTime= Long.MIN_VALUE;
	protected long _endTime= Long.MIN_VALUE;
	
	protected TimeZone _timeZone= null;
	protected TimeZone _timeZoneOverride;
    
	/**
	 * Static, so subclasses hide rather than override it, and which version runs depends on the
	 * class named at the call.
	 */
	public static boolean containsKeyWord(String param)
	{
		return false;
	}

	public ListFileModel(RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz)
		throws InvalidTimeWindowException
	{
		this(fm, filepath, startTime, endTime, tz, null);
	}
	
	public ListFileModel(RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz, TimeZone tzOverride)
		throws InvalidTimeWindowException
	{
        _fm= fm;
        _filepath= filepath;
        // An equal start and end is accepted; only a start after the end throws, before the time
        // and zone fields are set.
        if (startTime > endTime)
        	throw new InvalidTimeWindowException("Start time cannot be greater than end time.");
        
        _startTime= startTime;
        _endTime= endTime;
        setTimeZone(tz);
        setTimeZoneOverride(tzOverride);
	}
	
	public long getStartTime()
	{
		return _startTime;
	}
	
	public long getEndTime()
	{
		return _endTime;
	}
	
	public void setTimeZone(TimeZone tz)
	{
		_timeZone= tz;
	}
	
	public TimeZone getTimeZone()
	{
		return _timeZone;
	}
	
	public void setTimeZoneOverride(TimeZone tz)
	{
		_timeZoneOverride= tz;
	}
	
	public TimeZone getTimeZoneOverride()
	{
		return _timeZoneOverride;
	}

	public boolean addAll(Collection params, Collection stats)
	{
        // Differing sizes are rejected before anything is added, so both lists stay aligned index
        // by index.
        if (params.size() != stats.size())
            return false;

        _paramList.addAll(params);
        _statistics.addAll(stats);

        _rebuildMap= true;
        return true;
	}

	public void add(ListParameter lp, ListStatistic ls)
	{
        _paramList.add(lp);
        _statistics.add(ls);

        _rebuildMap= true;
	}

	public void rebuildMap()
	{
        if (!_rebuildMap)
            return;

        _paramMap.clear();

        for (int ii= 0; ii < _paramList.size(); ii++)
        {
            // Null entries are skipped; if two parameters have the same text, the later one wins
            // in the map.
            ListParameter param= (ListParameter)_paramList.get(ii);

            if (param != null)
                _paramMap.put(param.toString(), param);
        }
        
        _rebuildMap= false;
	}
	
	public BufferedWriter getBufferedWriter()
	{
	    BufferedWriter bw= null;
	
	    try
	    {
	        // With a file manager, the file is opened on the server or created if it is missing;
	        // otherwise FileWriter replaces the local file's contents. Any failure is printed and
	        // gives null, which saveToFile reports as unable to save.
	        if (_fm != null)
	        {
	            Identifier request = new Identifier(_filepath);
	            Identifier file = _fm.openFile("ListFileModel", request);
	
	            if (file == null) //if file does not exist on file manager server.
	                file = _fm.newFile("ListFileModel", request);
	
	            bw= file.getFile().getBufferedWriter();
	        }
	        else
	        {
	            FileWriter fr= new FileWriter(_filepath);
	            bw= new BufferedWriter(fr);
	        }
	    }
	    catch (Exception e)
	    {
	        System.out.println("Error opening File " + _filepath + " for writing.  " + e);
	    }
	    
	    return bw;
	}
	
	public BufferedReader getBufferedReader()
    {
        BufferedReader br= null;
    
        try
        {
            if (_fm != null)
            {
                Identifier request= new Identifier(_filepath);
                Identifier file= _fm.openFile("ListFileModel", request);
    
                // Unlike the writer, a missing server file is not created: null is returned and
                // loadFromFile reports it.
                if (file == null)
                    return null;
    
                br= file.getFile().getBufferedReader();
            }
            else
            {
                FileReader fr= new FileReader(_filepath);
                br= new BufferedReader(fr);
            }
        }
        catch (Exception e)
        {
            System.out.println("Error opening File " + _filepath + " for reading.  " + e);
        }
        
        return br;
    }
	
	public ListStatisticsModel getStatistics()
	{
	    if (_statistics != null)
        {
	    	//in case these params were set after _statistics was instantiated.
            _statistics.setStartTime(_startTime);
            _statistics.setEndTime(_endTime);
            _statistics.setTimeZone(_timeZone);
        }
	    return _statistics;
	}

    public boolean loadFromFile()
    {
        BufferedReader br= getBufferedReader();

        if (br == null)
        {
            System.out.println("Unable to load list file.");
            return false;
        }

        // The reader is closed whether or not loading succeeded; a failure to close is printed but
        // does not change the result.
        boolean tf= loadFromReader(br);
        
        try
        {
            br.close();
        }
        catch (Exception e)
        {
            System.out.println("Error closing input stream from list file.");
        }

        return tf;
    }
	
	public boolean loadFromReader(BufferedReader br)
    {
		//start from an empty list
        _paramList.clear();

        // Statistics are cleared too, so the lists stay aligned; the map flag is set again only
        // when parseLine adds an entry.
        if (_statistics != null)
            _statistics.clear();

        try
        {
            String s= br.readLine();

            while (s != null)
            {
                // Lines that are empty or only whitespace are skipped.
                if (s.trim().length() < 1)
                {
                    s= br.readLine();
                    continue;
                }

                //skip comment lines
                if (s.charAt(0) == '#' || s.charAt(0) == '!')
                {
                    s= br.readLine();
                    continue;
                }

                // The comment test above looks at the untrimmed line, so only a '#' or '!' in the
                // first column marks a comment; other lines are trimmed before parsing.
                s= s.trim();
                parseLine(s);

                s= br.readLine();
            }
        }
        catch (Exception e)
        {
            // A read error stops loading and returns false, and the entries parsed so far stay in
            // the lists.
            System.out.println("Error Loading List File.  " + e);
            return false;
        }

        return true;
    }

    public abstract boolean saveToFile();

    protected abstract void parseLine(String s);

    public int size()
    {
        return _paramList.size();
    }

    public void tabulateMembers()
    {
        System.out.println("    _fm= " + _fm);
        System.out.println("    _filepath= " + _filepath);
        System.out.println("    _rebuildMap= " + _rebuildMap);
        System.out.println("    Number of elements in _paramList= " + size());
        System.out.println("    Number of elements in _paramMap= " + _paramMap.size());
        
        if (_statistics != null)
        {
        	System.out.println("    Number of elements in _statistics= " + getStatistics().size());
        	ListIterator errorList= getStatistics().listIterator();
        	while (errorList.hasNext())
        		System.out.println(errorList.next() + "\n");
        }
    }

    public ListParameter getListParameter(int index)
    {
        return (ListParameter)_paramList.get(index);
    }
}
