/*
 * Stand-in for the vendor rma.services.tz.TimeZoneComponent (no registry serves it): a component
 * that shows times in the display time zone.
 */
package rma.services.tz;

import java.util.TimeZone;

public interface TimeZoneComponent
{
	void setTimeZone(TimeZone timeZone);

	TimeZone getTimeZone();
}
