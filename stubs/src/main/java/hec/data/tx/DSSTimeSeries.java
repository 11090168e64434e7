/*
 * Stand-in for the vendor hec.data.tx.DSSTimeSeries look-ups (no registry serves them): how a
 * time-series id and a DSS pathname stand for each other. The default pathname of an id is
 * "//LOCATION/PARAMETER//E/VERSION/" (no A or D part); its E part is the interval in DSS form
 * ("15MIN", "1HOUR", "1DAY", "1MON", ..., "IR-MONTH" for irregular data).
 */
package hec.data.tx;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.data.LocationID;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Version;

public class DSSTimeSeries
{
	/** DSS data types and the parameter types they stand for. */
	private static final String[][] DSS_TYPES = { { "INST-VAL", "Inst" }, { "INST-CUM", "Inst" },
		{ "PER-AVER", "Ave" }, { "PER-CUM", "Total" }, { "PER-MAX", "Max" }, { "PER-MIN", "Min" } };

	public static String getDefaultPathname(DescriptionTx desc)
	{
		return ("//" + desc.getLocationID() + "/" + desc.getParameter() + "//" + dssInterval(desc.getInterval().toString())
				+ "/" + desc.getVersion() + "/").toUpperCase();
	}

	/** The E part for an interval: "15Minutes" gives "15MIN", "1Month" "1MON", "0" "IR-MONTH". */
	static String dssInterval(String interval)
	{
		if (interval.equals("0")) return "IR-MONTH";
		String unit = interval.replaceAll("^\\d+", "").toUpperCase().replaceAll("S$", "");
		if (unit.equals("MINUTE")) unit = "MIN";
		if (unit.equals("MONTH")) unit = "MON";
		return interval.replaceAll("\\D.*", "") + unit;
	}

	/**
	 * The id whose default pathname is the given pathname: location, parameter and version from
	 * the B, C and F parts, the interval from the E part, the type from the DSS data type (else
	 * from the guess) and the duration from the guess; null when the pathname has no six parts.
	 */
	public static DescriptionTx getDefaultDescription(String pathname, String dssType, DescriptionTx guess)
			throws DataSetIllegalArgumentException
	{
		String[] p = pathname.split("/", -1);
		if (p.length != 8) return null;
		Interval interval = null;
		for (String name : Interval.getAvailableIntervals())
			if (dssInterval(name).equalsIgnoreCase(p[5]) || (name.equals("0") && p[5].toUpperCase().startsWith("IR-")))
				interval = new Interval(name);
		if (interval == null) throw new DataSetIllegalArgumentException("Unknown E part: " + p[5]);
		ParameterType type = getParameterType(dssType);
		return new DescriptionTx(new LocationID(p[2]), new Parameter(p[3]), type != null ? type : guess.getParameterType(),
				interval, guess.getDuration(), new Version(p[6]));
	}

	/** The parameter type for a DSS data type ("PER-AVER") or a type name ("Max"); null if none. */
	public static ParameterType getParameterType(String type)
	{
		if (type == null) return null;
		for (String[] t : DSS_TYPES)
			if (t[0].equalsIgnoreCase(type.trim())) type = t[1];
		try {
			return new ParameterType(type);
		} catch (DataSetIllegalArgumentException e) {
			return null;
		}
	}
}
