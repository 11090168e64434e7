/*
 * Stand-in for the vendor hec.data.Units (no registry serves it): unit names, the names DSS files
 * write for them, and which units measure the same quantity.
 */
package hec.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Units implements Serializable
{
	/** Units by quantity: each row is one quantity. */
	private static final String[][] QUANTITIES = { { "m", "ft", "mm", "cm", "km", "in", "mi" },
		{ "cms", "cfs", "kcfs", "gpm", "mgd" }, { "m3", "ac-ft", "kaf", "gal", "mgal" }, { "C", "F", "K" },
		{ "m/s", "kph", "mph", "ft/s", "knot" }, { "deg", "rad" }, { "m2", "ft2", "km2", "mi2", "acre", "ha" },
		{ "kPa", "psi", "mb", "in-hg", "mm-hg", "atm" }, { "mg/l", "ppm" }, { "umho/cm", "uS/cm" },
		{ "MW", "kW", "W" }, { "MWh", "kWh", "GWh" }, { "W/m2", "langley/min" }, { "mm/day", "in/day" },
		{ "sec", "min", "hr", "day" }, { "rpm", "rev/min" }, { "volt" }, { "%" }, { "unit" }, { "n/a" },
		{ "su" }, { "$" }, { "langley" }, { "JTU" }, { "FNU" }, { "NTU" } };
	/** Other spellings, upper case, of the names above. */
	private static final String[][] ALIASES = { { "FEET", "ft" }, { "FOOT", "ft" }, { "METERS", "m" },
		{ "METRES", "m" }, { "METER", "m" }, { "INCHES", "in" }, { "INCH", "in" }, { "MILES", "mi" },
		{ "FT3/S", "cfs" }, { "M3/S", "cms" }, { "ACRE-FT", "ac-ft" }, { "ACFT", "ac-ft" }, { "ACRE-FEET", "ac-ft" },
		{ "DEG F", "F" }, { "DEGF", "F" }, { "DEG C", "C" }, { "DEGC", "C" }, { "DEGREES", "deg" },
		{ "VOLTS", "volt" }, { "V", "volt" }, { "PERCENT", "%" }, { "PCT", "%" }, { "KNOTS", "knot" },
		{ "KTS", "knot" }, { "UNITS", "unit" }, { "COUNT", "unit" }, { "ACRES", "acre" }, { "IN HG", "in-hg" },
		{ "INHG", "in-hg" }, { "MILLIBARS", "mb" }, { "MICROMHOS/CM", "umho/cm" } };
	private static final Map<String, String> NAMES = new HashMap<String, String>();
	private static final Map<String, Integer> QUANTITY = new HashMap<String, Integer>();

	static {
		for (int q = 0; q < QUANTITIES.length; q++)
			for (String unit : QUANTITIES[q]) {
				QUANTITY.put(unit, q);
				NAMES.putIfAbsent(unit.toUpperCase(), unit);
			}
		for (String[] alias : ALIASES) NAMES.put(alias[0], alias[1]);
	}

	private final String _units;

	/** The undefined unit. */
	public Units()
	{
		this("");
	}

	public Units(String units)
	{
		_units = units;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Units && String.valueOf(_units).equals(String.valueOf(((Units) o)._units));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(_units).hashCode();
	}

	/** The unit name that the text stands for; the text itself (trimmed) when none is known. */
	public static String getBestMatch(String units)
	{
		if (units == null) return "";
		String name = units.trim();
		if (QUANTITY.containsKey(name)) return name;
		String known = NAMES.get(name.toUpperCase().replaceAll("\\s+", " "));
		return known != null ? known : name;
	}

	/** True when both units are known and measure the same quantity. */
	public static boolean canConvertBetweenUnits(String from, String to)
	{
		Integer a = QUANTITY.get(getBestMatch(from));
		return a != null && a.equals(QUANTITY.get(getBestMatch(to)));
	}

	@Override
	public String toString()
	{
		return _units;
	}
}
