/*
 * Stand-in for the vendor class rma.util.RMAConst (no registry serves it): the missing-value
 * marker (-Float.MAX_VALUE) and its test.
 */
package rma.util;

public class RMAConst
{
	public static final double UNDEF_DOUBLE = -Float.MAX_VALUE;

	/** False for the missing-value marker, NaN and the infinities. */
	public static boolean isValidValue(double value)
	{
		return value != UNDEF_DOUBLE && !Double.isNaN(value) && !Double.isInfinite(value);
	}
}
