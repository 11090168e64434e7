/*
 * Stand-in for the vendor hec.data.textFilter.TextFilterException (no registry serves it): a text
 * filter or one of its elements is not valid.
 */
package hec.data.textFilter;

public class TextFilterException extends Exception
{
	public TextFilterException(String message)
	{
		super(message);
	}
}
