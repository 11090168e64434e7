/*
 * Stand-in for the vendor rma.util.RMAIO static helpers (no registry serves them).
 * Only the members the project calls; each does the work its name and callers imply.
 */
package rma.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class RMAIO
{
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{?([A-Za-z_][A-Za-z0-9_.]*)\\}?");
	private static final String[] DATE_FORMATS = {
		"ddMMMyyyy HHmm", "ddMMMyyyy, HHmm", "ddMMMyyyy HH:mm", "ddMMMyyyy:HHmm", "ddMMMyyyy HH:mm:ss",
		"ddMMMyyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
		"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy" };

	/** The settings folder: $CWMS_HOME/config/properties (CWMS_HOME defaults to "."). */
	public static String getPropertyFilePath(String name)
	{
		return System.getProperty("CWMS_HOME", ".") + "/config/properties/" + name;
	}

	/** Integer.MIN_VALUE when the text is not an integer. */
	public static int parseInt(String s)
	{
		return parseInt(s, Integer.MIN_VALUE);
	}

	public static int parseInt(String s, int defaultValue)
	{
		if (s == null) return defaultValue;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long parseLong(String s, long defaultValue)
	{
		if (s == null) return defaultValue;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Replaces $NAME and ${NAME} by the system property or environment variable of that name;
	 * an unset CWMS_HOME is ".", as in getPropertyFilePath.
	 */
	public static String parsePathName(String path)
	{
		if (path == null) return null;
		Matcher m = VARIABLE.matcher(path);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = System.getProperty(m.group(1), System.getenv(m.group(1)));
			if (value == null && m.group(1).equals("CWMS_HOME")) value = ".";
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The text before the first delimiter, trimmed (the whole text when there is none). */
	public static String getType(String s, String delim)
	{
		int i = s.indexOf(delim);
		return (i < 0 ? s : s.substring(0, i)).trim();
	}

	/** The text after the first delimiter, trimmed ("" when there is none). */
	public static String getParam(String s, String delim)
	{
		int i = s.indexOf(delim);
		return i < 0 ? "" : s.substring(i + delim.length()).trim();
	}

	/** Index of the slash that ends "[scheme:]//host:port" in a url, or -1. */
	private static int hostEnd(String url)
	{
		int start = url.indexOf("//");
		return url.indexOf('/', start < 0 ? 0 : start + 2);
	}

	public static String getHostFromUrl(String url)
	{
		return getHostFromUrl(url, false);
	}

	/** "rmi://host:port/path" gives "rmi://host:port"; parse expands variables first. */
	public static String getHostFromUrl(String url, boolean parse)
	{
		if (url == null) return null;
		if (parse) url = parsePathName(url);
		int i = hostEnd(url);
		return i < 0 ? url : url.substring(0, i);
	}

	public static String getFilePathFromUrl(String url)
	{
		return getFilePathFromUrl(url, true);
	}

	/**
	 * The path after the host of a url: "//host:port//data/f.dss" and "//host:port/data/f.dss"
	 * both give "/data/f.dss", "//host:port/$CWMS_HOME/f.dss" gives "$CWMS_HOME/f.dss" (expanded
	 * when parse is true).
	 */
	public static String getFilePathFromUrl(String url, boolean parse)
	{
		if (url == null) return null;
		int i = hostEnd(url);
		String path = i < 0 ? "" : url.substring(i);
		if (path.startsWith("//") || path.startsWith("/$") || path.matches("/[A-Za-z]:.*"))
			path = path.substring(1);
		return parse ? parsePathName(path) : path;
	}

	public static boolean isFullPath(String path)
	{
		return path != null && (path.startsWith("/") || path.startsWith("\\") || path.startsWith("$")
				|| path.matches("[A-Za-z]:.*"));
	}

	public static String getFileFromPath(String path)
	{
		return new File(path).getName();
	}

	public static String getDirectoryFromPath(String path)
	{
		String dir = new File(path).getParent();
		return dir == null ? "." : dir;
	}

	/** The extension with its dot (".xml"), or "" when the name has none. */
	public static String getFileExtension(String path)
	{
		String name = getFileFromPath(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i);
	}

	public static String getFileNameNoExtension(String path)
	{
		String name = getFileFromPath(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? name : name.substring(0, i);
	}

	/** 0 Windows 9x, 1 Windows NT, 2 Unix. */
	public static int getOSType()
	{
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (!os.startsWith("windows")) return 2;
		return os.contains("9") || os.contains("me") ? 0 : 1;
	}

	public static String formatDate(long millis)
	{
		return formatDate(millis, "ddMMMyyyy HH:mm:ss", TimeZone.getDefault());
	}

	public static String formatDate(long millis, String format, TimeZone tz)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setTimeZone(tz);
		return sdf.format(new Date(millis));
	}

	/** Long.MIN_VALUE when the text is no date. */
	public static long parseDate(String s)
	{
		return parseDate(s, TimeZone.getDefault());
	}

	/** Reads the usual date forms ("ddMMMyyyy HHmm", ISO, US); "2400" is midnight of the next day. */
	public static long parseDate(String s, TimeZone tz)
	{
		if (s == null || s.trim().isEmpty()) return Long.MIN_VALUE;
		String text = s.trim();
		long add = 0;
		Matcher m = Pattern.compile("(.*\\D)24(:?)00$").matcher(text);
		if (m.matches()) {
			text = m.group(1) + "00" + m.group(2) + "00";
			add = 24L * 3600000L;
		}
		for (String format : DATE_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			sdf.setTimeZone(tz);
			sdf.setLenient(false);
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			Date d = sdf.parse(text, pos);
			if (d != null && pos.getIndex() == text.length()) return d.getTime() + add;
		}
		return Long.MIN_VALUE;
	}

	public static String toTable(int value)
	{
		return Integer.toString(value);
	}

	public static String toTable(double value)
	{
		return new DecimalFormat("0.0##").format(value);
	}

	public static String setPrecision2(double value, int places)
	{
		return String.format(Locale.US, "%." + places + "f", value);
	}

	/** "user@host" or "DOMAIN\\user" gives "user". */
	public static String userNameFromUserId(String userId)
	{
		if (userId == null) return null;
		String name = userId;
		int i = name.indexOf('@');
		if (i >= 0) name = name.substring(0, i);
		i = name.lastIndexOf('\\');
		return i >= 0 ? name.substring(i + 1) : name;
	}

	/** Characters that can't stand in a file name become '_'. */
	public static String userNameToFileName(String name)
	{
		return name == null ? null : name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static void postError(Component parent, String message)
	{
		post(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void postWarning(Component parent, String message)
	{
		post(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	/** JOptionPane.YES_OPTION or NO_OPTION. */
	public static int postYesNoWarning(Component parent, String message)
	{
		if (GraphicsEnvironment.isHeadless()) return JOptionPane.NO_OPTION;
		return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
	}

	public static int postYesNoCancelWarning(Component parent, String message)
	{
		if (GraphicsEnvironment.isHeadless()) return JOptionPane.CANCEL_OPTION;
		return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
	}

	private static void post(Component parent, String message, String title, int type)
	{
		System.out.println(title + ": " + message);
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(parent, message, title, type);
	}
}
