/*
 * Reads and writes an extraction list file in which each non-comment line either sets a toggle or
 * describes one Extract. Toggle lines (preserve rejected and missing values, maximum interpolation
 * intervals or minutes, unit system) set fields that later Extract lines are built with, so their
 * order in the file matters. The inherited loader calls parseLine for each line, which adds an
 * Extract with its ExtractStatistic, or a null entry with a SyntaxError. saveToFile works the
 * other way, starting from the defaults and writing a toggle line only where an Extract's settings
 * differ from the ones in effect.
 */
package wcds.data.extractpost;

import hec.csinterface.RmiFileManager;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListStatistic;
import hec.data.extractpost.SyntaxError;
import hec.data.tx.InvalidTimeWindowException;

import java.io.BufferedWriter;
import java.util.TimeZone;

import rma.util.RMAIO;

import wcds.lang.WcdsProperties;

/**
 * Stores extractions as ListParameter instances in an ArrayList. <BR>
 * Provides an interface for accessing the data in a structured way.
 *
 */
public class ExtractModel extends ListFileModel
{
	private static final long serialVersionUID = -6677757557739814491L;

	//fields for post-operators extraction toggles.  
	public static final String PRESERVE_REJ_MISS_VALS_KEYWORD= "PreserveRejectedAndMissingValues";
	/**
	 * Toggle state while parsing: each field holds the value last set by a keyword line, and each
	 * Extract built afterwards receives it. The initial values here are the same defaults that
	 * saveToFile starts from.
	 */
	protected boolean _preserveRejectedAndMissingValues= true;
	
	public static final String MAX_INTERP_INTERVALS_KEYWORD= "MaximumIntervalsOverWhichToInterpolate";
	/**
	 * Intervals and minutes exclude each other: a keyword line for one sets the other to 0, so by
	 * default interpolation spans at most 1 interval and no minute limit applies.
	 */
	protected int _maximumIntervalsOverWhichToInterpolate= 1;
	
	public static final String MAX_INTERP_MINUTES_KEYWORD= "MaximumTimeInMinutesOverWhichToInterpolate";
	protected int _maximumTimeInMinutesOverWhichToInterpolate= 0;
	
	public static final String UNIT_SYSTEM_KEYWORD= "UnitSystem";
	protected String _unitSystem= "SI";
	
	/**
	 * Matches substrings without regard to case and does not split on '=', so a line such as "x
	 * UnitSystemFoo" also returns true.
	 */
	public static boolean containsKeyWord(String param)
	{
		if (param.toUpperCase().indexOf(PRESERVE_REJ_MISS_VALS_KEYWORD.toUpperCase()) != -1)
			return true;
		if (param.toUpperCase().indexOf(MAX_INTERP_INTERVALS_KEYWORD.toUpperCase()) != -1)
			return true;
		if (param.toUpperCase().indexOf(MAX_INTERP_MINUTES_KEYWORD.toUpperCase()) != -1)
			return true;
		if (param.toUpperCase().indexOf(UNIT_SYSTEM_KEYWORD.toUpperCase()) != -1)
				return true;
		return false;
	}
	
	public ExtractModel(RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz) throws InvalidTimeWindowException
	{
		this(fm, filepath, startTime, endTime, tz, null);
	}

	public ExtractModel(RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz, TimeZone timeZoneOverride)
		throws InvalidTimeWindowException
	{
		super(fm, filepath, startTime, endTime, tz, timeZoneOverride);
		
		// Replaces the superclass's null statistics model, so add can record an ExtractStatistic
		// or SyntaxError for each parsed line.
		_statistics= new ExtractStatisticsModel();
	}

