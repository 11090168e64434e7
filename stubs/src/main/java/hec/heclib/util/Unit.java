/*
 * Stand-in for the vendor hec.heclib.util.Unit (no registry serves it): the unit names offered
 * for each unit system.
 */
package hec.heclib.util;

public class Unit
{
	private static final String[] ENGLISH = { "ft", "in", "mi", "cfs", "kcfs", "gpm", "mgd", "ac-ft", "kaf", "gal",
		"mgal", "F", "mph", "ft/s", "knot", "ft2", "mi2", "acre", "psi", "in-hg", "in/day" };
	private static final String[] SI = { "m", "mm", "cm", "km", "cms", "m3", "C", "K", "m/s", "kph", "m2", "km2",
		"ha", "kPa", "mb", "mm-hg", "mm/day" };
	/** Units that belong to no one system. */
	private static final String[] BOTH = { "%", "deg", "unit", "n/a", "volt", "su", "mg/l", "umho/cm", "MW", "MWh",
		"W/m2", "langley", "sec", "JTU", "NTU" };

	/** "English" or "SI" (any case); none for another name. */
	public static String[] getUnitsForSystem(String system)
	{
		String[] units = "English".equalsIgnoreCase(system) ? ENGLISH : "SI".equalsIgnoreCase(system) ? SI : new String[0];
		if (units.length == 0) return units;
		String[] all = new String[units.length + BOTH.length];
		System.arraycopy(units, 0, all, 0, units.length);
		System.arraycopy(BOTH, 0, all, units.length, BOTH.length);
		return all;
	}
}
