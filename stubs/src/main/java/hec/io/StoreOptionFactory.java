/*
 * Stand-in for the vendor hec.io.StoreOptionFactory (no registry serves it).
 */
package hec.io;

public class StoreOptionFactory
{
	/** New store options, with no rule set. */
	public static StoreOption getInstance()
	{
		return new StoreOption();
	}
}
