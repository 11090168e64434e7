/*
 * Stand-in for the vendor rma.util.RMASort (no registry serves it): its comparator of mixed
 * objects.
 */
package rma.util;

import java.util.Comparator;

public class RMASort
{
	/** Nulls first; objects of one Comparable class by their order, any others by their text. */
	public static class ObjectCompare implements Comparator<Object>
	{
		@Override
		@SuppressWarnings("unchecked")
		public int compare(Object a, Object b)
		{
			if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
			if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
			return a.toString().compareTo(b.toString());
		}
	}
}
