/*
 * Holds the shared settings of a recurring disable window (effective date, end count, end date,
 * interval, duration in hours, start time and all-day flag) and answers questions about a given
 * moment from them. Subclasses supply the calendar arithmetic through four abstract methods.
 * IsEffective, IsActive, GetIsActiveOnDay and GetMonthActivity combine those answers with
 * GetStopTime, which adds the duration to an occurrence start. GetMonthActivity calls
 * GetIsActiveOnDay for each day, which first checks IsEffective and then tests the window of the
 * last occurrence. Every setter stores its value and then calls Save, and toFlatFile writes the
 * fields as ";KEY; value" lines that subclasses extend.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Calendar;

/*****************************************************************************
**    RecurringTime Class
*****************************************************************************/

public abstract class RecurringTime extends TimeBase implements Serializable
{
    /*****************************************************************
    ** CONSTANTS
    *****************************************************************/
	public static final long serialVersionUID = 5635695674499140018L;
     
    /*****************************************************************
    ** PRIVATE VARIABLES
    *****************************************************************/
    private DateTime m_dEffectiveDate = null;
    /**
     * -1 means no limit on the number of occurrences; IsEffective skips the count test for it.
     */
    private int      m_nEndAfterCount = -1;
    /**
     * Null means no end date.
     */
    private DateTime m_dEndAtDate = null;
    private int      m_nDurationInHours = 1;
    /**
     * Interval between runs in the unit the subclass uses: months for the monthly subclass, days
     * (weeks times 7) for the weekly one.
     */
    private int      m_nDaysToSkip = 1;
    /**
     * The subclasses take only its time of day when building occurrences; its date part is not
     * used there.
     */
    private DateTime m_dStartTime = new DateTime();
    boolean m_bAllDay = false;
    
    /*****************************************************************
    ** ABSTRACT METHODS
    *****************************************************************/
	abstract public int GetTimesRan ( DateTime TestDate );
	abstract public String GetType (); 
	abstract public DateTime GetDateOccurrenceRan(int Count);
	abstract public DateTime GetLastTimeRan (DateTime TestDate);
    
    /*****************************************************************
    ** PUBLIC METHODS
    *****************************************************************/
	
    public RecurringTime( 
        DateTime EffectiveDate,
        int EndAfterCount,
        DateTime EndAtDate,
        int DaysToSkip,
        String Name,
        int DurationInHours,
        DateTime StartTime,
		boolean allDayFiltering)		
		throws UIException
    {
		// SetAllDay runs last so that an all-day window overrides the start time and duration set
		// just before it; run earlier, its 24 hours would be overwritten by SetDuration.
		super(Name);
		SetStartTime(StartTime);
		SetEffectiveDate (EffectiveDate);
		SetEndDate (EndAtDate);
		SetEndAfterCount (EndAfterCount);
        SetDaysToSkip(DaysToSkip);
        SetDuration(DurationInHours);
        SetAllDay(allDayFiltering);
    }
    
    /**
     * Turning the flag on forces a midnight start and a 24-hour duration; turning it off leaves
     * both as they are.
     */
    public void SetAllDay(boolean allDay)
    throws UIException
    {
    	m_bAllDay = allDay;
    	
    	if(m_bAllDay)
    	{
    		m_dStartTime.SetBeginningOfDay();
    		m_nDurationInHours = 24;
    	}
    	Save();
    }
    
    public boolean GetAllDay()
    {
    	return m_bAllDay;
    }
    
    public void SetDuration(int dur)
        throws UIException
    {
        // Durations are whole hours, at least 1.
        if (dur < 1)
            throw new UIException("Invalid Duration.");
        
        m_nDurationInHours = dur;
        Save();
    }
    
    public int GetDuration()
    {
        return m_nDurationInHours;
    }
    
    public void SetDaysToSkip(int dyskp)
	throws UIException
    {
		if (dyskp < 1)
			throw new UIException("Invalid Recur Value.");
        
		m_nDaysToSkip = dyskp;
		Save();
    }
    
    public int GetDaysToSkip()
    {
        return m_nDaysToSkip;
    }

	/**
	 * Counts whole 24-hour periods from the start of the effective day, truncated toward zero; 36
	 * hours gives 1, and a TestDate before the effective date gives 0 or less.
	 */
	public int GetDaysSinceEffectiveDate (DateTime TestDate)
	{		
		long Time = TestDate.GetMillis() - m_dEffectiveDate.GetMillis();
		int Days = (int)(Time / 86400000L);

		return Days;
	}
	
