/*
 * Parses one criteria line into fixed-size arrays and an options table, and throws
 * IllegalArgumentException when the line has the wrong shape.
 */
package wcds.decode;

import java.util.Properties;

/**
 * One line of a criteria file, "name=data", which ties a decoded value to the time series it is
 * stored in. The name is nessId.shefPE.typeCode.durationCode; the data is
 * wcdsId.parameter.type.interval.duration.version followed by ";key=value" options (UnitSys,
 * Units, TZ, DLTime). An inactive record is written with a leading "//", which the caller strips.
 */
public class CriteriaRecord
{
	public final Integer id;
	public final boolean active;
	/** nessId, SHEF PE, type code, duration code. */
	public final String[] key;
	/** wcdsId, parameter, type, interval, duration, version. */
	public final String[] tsId;
	public final Properties options = new Properties();

	/** @throws IllegalArgumentException when the name or data lack their parts */
	public CriteriaRecord(Integer id, String name, String data, boolean active)
	{
		this.id = id;
		this.active = active;
		// The -1 limit keeps empty parts, so "A..B.C" counts as four parts and passes.
		key = name.trim().split("\\.", -1);
		// Split without a limit, so trailing empty options are dropped, but an empty middle
		// option, as in "x;;y", stays and throws below.
		String[] parts = data.trim().split(";");
		tsId = parts[0].split("\\.", -1);
		if (key.length != 4 || tsId.length != 6)
			throw new IllegalArgumentException("criteria record needs 4 name and 6 data parts: " + name + "=" + data);
		for (int i = 1; i < parts.length; i++)
		{
			// Splits at the first '=' only, so "Units=ft=x" stores Units as "ft=x".
			int eq = parts[i].indexOf('=');
			if (eq < 0)
				throw new IllegalArgumentException("option without '=': " + parts[i]);
			options.setProperty(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
		}
	}
}
