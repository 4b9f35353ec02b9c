package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A calendar date and time, with the day and month names and the text forms the schedules, the
 * engines and the flat file use. Months are 0-based, as in Calendar.
 */
public class DateTime extends GregorianCalendar implements Serializable
{
	public static final long serialVersionUID = 3712950148302674531L;

	private static final String[] DAYS =
	{
		"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
	};
	private static final String[] MONTHS =
	{
		"January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December"
	};

	public DateTime()
	{
		super();
	}

	public DateTime(int iYear, int iMonth, int iDay, int iHour, int iMinute, int iSecond)
	{
		super(iYear, iMonth, iDay, iHour, iMinute, iSecond);
	}

	public void SetBeginningOfDay()
	{
		SetTimeOfDay(0, 0, 0, 0);
	}

	public void SetEndOfDay()
	{
		SetTimeOfDay(23, 59, 59, 999);
	}

	private void SetTimeOfDay(int iHour, int iMinute, int iSecond, int iMillis)
	{
		set(HOUR_OF_DAY, iHour);
		set(MINUTE, iMinute);
		set(SECOND, iSecond);
		set(MILLISECOND, iMillis);
	}

	public long GetMillis()
	{
		return getTimeInMillis();
	}

	public int GetDaysInMonth()
	{
		return getActualMaximum(DAY_OF_MONTH);
	}

	/**
	 * True from dStart to dEnd, both included.
	 */
	public boolean IsBetweenOrEqual(DateTime dStart, DateTime dEnd)
	{
		return (!before(dStart) && !after(dEnd));
	}

	public String FormatFlatFileTime()
	{
		return Format("MM/dd/yyyy HH:mm:ss", this);
	}

	public static String FormatCalendarTime(DateTime dDateTime)
	{
		return Format("MM/dd/yyyy hh:mm:ss a", dDateTime);
	}

	public static String GetCalendarDateString(DateTime dDateTime)
	{
		return Format("MM/dd/yyyy", dDateTime);
	}

	private static String Format(String strPattern, DateTime dDateTime)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(strPattern, Locale.US);
		sdf.setTimeZone(dDateTime.getTimeZone());
		return sdf.format(dDateTime.getTime());
	}

	/**
	 * Takes Calendar's SUNDAY (1) .. SATURDAY (7); anything else gives null.
	 */
	public static String GetDayString(int iDay)
	{
		return ((iDay >= SUNDAY && iDay <= SATURDAY) ? DAYS[iDay - SUNDAY] : null);
	}

	/**
	 * The inverse of GetDayString; an unknown name gives -1.
	 */
	public static int GetDayInt(String strDay)
	{
		for (int i = 0; i < DAYS.length; i++)
		{
			if (DAYS[i].equals(strDay))
				return (i + SUNDAY);
		}
		return -1;
	}

	/**
	 * Takes 0 .. 11; anything else gives null.
	 */
	public static String GetMonthString(int iMonth)
	{
		return ((iMonth >= 0 && iMonth < MONTHS.length) ? MONTHS[iMonth] : null);
	}
}
