/*
 * Converts between java.util.Date and a count of days held in a double, counted from the epoch
 * given below, with the time of day as a fraction of a day.
 */
package util;

import java.util.Date;

public class TDateTime
{
	/**
	 * Offset between the Unix Epoch 1970.01.01 00:00:00.000 00:00<br>
	 * and the TDateTime Epoch       1899.12.30 00:00:00.000 00:00
	 */
	private final static long TDATETIME_MSEC = 2209161600000L;

	public final static double dateToTDateTime(final Date date)
	{
		// Date 0 gives 2209161600000 / 86400000 = 25569.0.
		return (date.getTime() + TDATETIME_MSEC) / (1000.0 * 3600 * 24);
	}

	public final static double dateToTDateTime(long millisec)
	{
		// No epoch offset is added here; this only turns a span of milliseconds into days.
		return millisec / (1000.0 * 3600 * 24);
	}

	public final static Date tDateTimeToDate(double tDateTime)
	{
		return new Date(Math.round(tDateTime * (1000.0 * 3600 * 24)) - TDATETIME_MSEC);
	}
}
