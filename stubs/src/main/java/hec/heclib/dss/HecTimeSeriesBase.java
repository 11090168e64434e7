/*
 * Stand-in for the vendor hec.heclib.dss.HecTimeSeriesBase (the native DSS library can't be had):
 * the base of the time-series records, with the interval an E part names.
 */
package hec.heclib.dss;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTimeSeriesBase extends HecDataManager
{
	private static final List<String> UNITS = Arrays.asList("MIN", "HOUR", "DAY", "WEEK", "MON", "YEAR", "DECADE");
	private static final int[] MINUTES = {1, 60, 1440, 10080, 43200, 525600, 5256000};
	private static final Pattern REGULAR = Pattern.compile("(\\d+)(" + String.join("|", UNITS) + ")");

	/** The minutes of a regular E part ("15MIN", "1HOUR", "1DAY"), 0 for irregular data ("IR-MONTH"), else -1. */
	public static int getIntervalFromEPart(String ePart)
	{
		String e = ePart == null ? "" : ePart.trim().toUpperCase();
		if (e.startsWith("IR-")) return 0;
		Matcher m = REGULAR.matcher(e);
		return m.matches() ? Integer.parseInt(m.group(1)) * MINUTES[UNITS.indexOf(m.group(2))] : -1;
	}
}
