/*
 * Stand-in for the vendor hec.data.extractpost.ListError (no registry serves it): a line of a list
 * that failed, with why.
 */
package hec.data.extractpost;

public class ListError extends ListStatistic
{
	private final String _message;

	public ListError(String message)
	{
		_message = message;
	}

	@Override
	public String toString()
	{
		return _message;
	}
}
