/*
 * Stand-in for the vendor hec.data.extractpost.Post (no registry serves it): a line of a post
 * list, "<pathname>=<ts id>" or "<ts id>" for its default pathname (see ListLine).
 */
package hec.data.extractpost;

import hec.data.DataSetIllegalArgumentException;

import java.util.TimeZone;

public class Post extends ListLine
{
	public Post(String line, long startTime, long endTime, TimeZone timeZone) throws DataSetIllegalArgumentException
	{
		this(line, startTime, endTime, timeZone, null);
	}

	public Post(String line, long startTime, long endTime, TimeZone timeZone, TimeZone timeZoneOverride)
			throws DataSetIllegalArgumentException
	{
		super(line, false);
		setTimeWindow(startTime, endTime, timeZone);
		_timeZoneOverride = timeZoneOverride;
	}

	public Post(Post post)
	{
		super(post);
	}
}
