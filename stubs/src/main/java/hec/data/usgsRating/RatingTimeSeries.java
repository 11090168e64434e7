/*
 * Stand-in for the vendor hec.data.usgsRating.RatingTimeSeries (no registry serves it): a series
 * of ratings in order of their effective times. Only the members the project calls.
 */
package hec.data.usgsRating;

import java.io.Serializable;

public class RatingTimeSeries implements Serializable
{
	private final long[] _effectiveTimes;

	public RatingTimeSeries(long... effectiveTimes)
	{
		_effectiveTimes = effectiveTimes.clone();
	}

	/** The number of ratings. */
	public int length()
	{
		return _effectiveTimes.length;
	}

	/** The effective time of rating i, in milliseconds. */
	public long getEffectiveTimeLong(int i)
	{
		return _effectiveTimes[i];
	}
}
