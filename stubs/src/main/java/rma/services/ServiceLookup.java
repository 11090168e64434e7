/*
 * Stand-in for the vendor rma.services.ServiceLookup (no registry serves it): the client
 * program's services; only the time-zone display service.
 */
package rma.services;

import rma.services.tz.TimeZoneDisplayService;

public class ServiceLookup
{
	private static final TimeZoneDisplayService TIME_ZONE_DISPLAY_SERVICE = new TimeZoneDisplayService();

	public static TimeZoneDisplayService getTimeZoneDisplayService()
	{
		return TIME_ZONE_DISPLAY_SERVICE;
	}
}
