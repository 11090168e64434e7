/*
 * Computes the name of a time-bucketed log file from a given time. getNewFilename rounds the time
 * down to the start of its hour, day, week, month or year, saves the starts of the next and
 * previous buckets, and joins the base path, interval code and formatted bucket start. The getters
 * return what the latest getNewFilename call saved, so they hold -1 or null until it runs. copy
 * makes a new object with the same settings but none of that saved state.
 */
package wcds.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
	Helper class to handle constructing filenames for a LogPrintWriter.
*/
public class LogFilename {
	/**
	 * These codes are matched ignoring case, but timeInterval is written into the filename exactly
	 * as passed, so "HR" stays "HR".
	 */
	public static final String HOUR = "hr";
	public static final String DAY = "dy";
	public static final String WEEK = "wk";
	public static final String MONTH = "mo";
	public static final String YEAR = "yr";

	String dirBaseFilename = null;
	/** One of: hr, dy, wk, mo, or yr */
	String timeInterval = null;
	String filenameSuffix = null;

	/** choose between using local time or UTC  */
	boolean localTime = true;

	/**
	 * Bucket boundaries in milliseconds since the epoch, all set by each getNewFilename call.
	 */
	long nextTimeForNewFile = -1;
	long currTimeForNewFile = -1;
	long previousTimeForNewFile = -1;

	/*  The filename of the latest file created by this object */
	String latestFilename = null;

	/* The date of the latest filename created by this object  */
	Date dateOfLatestFile = null;

/* CONSTRUCTORS   ==============================================================================================*/

	public LogFilename(String dirBaseFilename, String timeInterval, String filenameSuffix, boolean localTime) {
		this.dirBaseFilename = dirBaseFilename;
		this.timeInterval = timeInterval;
		this.filenameSuffix = filenameSuffix;
		this.localTime = localTime;
	}

	public LogFilename copy() {
		LogFilename newone = new LogFilename(dirBaseFilename, timeInterval, filenameSuffix, localTime);
		return newone;
	}

/* PUBLIC METHODS ==============================================================================================*/

	public String getLatestFilename() {
		return latestFilename;
	}

	public Date getLatestFilenameDate() {
		return dateOfLatestFile;
	}

	public long getLatestFilenameTime() {
		return currTimeForNewFile;
	}

	public long getNextTimeForNewFile() {
		return nextTimeForNewFile;
	}

	public long getPreviousTimeForNewFile() {
		return previousTimeForNewFile;
	}

	/**
		Input a date/time and get back a filename.
	*/
	public String getNewFilename(Date date) {
		return getNewFilename(date.getTime());
	}

