/*
 * Stand-in for the vendor class rma.util.RMAConst (no registry serves it): the missing-value
 * markers (-Float.MAX_VALUE, and Integer.MIN_VALUE for integers) and their tests.
 */
package rma.util;

public class RMAConst
{
	public static final double UNDEF_DOUBLE = -Float.MAX_VALUE;
	public static final int UNDEF_INT = Integer.MIN_VALUE;

	/** False for the missing-value marker, NaN and the infinities. */
	public static boolean isValidValue(double value)
	{
		return value != UNDEF_DOUBLE && !Double.isNaN(value) && !Double.isInfinite(value);
	}

	public static boolean isValidValue(int value)
	{
		return value != UNDEF_INT;
	}
}
