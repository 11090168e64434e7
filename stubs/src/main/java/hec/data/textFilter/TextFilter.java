/*
 * Stand-in for the vendor hec.data.textFilter.TextFilter (no registry serves it). Its elements
 * (see TextFilterElement) are applied in order to each line: a line starts out included when the
 * first element excludes and excluded when it includes, and each element that matches the line
 * then includes or excludes it, so the last matching element decides.
 */
package hec.data.textFilter;

import hec.data.ITextFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextFilter implements ITextFilter
{
	private final boolean _regex;
	private final List<TextFilterElement> _elements = new ArrayList<>();
	private final List<Pattern> _patterns = new ArrayList<>();

	public TextFilter(boolean regex, String... elements) throws TextFilterException
	{
		_regex = regex;
		for (String element : elements)
		{
			TextFilterElement e = new TextFilterElement(element);
			_elements.add(e);
			_patterns.add(e.toPattern(regex));
		}
	}

	@Override
	public boolean usesRegex()
	{
		return _regex;
	}

	@Override
	public String[] getElementStrings()
	{
		return _elements.stream().map(TextFilterElement::toString).toArray(String[]::new);
	}

	@Override
	public String getNormalizedElementsString()
	{
		return String.join("\n", getElementStrings());
	}

	@Override
	public String getFlags()
	{
		StringBuilder flags = new StringBuilder();
		for (char flag : "imnx".toCharArray())
		{
			if (!_elements.isEmpty() && _elements.stream().allMatch(e -> e.getFlags().indexOf(flag) >= 0))
			{
				flags.append(flag);
			}
		}
		return flags.toString();
	}

	@Override
	public String[][] filter(String[] lines)
	{
		List<String> included = new ArrayList<>();
		List<String> excluded = new ArrayList<>();
		for (String line : lines)
		{
			boolean include = !_elements.isEmpty() && !_elements.get(0).isInclude();
			for (int i = 0; i < _elements.size(); i++)
			{
				Pattern p = _patterns.get(i);
				if (_regex ? p.matcher(line).find() : p.matcher(line).matches())
				{
					include = _elements.get(i).isInclude();
				}
			}
			(include ? included : excluded).add(line);
		}
		return new String[][] { included.toArray(new String[0]), excluded.toArray(new String[0]) };
	}
}
