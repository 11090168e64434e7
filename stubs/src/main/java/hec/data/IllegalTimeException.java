/*
 * Stand-in for the vendor hec.data.IllegalTimeException (no registry serves it): a time that is
 * not set or not valid.
 */
package hec.data;

public class IllegalTimeException extends Exception
{
	public IllegalTimeException(String message)
	{
		super(message);
	}
}
