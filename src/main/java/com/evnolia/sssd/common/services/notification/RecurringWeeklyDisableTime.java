/*
 * Schedules a disable window on a set of weekdays, repeating every N weeks, with the interval
 * passed to the base class as N times 7 days. The weekdays are kept as name strings and matched
 * through DateTime.GetDayString in IsDayInList. GetFirstRunDate finds the first listed weekday on
 * or after the effective date. GetLastTimeRan uses FindClosestDay and GetDaysSinceFirstRunDate to
 * step back into the last period, GetDateOccurrenceRan walks forward week by week, and GetTimesRan
 * counts whole periods plus a remainder. toFlatFile appends the day list after the shared fields.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public class RecurringWeeklyDisableTime extends RecurringTime implements Serializable
{
    /*************************************************************************
    ** PRIVATE FIELDS
    *************************************************************************/
    private Vector m_vDays = null;
    
    public static final long serialVersionUID = 4790799485819633661L;
        
    /*************************************************************************
    ** PUBLIC METHODS
    *************************************************************************/
	
	public RecurringWeeklyDisableTime (
        DateTime StartTime,
        int Duration,
        int WeeksToSkip,
        DateTime EffectiveDate,
        Vector Days,
        int EndAfterCount,
        DateTime EndDate,
        String Name )
        throws UIException
    {
        // A WeeksToSkip below 1 gives an interval below 1, which the base setter rejects; the days
        // are set after the base, so m_vDays is still null while the base constructor runs.
        super ( EffectiveDate, EndAfterCount, EndDate, (WeeksToSkip * 7), Name, Duration, 
                StartTime, false );
        
        SetDays (Days);
    }
	
    public RecurringWeeklyDisableTime (
        DateTime StartTime,
        int Duration,
        int WeeksToSkip,
        DateTime EffectiveDate,
        Vector Days,
        int EndAfterCount,
        DateTime EndDate,
        String Name,
		boolean allDay )
        throws UIException
    {
        super ( EffectiveDate, EndAfterCount, EndDate, (WeeksToSkip * 7), Name, Duration, 
                StartTime, allDay );
        
        SetDays (Days);
    }
    
	/**
	 * Undoes the times-7 applied in the constructors.
	 */
	public int GetWeeksToSkip()
    {
        return (super.GetDaysToSkip() / 7);
    }
	
	/**
	 * Counts whole 24-hour periods, truncated toward zero, from the first run of the nearest
	 * listed weekday at or before Date's weekday.
	 */
	public int GetDaysSinceFirstRunDate (DateTime Date)
	{	
		DateTime FirstRunDate = this.GetFirstRunDate(FindClosestDay(Date.get(Calendar.DAY_OF_WEEK)));

		long Time = Date.GetMillis() - FirstRunDate.GetMillis();
		int Days = (int)(Time / 86400000L);

		return Days;
	} 
	
	/**
	 * Starting at Day in the current week, steps back one weekday at a time until a listed one is
	 * found. Example: list Monday and Thursday, Day Saturday: Saturday and Friday miss, so
	 * Thursday is returned. Values below SUNDAY are left to the lenient calendar, and the test
	 * reads the weekday it resolves to.
	 */
	public int FindClosestDay (int Day) 
	{
		DateTime Date = new DateTime();
		boolean FoundDay = false;
		int Offset = 0;
		Date.set(Calendar.DAY_OF_WEEK, Day);

		while (!FoundDay) {
			if (!IsDayInList(Date.get(Calendar.DAY_OF_WEEK))) {
				Offset++;
				Date.set(Calendar.DAY_OF_WEEK, (Day - Offset));
			}
			else
				FoundDay = true;
		}
		Day = Date.get(Calendar.DAY_OF_WEEK);
		return Day;
	}
	    
	/**
	 * Returns the start of the most recent occurrence, or null for a null Date or a Date not after
	 * the start of the first run day. Example: weekly on Monday and Thursday, start 09:00, Date
	 * Saturday 10:00: the nearest listed day is Thursday, and 16 days since the first Thursday run
	 * give 16 mod 7 = 2, so the result is Thursday 09:00. With a 14-day interval in an off week,
	 * the remainder reaches back to the on-week Thursday.
	 */
	public DateTime GetLastTimeRan ( DateTime Date )
	{
		DateTime OutDate = null;
		
		if (Date != null) {
            DateTime FirstRun = GetFirstRunDate ();
            FirstRun.SetBeginningOfDay();
			if ( Date.after ( FirstRun ) )
			{
				int Days=0;
				
				OutDate = (DateTime)Date.clone();
				if (GetDaysToSkip() > 0)
					Days = (GetDaysSinceFirstRunDate(OutDate) % GetDaysToSkip());
                
				OutDate.add(Calendar.DAY_OF_YEAR, (Days * -1));

                OutDate.set( Calendar.HOUR_OF_DAY, GetStartTime().get(Calendar.HOUR_OF_DAY) );
                OutDate.set( Calendar.MINUTE, GetStartTime().get(Calendar.MINUTE) );
                OutDate.set( Calendar.SECOND, GetStartTime().get(Calendar.SECOND) );
                OutDate.set( Calendar.MILLISECOND, GetStartTime().get(Calendar.MILLISECOND) );
			}
		}

		return OutDate;
	}
	
	/**
	 * Count 1 or less returns the first run date. Otherwise the method scans the rest of the first
	 * run's week day by day. From the next Sunday it jumps interval minus 7 days over any off
	 * weeks and scans each Sunday-to-Saturday week, returning the date at which the listed-day
	 * count reaches Count. Example: first run Monday, days Monday and Thursday, Count 2 gives that
	 * Thursday.
	 */
	public DateTime GetDateOccurrenceRan ( int Count )
	{
		DateTime OutDate = null;
		
		if ( Count > 1 ) {
			OutDate = (DateTime)this.GetFirstRunDate().clone();
			int i=1;
			// OldDay tracks the weekday of OutDate after the add below, so the two stay in step
			// through Saturday.
			for (int OldDay=(OutDate.get(Calendar.DAY_OF_WEEK)+1);OldDay <= DateTime.SATURDAY;OldDay++)
			{
				OutDate.add ( Calendar.DAY_OF_YEAR, 1 );
				if (this.IsDayInList(OldDay))
				{
					i++;
					if ( i == Count )
						return OutDate;
				}
			}

			//BUMP OUT DATE TO SUNDAY.
			OutDate.add ( Calendar.DAY_OF_YEAR, 1 );
			// Each pass ends with OutDate on the following Sunday, ready for the next skip.
			while ( i < Count )
			{
				OutDate.add ( Calendar.DAY_OF_YEAR, (this.GetDaysToSkip() - 7) );
				
				for (int x=DateTime.SUNDAY;x<=DateTime.SATURDAY;x++)
				{
					if (this.IsDayInList(OutDate.get(Calendar.DAY_OF_WEEK)))
					{
						i++;
						if (i == Count)
							return OutDate;
					}
					OutDate.add ( Calendar.DAY_OF_YEAR, 1 );
				}
			}
		}
		else
		{
			OutDate = (DateTime)this.GetFirstRunDate().clone();
		}
		
		return ( OutDate );
	}
    
	public String GetType ()
	{	
		return "Weekly";
	}
	
	/**
	 * A null or empty list is rejected; a copy of the vector is kept.
	 */
	public void SetDays (Vector Days)
		throws UIException
    {
		if (Days == null) 
			throw new UIException("Invalid Day(s).");
		
		if (Days.size() < 1)
			throw new UIException("No Days Were Selected.");
		
        m_vDays = (Vector) Days.clone();
			
		Save();
    }
	
	public Vector GetDays ()
	{
		return m_vDays;
	}
	
	/**
	 * Moves forward from the effective date to weekday Day; a Day that GetDayString does not
	 * recognise leaves the effective date unchanged. The time comes from the start time in both
	 * cases.
	 */
	public DateTime GetFirstRunDate (int Day)
	{
		DateTime DateResult = (DateTime) GetEffectiveDate().clone();
					
		if (DateTime.GetDayString (Day) != null) {
			while (DateResult.get ( Calendar.DAY_OF_WEEK) != Day)
				DateResult.add ( Calendar.DAY_OF_YEAR, 1 );
		}
        
        DateResult.set( Calendar.HOUR_OF_DAY, GetStartTime().get(Calendar.HOUR_OF_DAY) );
        DateResult.set( Calendar.MINUTE, GetStartTime().get(Calendar.MINUTE) );
        DateResult.set( Calendar.SECOND, GetStartTime().get(Calendar.SECOND) );
        DateResult.set( Calendar.MILLISECOND, GetStartTime().get(Calendar.MILLISECOND) );
			
		return DateResult;
	}
	
	/**
	 * Returns the first date on or after the effective date whose weekday is listed, at the start
	 * time.
	 */
	public DateTime GetFirstRunDate ()
	{
		DateTime DateResult = (DateTime) this.GetEffectiveDate().clone();

        while (!this.IsDayInList(DateResult.get(Calendar.DAY_OF_WEEK))) {
            DateResult.add ( Calendar.DAY_OF_YEAR, 1 );
        }
        DateResult.set( Calendar.HOUR_OF_DAY, this.GetStartTime().get(Calendar.HOUR_OF_DAY) );
        DateResult.set( Calendar.MINUTE, this.GetStartTime().get(Calendar.MINUTE) );
        DateResult.set( Calendar.SECOND, this.GetStartTime().get(Calendar.SECOND) );
        DateResult.set( Calendar.MILLISECOND, this.GetStartTime().get(Calendar.MILLISECOND) );
        
		return DateResult;
	}
	
	
	/**
	 * Counts occurrences from the whole days since the first run: full periods times the number of
	 * listed days, plus each listed weekday whose offset from the first run's weekday is less than
	 * the leftover days. Example: first run Monday, days Monday and Thursday, weekly, Date 10 days
	 * later: 1 period gives 2, and remainder 3 adds Monday (offset 0) but not Thursday (offset 3),
	 * so 3.
	 */
	public int GetTimesRan(DateTime Date)
	{
		DateTime FirstRunDate = this.GetFirstRunDate();
		
		long Days = (Date.GetMillis() - FirstRunDate.GetMillis()) / 86400000;
		
		// The long division runs before the widening to double, so only whole periods are kept.
		double nPeriods = Days / this.GetDaysToSkip();
		
		int Count = 0;
		// Before the first run Days is negative: this test skips the periods and the negative
		// remainder matches no weekday, so the result is 0.
		if (nPeriods > 0.0)
			Count = ((int)nPeriods) * m_vDays.size();
		
		double nRemainder = Days % this.GetDaysToSkip();
		
		Iterator itActiveDays = m_vDays.iterator();
		while ( itActiveDays.hasNext() ) {
			int Day = DateTime.GetDayInt((String)itActiveDays.next());
			// A day before the first run's weekday falls that many days later in the period.
			if (((Day - GetFirstRunDate().get(Calendar.DAY_OF_WEEK) + 7) % 7) < nRemainder)
				Count++;
		}
			
		return Count;
	}
	
	
    /**
     * Converts the weekday number to its name and compares it by exact string equality with each
     * stored name.
     */
    public boolean IsDayInList(int DayOfWeek)
    {
        boolean bFound = false;
        
        String Day = null;
        Iterator itDays = m_vDays.iterator();
            
        Day = DateTime.GetDayString(DayOfWeek);
                    
        while ( itDays.hasNext() ) {
            String Test = (String) itDays.next();
            if ( Day.equals(Test) ) {
                bFound = true;
                break;
            }   
        }
            
        return bFound;
    }

	
	/**
	 * Writes the shared fields first, then the days as each name followed by a semicolon.
	 */
	public void toFlatFile(BufferedWriter out)
	{
		try	{
			super.toFlatFile(out);
			
			String strDays = new String();
			Iterator itr = this.GetDays().iterator();
			while ( itr.hasNext() ) {
				String Day = (String) itr.next();
				strDays += (Day + ";");
			}
			
			out.write (";DAYS; " + strDays);
			out.newLine();
		}
		catch(Exception e) {
			Global.LogException("RecurringTime: Unable To Write Flat Data File : "+e.toString());
		}
	}
}
