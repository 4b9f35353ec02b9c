/*
 * Schedules a disable window that recurs on one chosen day of the month every N months. N is
 * passed to the base class in its day-interval slot, so GetDaysToSkip here yields a month count.
 * GetFirstRunDate anchors the scheduling methods: GetLastTimeRan, GetDateOccurrenceRan,
 * GetTimesRan and GetMonthsSinceFirstRunDate each start from it and step by calendar months,
 * skipping months too short to hold the chosen day. The base class drives these through
 * IsEffective and its activity checks, and toFlatFile appends the day of month after the shared
 * fields.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Calendar;

public class RecurringMonthlyDisableTime extends RecurringTime implements Serializable
{
    /*************************************************************************
    ** PRIVATE FIELDS
    *************************************************************************/
    private int m_nDayOfMonth = 1;   
    
    public static final long serialVersionUID = 4730958229536442260L;
    
    /*************************************************************************
    ** PUBLIC METHODS
    *************************************************************************/
    
    /************************************************************************************
    ** Method: RecurringMonthlyDisableTime
    **
    ** Input Parameters:
    **    DateTime StartTime,  The start time scheduled to activate.
    **    int Duration,        The duration in hours of the scheduled event.
    **    int DayofMonth,      The day of the month that the scheduled event occurs.
    **    int MonthsToSkip,    The interval in months between runs of the scheduled event.
    **    DateTime EffectiveDate, The date the recurring event becomes effective.
    **    int EndAfterCount,   The number of times the scheduled event occurs before it ends.
    **    DateTime EndDate,    The date the scheduled event will no longer occur.
    **    String Name,         The name of the scheduled disable time.
    ************************************************************************************/
    public RecurringMonthlyDisableTime (
        DateTime StartTime,
        int Duration,
        int DayOfMonth,
        int MonthsToSkip,
        DateTime EffectiveDate,
        int EndAfterCount,
        DateTime EndDate,
        String Name )		
        throws UIException
    {
    	// MonthsToSkip goes into the base interval, which rejects values below 1; the day is
    	// validated only after the base fields are set.
    	super (EffectiveDate, EndAfterCount, EndDate, MonthsToSkip, Name, Duration,StartTime, false);
        SetDayOfMonth(DayOfMonth);  
    }
    
    public RecurringMonthlyDisableTime (
        DateTime StartTime,
        int Duration,
        int DayOfMonth,
        int MonthsToSkip,
        DateTime EffectiveDate,
        int EndAfterCount,
        DateTime EndDate,
        String Name,
        boolean allDay )		
        throws UIException
    {
    	super ( EffectiveDate, EndAfterCount, EndDate, MonthsToSkip, Name, Duration, 
    		     StartTime, allDay );
    	SetDayOfMonth(DayOfMonth);
    }
	
	/**
	 * Counts months stepped from the first run date, pushed to the end of its day, until it is no
	 * longer before Date. Example: first run 5 Jan, Date 5 Jun 10:00 gives 5, since 5 Jun at end
	 * of day is not before 10:00 that day.
	 */
	public int GetMonthsSinceFirstRunDate ( DateTime Date )
	{
		int Count=0;
		DateTime FirstRunDate = GetFirstRunDate();
		FirstRunDate.SetEndOfDay();
		
		while ( FirstRunDate.before(Date) ) {
			FirstRunDate.add( Calendar.MONTH, 1);
			Count++;
		}
		
		return Count;
	} 
	    
    /**
     * Finds the start of the most recent occurrence: moves to the chosen day in Date's month (or
     * an earlier month long enough), then steps back by the months left over from the interval.
     * Example: interval 3, first run 5 Jan, Date 20 Jun: 5 Jun is 5 months on, 5 mod 3 = 2, so the
     * result is 5 Apr at the start time. Returns null for a null Date or a candidate on or before
     * the start of the first run day.
     */
    public DateTime GetLastTimeRan ( DateTime Date )
    {
		DateTime ClosestDate = null;
	
        if (Date != null) {
			ClosestDate = (DateTime) Date.clone();
            // Example: day 31 with Date in April steps back to March, because setting day 31 in
            // April would roll over into May.
            while ( ClosestDate.GetDaysInMonth() < GetDayOfMonth()) {
                ClosestDate.add(Calendar.MONTH, -1);
            }
		
			ClosestDate.set( Calendar.DAY_OF_MONTH, GetDayOfMonth() );
            
            DateTime TestDate = GetFirstRunDate();
            TestDate.SetBeginningOfDay();
			if ( ClosestDate.after(TestDate) ) {
				int Months=0;
				if (GetDaysToSkip() > 0)
					Months = (GetMonthsSinceFirstRunDate(ClosestDate) % GetDaysToSkip());
				
				ClosestDate.add ( Calendar.MONTH, -Months);
		        
				// Only the time of day is taken from the start time; the date stays as computed.
				ClosestDate.set( Calendar.HOUR_OF_DAY, GetStartTime().get(Calendar.HOUR_OF_DAY) );
				ClosestDate.set( Calendar.MINUTE, GetStartTime().get(Calendar.MINUTE) );
				ClosestDate.set( Calendar.SECOND, GetStartTime().get(Calendar.SECOND) );
				ClosestDate.set( Calendar.MILLISECOND, GetStartTime().get(Calendar.MILLISECOND) );
			}
			else
				return null;
		}
		
		return ClosestDate;
    }

	/**
	 * Returns the start of occurrence number Count, counting the first run as 1; Count 0 returns
	 * the first run date and a negative Count returns null.
	 */
	public DateTime GetDateOccurrenceRan ( int Count )
	{
		DateTime DateResult = null;
		
		if (Count >= 1) 
		{
			DateResult = this.GetFirstRunDate();
			
			int x = 1;
			while ( x != Count ) {
				DateResult.add( Calendar.MONTH, this.GetDaysToSkip() );
			
				// Calendar.add clamps the day, so 31 Jan plus one month lands on the last day of
				// February; this loop then moves on to March, and the set below restores day 31.
				while (DateResult.GetDaysInMonth() < this.GetDayOfMonth()) {
					DateResult.add(Calendar.MONTH, 1);
				}
				DateResult.set(Calendar.DAY_OF_MONTH, this.GetDayOfMonth());
				x++;
			}
            DateResult.set( Calendar.HOUR_OF_DAY, GetStartTime().get(Calendar.HOUR_OF_DAY) );
			DateResult.set( Calendar.MINUTE, GetStartTime().get(Calendar.MINUTE) );
			DateResult.set( Calendar.SECOND, GetStartTime().get(Calendar.SECOND) );
			DateResult.set( Calendar.MILLISECOND, GetStartTime().get(Calendar.MILLISECOND) );	
		}
		else if (Count == 0)
		{
			DateResult = this.GetFirstRunDate();
		}
		
		return DateResult;
	}
    
    public String GetType ()
    {
		return "Monthly";
    }    
    
    /**
     * Accepts 1 to 31; a day beyond a month's length is handled by the month-skipping loops in the
     * scheduling methods.
     */
    public void SetDayOfMonth (int DayOfMonth)
		throws UIException
    {
		if (DayOfMonth > 31)
			throw new UIException("Invalid Day Of Month.");
		if (DayOfMonth < 1)
			throw new UIException("Invalid Day Of Month");
		
		m_nDayOfMonth = DayOfMonth;
		Save();
    }
    
    public int GetDayOfMonth ()
    {
		return m_nDayOfMonth;
    }

	/**
	 * Steps forward one day at a time from the effective date (already at start of day) to the
	 * first date whose day of month matches, the effective date itself included. Example:
	 * effective 20 Mar, day 5 gives 5 Apr at the start time.
	 */
	public DateTime GetFirstRunDate()
	{
		DateTime DateResult = (DateTime) this.GetEffectiveDate().clone();

        while ( DateResult.get(Calendar.DATE) != m_nDayOfMonth) {
            DateResult.add(Calendar.DAY_OF_YEAR, 1);
        }
        DateResult.set( Calendar.HOUR_OF_DAY, this.GetStartTime().get(Calendar.HOUR_OF_DAY) );
        DateResult.set( Calendar.MINUTE, this.GetStartTime().get(Calendar.MINUTE) );
        DateResult.set( Calendar.SECOND, this.GetStartTime().get(Calendar.SECOND) );
        DateResult.set( Calendar.MILLISECOND, this.GetStartTime().get(Calendar.MILLISECOND) );
        
		return DateResult;
	}
	
	/**
	 * Replaces the base millisecond calculation with a month count: the effective date is moved to
	 * TestDate's day and time, then advanced a month at a time while still before TestDate.
	 * Example: effective 1 Jan, TestDate 15 Mar 10:00 gives 2.
	 */
	public int GetDaysSinceEffectiveDate(DateTime TestDate)
	{
		int Count = 0;
		DateTime MonthlyTime = (DateTime) this.GetEffectiveDate().clone();
		MonthlyTime.set( Calendar.HOUR_OF_DAY, TestDate.get(Calendar.HOUR_OF_DAY) );
		MonthlyTime.set( Calendar.MINUTE, TestDate.get(Calendar.MINUTE) );
		MonthlyTime.set( Calendar.SECOND, TestDate.get(Calendar.SECOND) );
		MonthlyTime.set( Calendar.MILLISECOND, TestDate.get(Calendar.MILLISECOND) );
		
		MonthlyTime.set( Calendar.DATE, TestDate.get(Calendar.DATE) );
		
		while (MonthlyTime.before(TestDate))
		{
			MonthlyTime.add( Calendar.MONTH, 1);
			Count++;
		}
	    return Count;
	}
	
	/**
	 * Counts monthly steps from the first run date until a step is not before Date, then divides
	 * by the interval with integer division. Example: first run 5 Jan, Date 10 Apr, interval 2:
	 * the steps reach 5 May after 4 counts, giving 2. A Date on or before the first run gives 0.
	 */
	public int GetTimesRan(DateTime Date)
	{
        int TimesRan=0;

        DateTime MomentToDate = this.GetFirstRunDate();
        while (MomentToDate.before(Date))
        {
            MomentToDate.add(Calendar.MONTH, 1);
            while (MomentToDate.GetDaysInMonth() < GetDayOfMonth())
            {
                MomentToDate.add(Calendar.MONTH, 1);
            }

            TimesRan++;
        }

        return (TimesRan/GetDaysToSkip());
	}


	/**
	 * Writes the shared fields first, then the day of month; write errors are logged and not
	 * rethrown.
	 */
	public void toFlatFile(BufferedWriter out)
	{
		try	{
			super.toFlatFile(out);
			out.write (";DAY_OF_MONTH; " + m_nDayOfMonth);
			out.newLine();
		}
		catch(Exception e) {
			Global.LogException("RecurringTime: Unable To Write Flat Data File : "+e.toString());
		}
	}
}