	protected void parseLine(String s)
	{
		// Keywords are compared without regard to case; a line whose part before '=' matches no
		// keyword falls through to be parsed as an Extract.
		String type= RMAIO.getType(s, "=");
		String param= RMAIO.getParam(s, "=");
		
		if (type.equalsIgnoreCase(PRESERVE_REJ_MISS_VALS_KEYWORD))
		{
			// Only 'true' or 'false', in any case, change the toggle; any other value leaves it as
			// it was and records a SyntaxError with no Extract.
			if (param.equalsIgnoreCase("true"))
				_preserveRejectedAndMissingValues= true;
			else 
				if (param.equalsIgnoreCase("false"))
					_preserveRejectedAndMissingValues= false;
				else
				{
				 String errmess= "Incorrect keyword syntax, must specify 'true' or 'false' after '=': " + s;
				 add(null, new SyntaxError(errmess));
				}
			return;
		}
		
		if (type.equalsIgnoreCase(MAX_INTERP_INTERVALS_KEYWORD) || type.equalsIgnoreCase(MAX_INTERP_MINUTES_KEYWORD) )
		{
			int value;
			try
			{
				// A value that is not an integer, such as "5.5" or "abc", throws here and is
				// reported as a syntax error; both limits keep their current values.
				value= (new Integer(param)).intValue();
			}
			catch (NumberFormatException n)
			{
				String errmess= "Incorrect keyword syntax, integer must follow '=' in line: " + s;
				System.out.println(errmess);
				add(null, new SyntaxError(errmess));
				return;
			}
			
			// Accepts 0 through 999999: "-1" or "1000000" is rejected and the current settings
			// stay.
			if (value < 0 || value > 999999)
			{
				String errmess= "Invalid value on keyword line, must be from 0 to 999999: " + s;
				System.out.println(errmess);
				add(null, new SyntaxError(errmess));
				return;
			}
			
			// Setting one limit zeroes the other: after
			// "MaximumTimeInMinutesOverWhichToInterpolate=60" the fields hold intervals 0 and
			// minutes 60.
			if (type.equalsIgnoreCase(MAX_INTERP_INTERVALS_KEYWORD) )
			{
				_maximumIntervalsOverWhichToInterpolate= value;
				_maximumTimeInMinutesOverWhichToInterpolate= 0;
			}
			else
			{
				_maximumIntervalsOverWhichToInterpolate= 0;
				_maximumTimeInMinutesOverWhichToInterpolate= value;
			}
			return;
		}
		
		if (type.equalsIgnoreCase(UNIT_SYSTEM_KEYWORD))
		{
			// Only "SI" or "English", in any case, are accepted and stored in that spelling; any
			// other value leaves the unit system unchanged, and a SyntaxError is recorded only
			// when WCDS_DEBUG is at least 3.
			if (param.equalsIgnoreCase("SI"))
				_unitSystem= "SI";
			else 
				if (param.equalsIgnoreCase("English"))
					_unitSystem= "English";
				else
				{
				 String errmess= "Incorrect keyword syntax, must specify 'SI' or 'English' after '=': " + s;
				 if (WcdsProperties.WCDS_DEBUG >= 3)
					 add(null, new SyntaxError(errmess));
				}
			return;
		}

		Extract ex= null;
		try
		{
			// The Extract takes the toggle values in effect at this line, plus the model's time
			// window and zones. Any exception from building it or its statistic becomes a
			// SyntaxError entry with a null parameter, which keeps both lists the same length.
			ex= new Extract(s, _preserveRejectedAndMissingValues, _maximumIntervalsOverWhichToInterpolate,
					_maximumTimeInMinutesOverWhichToInterpolate, _startTime, _endTime, _timeZone, _timeZoneOverride, _unitSystem);
			add(ex, new ExtractStatistic(ex));
		}
		catch (Exception e)
		{
			StringBuffer sb= new StringBuffer("\n");
			sb.append("Syntax error: ");
			sb.append(s);
			sb.append("\n");
			sb.append(e.getMessage() + "\n");
			if (WcdsProperties.WCDS_DEBUG >= 3)
				System.out.println(sb.toString());
			add(null, new SyntaxError(sb.toString()));
		}		
	}

	public Extract get(int i)
	{
		// Index i also addresses the matching statistic; the entry is null where the line was a
		// bad keyword line or a syntax error.
		return (Extract)_paramList.get(i);
	}

	public Extract get(String param)
	{
		// Looks up by the Extract's toString text, rebuilding the map first if the list has
		// changed; returns null when nothing matches.
		rebuildMap();
		return (Extract)_paramMap.get(param);
	}

