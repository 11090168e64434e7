/*
 * Stand-in for the vendor rma.services.tz.TimeZoneDisplayService (no registry serves it): the
 * time zone that times are displayed in, at first the default one; its components are told when
 * it changes.
 */
package rma.services.tz;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeZoneDisplayService
{
	private final List<TimeZoneComponent> _components = new CopyOnWriteArrayList<>();
	private volatile TimeZone _timeZone = TimeZone.getDefault();

	public void addTimeZoneListener(TimeZoneComponent component)
	{
		_components.add(component);
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
		for (TimeZoneComponent component : _components)
		{
			component.setTimeZone(timeZone);
		}
	}
}
