/*
 * Stand-in for the vendor hec.data.textFilter.TextFilterElement (no registry serves it): one
 * element of a text filter, written "include:<text>:flags=<flags>" or "exclude:<text>:flags=<flags>".
 * Without regular expressions the text is a pattern with the wildcards * and ? that must match a
 * whole line, whatever its case. With them the text is a regular expression found anywhere in the
 * line, under the element's flags: i case insensitive, m multi-line, n dot matches newline, x
 * ignore whitespace.
 */
package hec.data.textFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextFilterElement
{
	public static final Pattern TEXT_FILTER_ELEMENT_PATTERN =
		Pattern.compile("(?i)(include|exclude):(.*):flags=([imnx]*)");

	private final boolean _include;
	private final String _text;
	private final String _flags;

	public TextFilterElement(String element) throws TextFilterException
	{
		Matcher m = TEXT_FILTER_ELEMENT_PATTERN.matcher(element == null ? "" : element);
		if (!m.matches())
		{
			throw new TextFilterException("Not a text filter element: " + element);
		}
		_include = m.group(1).equalsIgnoreCase("include");
		_text = m.group(2);
		StringBuilder flags = new StringBuilder();
		for (char flag : "imnx".toCharArray())
		{
			if (m.group(3).toLowerCase().indexOf(flag) >= 0)
			{
				flags.append(flag);
			}
		}
		_flags = flags.toString();
	}

	public boolean isInclude()
	{
		return _include;
	}

	public String getText()
	{
		return _text;
	}

	public String getFlags()
	{
		return _flags;
	}

	Pattern toPattern(boolean regex) throws TextFilterException
	{
		try
		{
			if (!regex)
			{
				StringBuilder glob = new StringBuilder();
				for (String part : _text.split("((?<=[*?])|(?=[*?]))"))
				{
					glob.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
				}
				return Pattern.compile(glob.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			}
			int flags = (_flags.contains("i") ? Pattern.CASE_INSENSITIVE : 0)
				| (_flags.contains("m") ? Pattern.MULTILINE : 0) | (_flags.contains("n") ? Pattern.DOTALL : 0)
				| (_flags.contains("x") ? Pattern.COMMENTS : 0);
			return Pattern.compile(_text, flags);
		}
		catch (PatternSyntaxException ex)
		{
			throw new TextFilterException("Bad regular expression in " + this + ": " + ex.getDescription());
		}
	}

	@Override
	public String toString()
	{
		return (_include ? "include" : "exclude") + ":" + _text + ":flags=" + _flags;
	}
}
