/*
 * Stand-in for the vendor rma.services.tz.TimeZoneDisplayService (no registry serves it): the
 * time zone that times are displayed in, at first the default one; its components, and the
 * time-zone components in its containers, are told when it changes.
 */
package rma.services.tz;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeZoneDisplayService
{
	private final List<TimeZoneComponent> _components = new CopyOnWriteArrayList<>();
	private final List<Container> _containers = new CopyOnWriteArrayList<>();
	private volatile TimeZone _timeZone = TimeZone.getDefault();

	public void addTimeZoneListener(TimeZoneComponent component)
	{
		_components.add(component);
	}

	public void addContainer(Container container)
	{
		if (!_containers.contains(container)) _containers.add(container);
	}

	public void removeContainer(Container container)
	{
		_containers.remove(container);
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
		for (Container container : _containers)
		{
			tell(container, timeZone);
		}
	}

	private static void tell(Component component, TimeZone timeZone)
	{
		if (component instanceof TimeZoneComponent) ((TimeZoneComponent)component).setTimeZone(timeZone);
		if (component instanceof Container)
		{
			for (Component child : ((Container)component).getComponents()) tell(child, timeZone);
		}
	}
}
