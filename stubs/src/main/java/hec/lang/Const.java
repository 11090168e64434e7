/*
 * Stand-in for the vendor class hec.lang.Const (no registry serves it): the store rules, by
 * number and by name. A name ending in " OVERRIDE" asks to override protection.
 */
package hec.lang;

public class Const
{
	public static final int DELETE_INSERT = 100;
	public static final int REPLACE_ALL = 200;
	public static final int REPLACE_WITH_NON_MISSING = 300;
	public static final int REPLACE_MISSING_VALUES_ONLY = 400;
	public static final int DO_NOT_REPLACE = 500;

	private static final int[] NUMBERS = {DELETE_INSERT, REPLACE_ALL, REPLACE_WITH_NON_MISSING,
		REPLACE_MISSING_VALUES_ONLY, DO_NOT_REPLACE};
	private static final String[] NAMES = {"DELETE INSERT", "REPLACE ALL", "REPLACE WITH NON MISSING",
		"REPLACE MISSING VALUES ONLY", "DO NOT REPLACE"};
	private static final String OVERRIDE = " OVERRIDE";

	/** The rule's name, or null for an unknown number. */
	public static String getRule(int rule)
	{
		for (int i = 0; i < NUMBERS.length; i++)
			if (NUMBERS[i] == rule) return NAMES[i];
		return null;
	}

	/** The rule's number (case, '_' and an " OVERRIDE" ending aside), or Integer.MIN_VALUE. */
	public static int getRuleNumber(String rule)
	{
		String name = normalize(rule);
		if (name.endsWith(OVERRIDE)) name = name.substring(0, name.length() - OVERRIDE.length());
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name)) return NUMBERS[i];
		return Integer.MIN_VALUE;
	}

	public static boolean getOverrideProtection(String rule)
	{
		return normalize(rule).endsWith(OVERRIDE);
	}

	private static String normalize(String rule)
	{
		return rule == null ? "" : rule.trim().replace('_', ' ').toUpperCase();
	}
}
