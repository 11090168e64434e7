/*
 * Stand-in for the vendor exception hec.data.tx.InvalidTimeWindowException (no registry serves it):
 * a start time after the end time.
 */
package hec.data.tx;

public class InvalidTimeWindowException extends Exception
{
	public InvalidTimeWindowException(String message)
	{
		super(message);
	}
}