	public int GetTimesStarted ( DateTime TestDate ) 
	{
		return (GetTimesRan( TestDate ) + 1);
	}
	
	/**
	 * Example: a 22:00 start with a 4-hour duration stops at 02:00 the next day; a null start
	 * gives null.
	 */
	public DateTime GetStopTime ( DateTime StartTime )
	{
		DateTime StopTime = null;
		
	    if (StartTime != null) {
	        StopTime = (DateTime) StartTime.clone();
	        StopTime.add(Calendar.HOUR_OF_DAY, this.GetDuration());
	    }
	        
	    return StopTime;
	}

	/**
	 * A moment is effective from the start of the effective day onward. Once the end count is
	 * reached, it stays effective until the end of the day on which the last counted occurrence
	 * stops. An end date, stored at the start of its day, ends effectiveness for any later moment,
	 * later times on that same day included.
	 */
	public boolean IsEffective (DateTime TestDate)
	{
		boolean bIsEffective = false;
		if (TestDate.after(this.m_dEffectiveDate) || TestDate.equals(this.m_dEffectiveDate)) {
			bIsEffective = true;
		
			if ( m_nEndAfterCount != -1 && GetTimesRan(TestDate) >= m_nEndAfterCount ) {
				bIsEffective = false;

			    DateTime StopDate = GetStopTime(GetDateOccurrenceRan(m_nEndAfterCount));
                
                StopDate.SetEndOfDay();

                if (TestDate.before(StopDate) || TestDate.equals(StopDate))
                {
                    bIsEffective = true;
                }
			}
            
			if (this.m_dEndAtDate != null && TestDate.after(this.m_dEndAtDate))
				bIsEffective = false;
		}
		
		return bIsEffective;
	}

	/**
	 * Returns 0, 1 or 2 for the day holding Date, judged only against the window of the most
	 * recent occurrence from GetLastTimeRan.
	 */
	public int GetIsActiveOnDay (DateTime Date)
	{
		int Active = 0; 
        if (Date != null && this.IsEffective(Date))
        {
            DateTime Start = this.GetLastTimeRan(Date);
            DateTime Stop = this.GetStopTime(Start);
                    
            if (Start != null && Stop != null)
            {
                DateTime QueryStart = (DateTime) Date.clone();
                DateTime QueryStop = (DateTime) Date.clone();
                QueryStart.SetBeginningOfDay();
                QueryStop.SetEndOfDay();
		        
                DateTime StartDay = (DateTime) Start.clone();
                DateTime StopDay = (DateTime) Stop.clone();
                // Backing off 1 ms keeps a window that ends exactly at midnight from marking the
                // next day: a 22:00 start for 2 hours stops at 00:00, so StopDay becomes the end
                // of the start day.
                StopDay.add(Calendar.MILLISECOND, -1);
                StartDay.SetBeginningOfDay();
                StopDay.SetEndOfDay();
			
                // 1: active for the whole day, 2: active for part of the day.
                if ((Start.before(QueryStart) || Start.equals(QueryStart)) &&
                    (Stop.after(QueryStop) || Stop.equals(QueryStop)))
                {
                    Active = 1;
                }
                else if (Date.IsBetweenOrEqual(StartDay, StopDay))
                {
                    Active = 2;
                }
			}
		}		
		return Active;		
	}

	/**
	 * Returns false only while Date lies inside the most recent occurrence window, bounds
	 * included; a null Date, an ineffective Date or no occurrence yet all give true.
	 */
	public boolean IsActive (DateTime Date)
	{
		boolean Active = true;
		
        if (Date != null && this.IsEffective(Date))
        {
            DateTime Start = this.GetLastTimeRan(Date);
            DateTime Stop = this.GetStopTime(Start);
                    
            if (Start != null && Stop != null)
            {
                if (Date.IsBetweenOrEqual(Start, Stop))
                    Active = false;
            }
		}		
		return Active;
	}
	
