/*
 * Stand-in for the vendor hec.data.extractpost.SyntaxError (no registry serves it): a line of a
 * list that could not be read.
 */
package hec.data.extractpost;

public class SyntaxError extends ListError
{
	public SyntaxError(String message)
	{
		super(message);
	}
}
