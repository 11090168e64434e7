/*
 * Stand-in for the vendor hec.util.Util static helpers (no registry serves them).
 * Only the members the project calls.
 */
package hec.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Util
{
	/** The message time form, "01Jan2025 13:30:00 UTC". */
	private static final String MSG_TIME_SEC = "ddMMMyyyy HH:mm:ss z";

	/** Last modified time and length of each file asked about, by this object. */
	private final Map<String, String> _fileStamps = new HashMap<String, String>();

	public static int parseInt(String s, int defaultValue)
	{
		return rma.util.RMAIO.parseInt(s, defaultValue);
	}

	/** True on the first call for a file and whenever it changed (or came or went) since the last. */
	public boolean hasFileBeenModified(String fileName)
	{
		File file = new File(fileName);
		String stamp = file.lastModified() + "/" + file.length();
		return !stamp.equals(_fileStamps.put(fileName, stamp));
	}

	/** The value of "key=value;" in the text (the first such key), or null. */
	public static String getKeyWordValue(String text, String key)
	{
		if (text == null) return null;
		for (int i = text.indexOf(key + "="); i >= 0; i = text.indexOf(key + "=", i + 1))
			if (i == 0 || text.charAt(i - 1) == ';') {
				int end = text.indexOf(';', i);
				return text.substring(i + key.length() + 1, end < 0 ? text.length() : end);
			}
		return null;
	}

	/** "*" in the mask matches any text and "?" any one character. */
	public static boolean matchesMask(String s, String mask, boolean caseSensitive)
	{
		if (s == null || mask == null) return false;
		String regex = ("\\Q" + mask.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E").replace("\\Q\\E", "");
		return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(s).matches();
	}

	public static SimpleDateFormat getSdfMsgTimeSecUTCObj()
	{
		SimpleDateFormat sdf = new SimpleDateFormat(MSG_TIME_SEC, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	public static SimpleDateFormat getSdfMsgTimeSecObj()
	{
		return new SimpleDateFormat(MSG_TIME_SEC, Locale.US);
	}

	public static String msgTimeSecUTC()
	{
		return getSdfMsgTimeSecUTCObj().format(new Date());
	}

	public static String msgTimeSec()
	{
		return getSdfMsgTimeSecObj().format(new Date());
	}

	public static String msgTime()
	{
		return new SimpleDateFormat("ddMMMyyyy HH:mm z", Locale.US).format(new Date());
	}

	public static void waitMillis(long millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
