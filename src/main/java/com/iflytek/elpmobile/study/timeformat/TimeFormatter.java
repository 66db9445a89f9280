/*
 * Turns a past timestamp into a short Chinese relative-time label, or into a formatted calendar
 * date when the age is negative or past the covered range. The two getRelativeDate methods use
 * coarse buckets up to thirteen hours, one taking milliseconds and one taking seconds. The two
 * getRelativeTime methods report exact minutes or hours up to one day, and one of them also
 * compares against an update time. All methods are static and stateless and share only the
 * constants below.
 */
package com.iflytek.elpmobile.study.timeformat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter
{
	private static final String justNow = "刚刚";
	private static final String oneHourAgo = "1小时前";
	private static final String sixHoursAgo = "6小时前";
	private static final String twelveHoursAgo = "12小时前";

	private static final String minutesAgo = "分钟前";
	private static final String hoursAgo = "小时前";

	/**
	 * secondsPerMinute, 每分钟多少秒
	 */
	private static final long secondsPerMinute = 60;

	/**
	 * secondsPerHour, 每小时多少秒
	 */
	private static final long secondsPerHour = 60 * 60;

	/**
	 * Bucket boundaries are exclusive upper limits, so an age of 1h59m still gets the one-hour
	 * label and exactly two hours moves to the six-hour label.
	 */
	private static final long twoHoursInSeconds = secondsPerHour * 2;

	private static final long sevenHoursInSeconds = secondsPerHour * 7;

	private static final long thirteenHoursInSeconds = secondsPerHour * 13;

	private static final long secondsPerDay = secondsPerHour * 24;

	/**
	 * 毫秒时间戳转为粗略的相对时间，超过范围时返回月-日
	 */
	public static String getRelativeDate(long time)
	{
		String str = new SimpleDateFormat("MM-dd").format(new Date(time));
		// The age is in whole seconds, and a future time gives a negative delta, which keeps the
		// MM-dd fallback. Example: 3 hours ago gives delta 10800, which is at least 7200 and below
		// 25200, so the result is the six-hour label; 13 hours or more also falls back to MM-dd.
		long delta = (System.currentTimeMillis() - time) / 1000l;
		if (delta >= 0)
		{
			if (delta < secondsPerHour)
				str = justNow;
			else if (delta < twoHoursInSeconds)
				str = oneHourAgo;
			else if (delta < sevenHoursInSeconds)
				str = sixHoursAgo;
			else if (delta < thirteenHoursInSeconds)
				str = twelveHoursAgo;
		}
		return str;
	}

	/**
	 * 秒级时间戳转为粗略的相对时间，超过范围时返回月-日
	 */
	public static String getRelativeDateFromSeconds(long time)
	{
		String str = new SimpleDateFormat("MM-dd").format(new Date(time * 1000l));
		// The seconds value is scaled to milliseconds before subtracting, so the same second-based
		// thresholds as the millisecond variant apply.
		long delta = (System.currentTimeMillis() - time * 1000l) / 1000l;
		if (delta >= 0)
		{
			if (delta < secondsPerHour)
				str = justNow;
			else if (delta < twoHoursInSeconds)
				str = oneHourAgo;
			else if (delta < sevenHoursInSeconds)
				str = sixHoursAgo;
			else if (delta < thirteenHoursInSeconds)
				str = twelveHoursAgo;
		}
		return str;
	}

	/**
	 * 获取相对时间
	 */
	public static String getRelativeTime(long now, long time)
	{
		String str = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
		// Both times are truncated to seconds before subtracting, so now=1999 ms and time=1001 ms
		// give delta 0, not 0.998.
		long now_seconds = now / 1000;
		long last_seconds = time / 1000;
		long delta = now_seconds - last_seconds;
		try
		{
			if (delta >= 0)
			{
				if (delta < secondsPerMinute)
					str = justNow;
				else if (delta < secondsPerMinute * 30)
					str = delta / secondsPerMinute + minutesAgo;
				else if (delta < secondsPerHour)
					str = "30" + minutesAgo;
				else if (delta < secondsPerDay)
					str = (int) (delta / secondsPerHour) + hoursAgo;
			}
		}
		catch (Exception e)
		{
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		return str;
	}

	/**
	 * 带有更新检测的相对时间获取
	 */
	public static String getRelativeTimeWithUpdate(long now, long updateTime, long time)
	{
		String str = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
		long now_seconds = now / 1000;
		long update_seconds = updateTime / 1000;
		long last_seconds = time / 1000;

		long delta = now_seconds - last_seconds;
		try
		{
			if (delta >= 0)
			{
				if (delta < secondsPerMinute)
				{
					// Within the first minute, a time strictly later than updateTime gets its own
					// just-updated label. An equal or earlier time gets the plain justNow label.
					if (last_seconds > update_seconds)
						str = "刚刚更新";
					else
						str = justNow;
				}
				else if (delta < secondsPerMinute * 30)
					str = delta / secondsPerMinute + minutesAgo;
				else if (delta < secondsPerHour)
					str = "30" + minutesAgo;
				else if (delta < secondsPerDay)
					str = (int) (delta / secondsPerHour) + hoursAgo;
			}
		}
		catch (Exception e)
		{
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		return str;
	}
}
