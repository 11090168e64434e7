package wcds.decode;

/**
 * SHEF code tables offered when a decoded parameter is described: physical element codes, type
 * and source codes with their extremum, and numeric duration codes.
 */
public class ShefRecord
{
	/** Physical elements: heights, discharges, precipitation, temperatures, wind and others. */
	public static final String[] PE_ID =
		{
		"HG", "HK", "HP", "HT", "HW", "LS", "PA", "PC", "PP", "QI", "QR", "QS", "QT",
		"RW", "SD", "SW", "TA", "TN", "TW", "TX", "UD", "UG", "US", "VB", "WC", "WO",
		"WP", "WT", "XR"
		};

	/** Type and source, then extremum: "RZZ" is an observed value from any source. */
	public static final String[] TYPE =
		{
		"RZZ", "RGZ", "RMZ", "RPZ", "RRZ", "RZX", "RZN", "PZZ", "FZZ", "CZZ"
		};

	/**
	 * Numeric durations: "0" is instantaneous; otherwise a unit digit (0 minutes, 1 hours, 2 days,
	 * 3 months, 4 years, 5 special) followed by the count, e.g. "0015" and "1006".
	 */
	public static final String[] DURATION =
		{
		"0", "0001", "0005", "0010", "0015", "0030", "1001", "1002", "1003", "1006", "1008",
		"1012", "2001", "2007", "3001", "4001", "5004"
		};
}
