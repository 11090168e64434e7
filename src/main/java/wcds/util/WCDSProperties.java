/*
 * Adds one parser to Properties; each call adds to or overwrites the entries already held rather
 * than clearing them.
 */
package wcds.util;

import java.util.Properties;

/**
 * Properties read from the text of a message: "key=value;key=value;...". Each
 * key ends at its first '=', each value at the next ';'; keys and values are
 * trimmed, and a part without '=' is skipped.
 */
public class WCDSProperties extends Properties
{
	public void setPropertiesFromString(String text)
	{
		String[] parts = text.split(";");
		for (int i = 0; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			// eq > 0 also skips parts that start with '=', and a later duplicate key wins:
			// "a=1;a=2" leaves a as 2.
			if (eq > 0 && parts[i].substring(0, eq).trim().length() > 0)
				setProperty(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
		}
	}
}
