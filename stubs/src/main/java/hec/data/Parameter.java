/*
 * Stand-in for the vendor hec.data.Parameter (no registry serves it): the parameter part of a
 * time-series id, "Base" or "Base-Sub", where Base is one of the base parameters below, each with
 * its database (SI) units.
 */
package hec.data;

public class Parameter extends IdPart
{
	/** Base parameter and its units, in catalog order. */
	private static final String[][] BASE = { { "%", "%" }, { "Area", "m2" }, { "Code", "n/a" },
		{ "Conc", "mg/l" }, { "Cond", "umho/cm" }, { "Count", "unit" }, { "Currency", "$" }, { "Depth", "mm" },
		{ "Dir", "deg" }, { "Dist", "km" }, { "Elev", "m" }, { "Energy", "MWh" }, { "Evap", "mm" },
		{ "EvapRate", "mm/day" }, { "Fish", "unit" }, { "Flow", "cms" }, { "Frost", "cm" }, { "Irrad", "W/m2" },
		{ "Opening", "m" }, { "pH", "su" }, { "Power", "MW" }, { "Precip", "mm" }, { "Pres", "kPa" },
		{ "Rad", "langley" }, { "Ratio", "n/a" }, { "Speed", "kph" }, { "SpinRate", "rpm" }, { "Stage", "m" },
		{ "Stor", "m3" }, { "Temp", "C" }, { "Thick", "cm" }, { "Timing", "sec" }, { "Travel", "km" },
		{ "Turb", "JTU" }, { "TurbF", "FNU" }, { "TurbJ", "JTU" }, { "TurbN", "NTU" }, { "Volt", "volt" } };

	private final int _base;

	/** "Base-Sub" or "Base"; an empty sub-parameter ("Flow-") gives "Flow". */
	public Parameter(String parameter) throws DataSetIllegalArgumentException
	{
		this(split(parameter));
	}

	private Parameter(String[] baseAndSub) throws DataSetIllegalArgumentException
	{
		super(lookUp("parameter", baseAndSub[0], getAvailableParameters())
				+ (baseAndSub[1].trim().isEmpty() ? "" : "-" + checkText("sub-parameter", baseAndSub[1], 32)));
		_base = indexOf(_name.split("-")[0]);
	}

	private static String[] split(String parameter) throws DataSetIllegalArgumentException
	{
		if (parameter == null) throw new DataSetIllegalArgumentException("No parameter");
		int i = parameter.indexOf('-', 1);
		return i < 0 ? new String[] { parameter, "" } : new String[] { parameter.substring(0, i), parameter.substring(i + 1) };
	}

	private static int indexOf(String base)
	{
		for (int i = 0; i < BASE.length; i++)
			if (BASE[i][0].equals(base)) return i;
		return -1;
	}

	public static String[] getAvailableParameters()
	{
		String[] names = new String[BASE.length];
		for (int i = 0; i < names.length; i++) names[i] = BASE[i][0];
		return names;
	}

	public Units getUnits()
	{
		return new Units(getUnitsString());
	}

	/** The database units of the base parameter. */
	public String getUnitsString()
	{
		return BASE[_base][1];
	}
}
