/*
 * Checks LogFilename's names and rollover times for a day file and a week file at one fixed
 * instant.
 */
package wcds.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class LogFilenameTest
{
	/**
	 * Milliseconds in a day: 24 × 3,600,000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600000L;
	/** Wednesday 2025-01-15 13:30 UTC */
	private static final long WEDNESDAY = 1736947800000L;

	@Test
	void utcDayAndWeekFilesStartOnTheirBoundaries()
	{
		LogFilename day = new LogFilename("logs/MessageServer.7000", LogFilename.DAY, ".log", false);
		assertEquals("logs/MessageServer.7000.dy.2025.01.15.utc.log", day.getNewFilename(WEDNESDAY));
		// Dropping the remainder modulo DAY strips the time of day, which gives the UTC midnight
		// that begins the day file.
		long midnight = WEDNESDAY - (WEDNESDAY % DAY);
		assertEquals(midnight + DAY, day.getNextTimeForNewFile());
		assertEquals(midnight - DAY, day.getPreviousTimeForNewFile());

		// The week file goes by the default zone, so UTC is forced for it to match the day
		// arithmetic. The finally block restores the zone even when an assertion fails.
		TimeZone saved = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			LogFilename week = new LogFilename("w", LogFilename.WEEK, null, true);
			// weeks start on Sunday: Wednesday the 15th files under Sunday the 12th
			assertEquals("w.wk.2025.01.12", week.getNewFilename(WEDNESDAY));
			// Four days after Wednesday's midnight is the next Sunday's midnight, when the next
			// week file begins.
			assertEquals(midnight + 4 * DAY, week.getNextTimeForNewFile());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