	/**
		Input a date/time as millis since January 1, 1970, 00:00:00.000 GMT(Gregorian)
		and get back a filename.
	*/
	public String getNewFilename(long time) {

		SimpleDateFormat simpleDateFormat = null;
		String theDateMask = null;
		String filename = null;

		Date startDate = null;



		if(timeInterval.equalsIgnoreCase(HOUR)) {
			// Integer division on epoch milliseconds aligns hour buckets to the epoch whatever
			// localTime says; e.g. 7,300,000 gives 2 intervals, current 7,200,000, next
			// 10,800,000, previous 3,600,000.
			long intervalsFromBase = time/3600000;
			currTimeForNewFile  = intervalsFromBase * 3600000;
			nextTimeForNewFile  = (intervalsFromBase+1) * 3600000;
			previousTimeForNewFile  = (intervalsFromBase-1) * 3600000;

			theDateMask = new String("yyyy.MM.dd.HH");
			startDate = new Date(currTimeForNewFile);
		} else {
			GregorianCalendar gc = null;
			// The calendar's zone decides which midnight, month start or year start counts as the
			// start of the bucket.
			if(localTime) {
				gc = new GregorianCalendar();
			} else {
				gc = new GregorianCalendar(TimeZone.getTimeZone("utc"));
			}

			gc.setTime(new Date(time));
			int day=0, month=0, year=0, dayOfWeek=-1;

			// DAY
			if(timeInterval.equalsIgnoreCase(DAY)) {
				theDateMask = new String("yyyy.MM.dd");
				day = gc.get(Calendar.DAY_OF_MONTH);
				month = gc.get(Calendar.MONTH);
				year = gc.get(Calendar.YEAR);
				// clear() drops hour, minute, second and millisecond, so set() leaves the calendar
				// at midnight of that day.
				gc.clear();
				gc.set(year, month, day);

				startDate = gc.getTime();

				gc.add(Calendar.DAY_OF_MONTH,1);
				nextTimeForNewFile = gc.getTime().getTime();

				// gc still holds the next bucket, so it steps back once to the current start and
				// once more to the previous one.
				gc.add(Calendar.DAY_OF_MONTH,-1);
				gc.add(Calendar.DAY_OF_MONTH,-1);
				previousTimeForNewFile = gc.getTime().getTime();
			}

			// WEEK
			else if(timeInterval.equalsIgnoreCase(WEEK)) {
				theDateMask = new String("yyyy.MM.dd");
				day = gc.get(Calendar.DAY_OF_MONTH);
				month = gc.get(Calendar.MONTH);
				year = gc.get(Calendar.YEAR);
				dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);
				gc.clear();
				gc.set(year, month, day);
				// DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday; Wednesday (4) moves back
				// 3 days.
				gc.add(Calendar.DAY_OF_MONTH, -(dayOfWeek-1));

				startDate = gc.getTime();

				gc.add(Calendar.DAY_OF_MONTH,7);
				nextTimeForNewFile = gc.getTime().getTime();

				gc.add(Calendar.DAY_OF_MONTH,-7);
				gc.add(Calendar.DAY_OF_MONTH,-7);
				previousTimeForNewFile = gc.getTime().getTime();
			}

			// MONTH
			else if(timeInterval.equalsIgnoreCase(MONTH)) {
				theDateMask = new String("yyyy.MM");
				month = gc.get(Calendar.MONTH);
				year = gc.get(Calendar.YEAR);
				gc.clear();
				gc.set(year, month, 1);

				startDate = gc.getTime();

				// Calendar.add carries into the year, so December plus one month is January of the
				// next year.
				gc.add(Calendar.MONTH, 1);
				nextTimeForNewFile = gc.getTime().getTime();

				gc.add(Calendar.MONTH, -1);
				gc.add(Calendar.MONTH, -1);
				previousTimeForNewFile = gc.getTime().getTime();
			}

			// YEAR
			else if(timeInterval.equalsIgnoreCase(YEAR)) {
				theDateMask = new String("yyyy");
				year = gc.get(Calendar.YEAR);
				gc.clear();
				gc.set(year, 0, 1);

				startDate = gc.getTime();

				gc.add(Calendar.YEAR, 1);
				nextTimeForNewFile = gc.getTime().getTime();

				gc.add(Calendar.YEAR, -1);
				gc.add(Calendar.YEAR, -1);
				previousTimeForNewFile = gc.getTime().getTime();
			}

		}

		// If timeInterval matches none of the five codes, theDateMask stays null and the
		// SimpleDateFormat constructor throws NullPointerException.
		if(localTime) {
			simpleDateFormat = new SimpleDateFormat(theDateMask);
		} else {
			// A SimpleDateFormat takes the default time zone when it is built, so the default is
			// set to UTC just for construction and then restored.
			TimeZone tzLocal = TimeZone.getDefault();
			TimeZone.setDefault(TimeZone.getTimeZone("utc"));
			simpleDateFormat = new SimpleDateFormat(theDateMask);
			TimeZone.setDefault(tzLocal);
		}


		// With "logs/app", "dy", UTC and suffix ".log", the name has the form
		// logs/app.dy.yyyy.MM.dd.utc.log.
		filename = dirBaseFilename + "." + timeInterval + "." + simpleDateFormat.format(startDate);
		if(! localTime)
			filename = filename + ".utc";
		if(filenameSuffix != null) {
			filename = filename + filenameSuffix;
		}

		latestFilename = filename;
		dateOfLatestFile  = startDate;
		return filename;

	}

}
