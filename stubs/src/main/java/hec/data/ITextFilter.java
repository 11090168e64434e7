/*
 * Stand-in for the vendor hec.data.ITextFilter (no registry serves it): a text filter, a list of
 * include and exclude elements applied to lines of text (see hec.data.textFilter.TextFilter).
 */
package hec.data;

import hec.data.textFilter.TextFilterException;

public interface ITextFilter
{
	/** The elements, one "inclusion:text:flags=..." string a line. */
	String getNormalizedElementsString();

	boolean usesRegex();

	/** The regular-expression flags that every element has. */
	String getFlags();

	String[] getElementStrings();

	/** [0] the lines the filter includes, [1] the lines it excludes, each in input order. */
	String[][] filter(String[] lines) throws TextFilterException;
}
