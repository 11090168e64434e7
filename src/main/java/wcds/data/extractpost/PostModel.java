/*
 * Reads and writes a post list file in which each non-comment line describes one Post, built with
 * the model's time window and zones. The inherited loader hands each line to parseLine, which adds
 * the Post with a PostStatistic, or a null entry with a SyntaxError when building it fails.
 * saveToFile writes each non-null Post's text back one per line, so lines that failed to parse are
 * not saved.
 */
package wcds.data.extractpost;

import hec.csinterface.RmiFileManager;
import hec.data.extractpost.Post;
import hec.data.extractpost.PostStatistic;
import hec.data.extractpost.SyntaxError;
import hec.data.tx.InvalidTimeWindowException;

import java.io.BufferedWriter;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TimeZone;

import wcds.lang.WcdsProperties;

/**
 * Stores operation commands as ListParameter instances in an ArrayList. <BR>
 * Provides an interface for accessing the data in a structured way.
 *
 */
public class PostModel extends ListFileModel
{
	private static final long serialVersionUID = -415182229484347409L;
	
	/**
	 * Returns false for any input, so no line is treated as a keyword in a post list.
	 */
	public static boolean containsKeyWord(String param)
	{
		return false;
	}

	public PostModel(RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz)
		throws InvalidTimeWindowException
	{
		this(fm, filepath, startTime, endTime, tz, null);
	}
	
	public PostModel(RmiFileManager fm, String listPath, long startTime, long endTime, TimeZone tz, TimeZone timeZoneOverride)
		throws InvalidTimeWindowException
	{
		super(fm, listPath, startTime, endTime, tz, timeZoneOverride);
		
		// Gives add a statistics model so it can record one entry per parsed line.
		_statistics= new PostStatisticsModel();
	}

	protected void parseLine(String s)
	{
		Post p= null;
		try
		{
			p= new Post(s, _startTime, _endTime, _timeZone, _timeZoneOverride);
			add(p, new PostStatistic(p));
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
			// The null parameter keeps both lists the same length, so index i still matches its
			// statistic.
			add(null, new SyntaxError(sb.toString()));
		}		
	}

	public Post get(int i)
	{
		return (Post)_paramList.get(i);
	}

	public Post get(String param)
	{
		// Keyed by each Post's toString text; returns null when nothing matches.
		rebuildMap();
		return (Post)_paramMap.get(param);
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
            Iterator i= _paramList.iterator();
            while (i.hasNext())
            {
                Object o= i.next();
                if (o == null)
                    continue;

                String s= o.toString();
                bw.write(s);
                bw.newLine();
            }

            bw.close();
        }
        catch (Exception e)
        {
            System.out.println("Error saving List File.  " + e);
            return false;
        }

        return true;
    }

	public void tabulateMembers()
	{
		System.out.println("\nTabulating contents of PostModel");
		super.tabulateMembers();
		int pn= 0;
		ListIterator listIt= _paramList.listIterator();
		while (listIt.hasNext())
		{
			// Numbering starts at 1, and null entries still take a number, so the number matches
			// the line's position in the list.
			System.out.println("\n  . . . Post object #" + ++pn + ":");
			Post post= (Post)listIt.next();
			//lines with syntax errors are stored as null entries
			if (post != null)
				post.tabulateMembers();
		}

	}
}
