/*
 * Stand-in for the vendor hec.util.TextUtil static helpers (no registry serves them).
 * Only the members the project calls: splitting on and joining with a literal separator.
 */
package hec.util;

import java.util.regex.Pattern;

public class TextUtil
{
	public static String[] split(String text, String separator)
	{
		return split(text, separator, -1);
	}

	/** At most max parts (no limit when max is not positive); the last part keeps the rest. */
	public static String[] split(String text, String separator, int max)
	{
		return text.split(Pattern.quote(separator), max > 0 ? max : -1);
	}

	public static String join(String separator, String[] parts)
	{
		return String.join(separator, parts);
	}
}
