/*
 * Stand-in for the vendor exception hec.data.UnitsConversionException (no registry serves it):
 * values can't be converted from one unit to the other.
 */
package hec.data;

public class UnitsConversionException extends DataSetException
{
	public UnitsConversionException(Units from, Units to)
	{
		super("Can't convert " + from + " to " + to);
	}
}