    public boolean saveToFile()
    {
        BufferedWriter bw= getBufferedWriter();

        if (bw == null)
        {
            System.out.println("Unable to save list file.");
            return false;
        }

        try
        {
			/* Always start from the defaults for the toggled parameters. */
			_preserveRejectedAndMissingValues= true;
			_maximumIntervalsOverWhichToInterpolate= 1;
			_maximumTimeInMinutesOverWhichToInterpolate= 0;
			_unitSystem= "SI";
			
			// Only Extract entries are written; null entries from syntax errors and bad keyword
			// lines are skipped, so the saved file holds only lines that parsed.
			for (int ii= 0; ii < _paramList.size(); ii++)
			{
				Object o= _paramList.get(ii);
				
				if (o instanceof Extract)
				{
					Extract ex= (Extract)o;
					
					//if an extraction's toggles differ from the current ones, write a keyword line first.
					boolean preserveRejectedAndMissingValues= ex.getPreserveRejectedAndMissingValues();
					int maxIntervalsOverWhichToInterpolate= ex.getMaxIntervalsOverWhichToInterpolate();
					int maxTimeInMinutesOverWhichToInterpolate= ex.getMaxTimeInMinutesOverWhichToInterpolate();
					String unitSystem= ex.getUnitSystem();
					
					// Each toggle is compared with the value in effect and then updated, so later
					// extracts with the same setting need no repeated line; after saving, these
					// fields hold the last Extract's settings.
					if (preserveRejectedAndMissingValues != _preserveRejectedAndMissingValues)
					{
						_preserveRejectedAndMissingValues= preserveRejectedAndMissingValues;
						bw.write(PRESERVE_REJ_MISS_VALS_KEYWORD);
						bw.write("=");
						bw.write((Boolean.valueOf(_preserveRejectedAndMissingValues)).toString());
						bw.newLine();
					}
					
					//i.e. either interval or minutes method can be active (not both)
					if (maxIntervalsOverWhichToInterpolate != _maximumIntervalsOverWhichToInterpolate)
					{
						_maximumIntervalsOverWhichToInterpolate= maxIntervalsOverWhichToInterpolate;
						_maximumTimeInMinutesOverWhichToInterpolate= 0;
						bw.write(MAX_INTERP_INTERVALS_KEYWORD);
						bw.write("=");
						bw.write(Integer.toString(_maximumIntervalsOverWhichToInterpolate));
						bw.newLine();
					}
					// checked after the intervals too: an intervals line resets minutes to 0
					if (maxTimeInMinutesOverWhichToInterpolate != _maximumTimeInMinutesOverWhichToInterpolate)
					{
						// Worked case: an extract with intervals 0 and minutes 60 first writes
						// intervals=0 (minutes reset to 0), then minutes=60 (intervals reset to
						// 0), and on reload parseLine applies the same resets to give the same
						// pair.
						_maximumTimeInMinutesOverWhichToInterpolate= maxTimeInMinutesOverWhichToInterpolate;
						_maximumIntervalsOverWhichToInterpolate= 0;
						bw.write(MAX_INTERP_MINUTES_KEYWORD);
						bw.write("=");
						bw.write(Integer.toString(_maximumTimeInMinutesOverWhichToInterpolate));
						bw.newLine();
					}
					
					// A null unit system writes no line, so on reload that extract gets whichever
					// unit system is in effect; the comparison ignores case.
					if (unitSystem != null && !unitSystem.equalsIgnoreCase(_unitSystem) )
					{
						_unitSystem= unitSystem;
						bw.write(UNIT_SYSTEM_KEYWORD);
						bw.write("=");
						bw.write(_unitSystem);
						bw.newLine();
					}
					
					String s= ex.toString();
					bw.write(s);
					bw.newLine();
				}
			}

            // Any exception while writing is printed and makes the method return false.
            bw.close();
        }
        catch (Exception e)
        {
            System.out.println("Error saving List File.  " + e);
            e.printStackTrace();
            return false;
        }

        return true;
    }

	public void tabulateMembers()
	{
		System.out.println("\nTabulating contents of ExtractModel");
		System.out.println(" . . . current status of toggles:");
		System.out.println("    _preserveRejectedAndMissingValues= " + _preserveRejectedAndMissingValues);
		System.out.println("    _maximumIntervalsOverWhichToInterpolate= " + _maximumIntervalsOverWhichToInterpolate);
		System.out.println("    _maximumTimeInMinutesOverWhichToInterpolate= " + _maximumTimeInMinutesOverWhichToInterpolate);
		System.out.println("    _unitSystem= " + _unitSystem);
		
		// Walks the parameter and statistics lists together by index, relying on add having kept
		// them the same length; either entry may be null.
		for (int i= 0; i < size(); i++)
		{
			Extract extractObj= get(i);
			ListStatistic statisticObj= getStatistics().get(i);
			System.out.println("\nExtract #:" + (i + 1));
			if (statisticObj != null)
				System.out.println(statisticObj.toString());
			if (extractObj != null)
				extractObj.tabulateMembers();
		}
	}
}