	/**
	 * Month is the zero-based Calendar month. The result has 32 slots indexed by day minus one,
	 * each holding the GetIsActiveOnDay code; slots past the month's length, or all slots when
	 * GetMonthString does not know the month, stay 0.
	 */
	public int[] GetMonthActivity (int Month, int Year)
	{
		String MonthName = DateTime.GetMonthString(Month);
		int Active = 0;
		
		int OutMonth[] = new int[32];

		if (MonthName != null) {	
			// The probe keeps the current time of day, which the effectiveness and window tests in
			// GetIsActiveOnDay then use for each day.
			DateTime NewDate = new DateTime();
			NewDate.set(Calendar.YEAR, Year);
			NewDate.set(Calendar.MONTH, Month);
	        NewDate.set(Calendar.DAY_OF_MONTH, 1);

			while (NewDate.get(Calendar.MONTH) == Month) {
				Active = this.GetIsActiveOnDay(NewDate);
				OutMonth[NewDate.get(Calendar.DAY_OF_MONTH) - 1] = Active;
				NewDate.add(Calendar.DAY_OF_YEAR, 1);
			}
		}
				
		return OutMonth;		
	}
	
	public int GetEndAfterCount()
    {
		return m_nEndAfterCount;
    }
	
	public DateTime GetEffectiveDate()
    {
		return m_dEffectiveDate;
    }
	
	public DateTime GetEndAtDate()
    {
		return m_dEndAtDate;
    }
	
	public void SetEffectiveDate (DateTime EffectiveDate)
		throws UIException
    {
		// The effective date is copied and truncated to the start of its day, so IsEffective
		// treats that whole day as effective.
		if (EffectiveDate == null)
			throw new UIException("Invalid Effective Date.");
        
		m_dEffectiveDate = (DateTime) EffectiveDate.clone();
        m_dEffectiveDate.SetBeginningOfDay();
		Save();
    }
	
	public void SetEndAfterCount (int EndAfterCount)
		throws UIException
    {
		// Allows -1 (no limit), 0 and any positive count.
		if (EndAfterCount < -1)
			throw new UIException("Invalid End After Count.");		
		
		m_nEndAfterCount = EndAfterCount;
		Save();
    }
	
	public void SetStartTime (DateTime StartTime)
		throws UIException
    {
		if (StartTime == null)
			throw new UIException("Invalid Start Time.");

		m_dStartTime = (DateTime) StartTime.clone();
        //Clear seconds and milliseconds so that a whole-day 
        //recurring disable range is not dropped by a stray 
        //seconds value in the start time. 
        m_dStartTime.set(Calendar.SECOND,0);
        m_dStartTime.set(Calendar.MILLISECOND,0);
        
		Save();
    }
	
	public DateTime GetStartTime ()
	{
		return (m_dStartTime);
	}
	
	/**
	 * Null clears the end date; otherwise a copy truncated to the start of its day is kept.
	 */
	public void SetEndDate (DateTime EndDate)
    {
		if ( EndDate != null ) {
			m_dEndAtDate = (DateTime) EndDate.clone();
            m_dEndAtDate.SetBeginningOfDay();
        }
		else
			m_dEndAtDate = null;
        
		Save();
    }
	
	
	/**************************************************************************
	*   toFlatFile
	**************************************************************************/
	public void toFlatFile(BufferedWriter out)
	{
		// Lines are written in a fixed order, and a null date writes its key with an empty value.
		// Any exception stops writing at that point and is logged, so the output may be partial.
		try	{
			out.write (";TYPE; " + this.GetType());
			out.newLine();
			
			out.write (";TIME_NAME; " + this.GetName());
			out.newLine();
			
			String StartTime = null;
			
			if ( m_dEffectiveDate != null ) {
				StartTime = m_dEffectiveDate.FormatFlatFileTime();
				out.write (";EFFECTIVE_DATE; " + StartTime);
				out.newLine();
			}
			else {
				out.write (";EFFECTIVE_DATE; ");
				out.newLine();
			}

			if ( m_dEndAtDate != null ) {
				StartTime = m_dEndAtDate.FormatFlatFileTime();
				out.write (";END_DATE; " + StartTime);
				out.newLine();
			}
			else {
				out.write (";END_DATE; ");
				out.newLine();
			}

			out.write (";END_AFTER_COUNT; " + this.m_nEndAfterCount);
		    out.newLine();

			out.write (";DURATION; " + m_nDurationInHours);
		    out.newLine();
		
			out.write (";SKIP; " + m_nDaysToSkip);
		    out.newLine();        

			if (m_dStartTime != null) {
				StartTime = m_dStartTime.FormatFlatFileTime();
				out.write (";START_TIME; " + StartTime);
			    out.newLine();
			}
			else {
				out.write (";START_TIME; ");
				out.newLine();
			}
		}
		catch(Exception e) {
			Global.LogException("RecurringTime: Unable To Write Flat Data File : "+e.toString());
		}
	}
}
