/*
 * Describes a time window that can be stretched to whole days, and checks whether a moment, a day,
 * or each day of a month falls inside it.
 */
package com.evnolia.sssd.common.services.notification;

public class DisableTime
	{
	public static final long serialVersionUID = -209217919883760011L;

	private DateTime m_dStartTime = new DateTime();
	private DateTime m_dEndTime = new DateTime();
	private boolean  m_bAllDay = false;

	/**
	 * Both times are cloned, so later changes by the caller do not move the window. A null for
	 * either one throws Exception. When bAllDay is set, the start moves to the beginning of its
	 * day and the end to the end of its day.
	 */
	public DisableTime(DateTime sStartTime, DateTime sEndTime, boolean bAllDay,
							 String strLookMessage) throws Exception

		{

		if ((sStartTime != null) && (sEndTime != null))
			{
		   m_dStartTime = (DateTime) sStartTime.clone();
		   m_dEndTime = (DateTime) sEndTime.clone();
         m_bAllDay = bAllDay;
   			if (m_bAllDay)
   				{
               m_dStartTime.SetBeginningOfDay();
               m_dEndTime.SetEndOfDay();
         		}
        }

		else
			throw new Exception("Error Creating Time");


		}

	/**
	 * Stores the given object itself, with no clone and no all-day adjustment.
	 */
	public void SetStartTime(DateTime sTime)
		{

		m_dStartTime = sTime;

		}

	public void SetEndTime(DateTime sTime)
		{

		m_dEndTime = sTime;
		}

	public void SetIsAllDay(boolean bValue)
		{
		m_bAllDay = bValue;
		}

	public DateTime GetStartTime()
		{

		return m_dStartTime;

		}

	public DateTime GetEndTime()
		{

		return m_dEndTime;
		}

	public boolean IsAllDay()
		{

		return m_bAllDay;
		}


	/**
	 * Both ends are inclusive: a time equal to the start or the end counts as active. A null time
	 * throws NullPointerException.
	 */
	public boolean IsActive(DateTime sCurrentTime)
		{

		boolean bRetVal = false;

		if ((sCurrentTime.after(m_dStartTime) || sCurrentTime.equals(m_dStartTime)))
			if ((sCurrentTime.before(m_dEndTime) || sCurrentTime.equals(m_dEndTime)))
				bRetVal = true;

      return bRetVal;
		}


	// 0 = inactive, 1 = active the whole day, 2 = active part of the day
	public int GetIsActiveOnDay(DateTime sCurrentTime)
		{

		// Example: a window from 10:00 on the 3rd to 14:00 on the 5th. Any time on the 3rd, 4th or
		// 5th first gets 2. The 4th then becomes 1 because its whole day lies inside the window.
		// The 3rd stays 2 because the window opens after that day begins.
		int nRetVal = 0;

		DateTime tTempDateStart = (DateTime)m_dStartTime.clone();
		DateTime tTempDateEnd = (DateTime)m_dEndTime.clone();

		tTempDateStart.SetBeginningOfDay();
		tTempDateEnd.SetEndOfDay();

		if ((sCurrentTime.after(tTempDateStart) || sCurrentTime.equals(tTempDateStart)))
			if ((sCurrentTime.before(tTempDateEnd) || sCurrentTime.equals(tTempDateEnd)))
				nRetVal = 2;


		// Check to see if we are active all day
		if (nRetVal > 0)
			{
			tTempDateStart = (DateTime)sCurrentTime.clone();
			tTempDateEnd = (DateTime)sCurrentTime.clone();
			tTempDateStart.SetBeginningOfDay();
			tTempDateEnd.SetEndOfDay();

			if (((m_dStartTime.before(tTempDateStart)) || m_dStartTime.equals(tTempDateStart)))
				{
				if (((m_dEndTime.after(tTempDateEnd)) || m_dEndTime.equals(tTempDateEnd)))
					nRetVal = 1;
				}

      	}

		return nRetVal;
		}


	public String toString()
   		{
		return "Start:  " + DateTime.FormatCalendarTime(m_dStartTime) + " " + "End:    " + DateTime.FormatCalendarTime(m_dEndTime) + " " + "AllDay: " + m_bAllDay;
        }


	public int[] GetMonthActivity(int aMonth, int aYear)
		{

		// Each day goes in the slot at day minus one, so 32 slots fit any month. Slots past the
		// month's last day stay 0. The whole array stays 0 when GetMonthString gives null for
		// aMonth.
		int[] nRetVal = new int[32];

		if (DateTime.GetMonthString(aMonth) != null)
			{

			// Create the calendar
			DateTime dTempDate = new DateTime();

			dTempDate.set(DateTime.YEAR, aYear);
			dTempDate.set(DateTime.MONTH, aMonth);
			dTempDate.set(DateTime.DAY_OF_MONTH, 1);

			while (dTempDate.get(DateTime.MONTH) == aMonth)
				{

					int nResult = GetIsActiveOnDay(dTempDate);

					nRetVal[dTempDate.get(DateTime.DAY_OF_MONTH) - 1] = nResult;

					// The loop ends once this step carries the date out of aMonth.
					dTempDate.set(DateTime.DAY_OF_MONTH, dTempDate.get(DateTime.DAY_OF_MONTH) + 1);

				}

			}

		return nRetVal;
		}

}
