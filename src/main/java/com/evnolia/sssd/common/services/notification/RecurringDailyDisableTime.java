package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This class represents a recurring time with respect to the Program object that this
 * object belongs to. This recurring time represents exclude times that occur and is
 * used to disable notification that would otherwise occur.
 */
public class RecurringDailyDisableTime extends RecurringTime implements Serializable
{
// Public Constants
	public static final long serialVersionUID = 7020070094690136639L;
// Constructor/Destructor
	/** 
	* This method is the constructor for the RecurringDailyDisableTime object that represents the start
	* time and stop daily with respect to a Program object and is used to tell the system to ignore
	* alerts that fall during this time range.
	* 
	* @param  DateTime dttEffectiveDate - the date at which this recurring time takes effect.
	* @param  int 	   nEffectiveCount - the number of occurrences after which this recurring time ends (-1 for none).
	* @param  int	   nDaysToSkip - the number of days between occurrences.
	* @param  DateTime dttStartTime - contains the start time to record.
	* @param  int	   nHoursToStop - the number of hours from the start time when this recurring time will
	*								 no longer be in effect.
    * @param  DateTime dttStopTime - contains the end time to record (needed for displaying on UI)
    * @param  Sring	   strName - contains a unique name to identify this daily time.
	*
	* @exception UIException thrown by the RecurringTime constructor.
	*/
	public RecurringDailyDisableTime( 
		DateTime dttEffectiveDate,
		int 	 nEffectiveCount,
		int 	 nDaysToSkip,
		DateTime dttStartTime,
		int 	 nHoursToStop,
		DateTime dttStopTime,
		String	 strName ) throws UIException
	{
		// Passes false as the last argument; use the eight-argument constructor to set it.
		super( dttEffectiveDate, nEffectiveCount, dttStopTime, nDaysToSkip, strName, nHoursToStop, dttStartTime, false );
	}
//--
	/**
	* This method is the constructor for the RecurringDailyDisableTime object that represents the start
	* time and stop daily with respect to a Program object and is used to tell the system to ignore
	* alerts that fall during this time range.
	* 
	* @param  DateTime dttEffectiveDate - the date at which this recurring time takes effect.
	* @param  int 	   nEffectiveCount - the number of occurrences after which this recurring time ends (-1 for none).
	* @param  int	   nDaysToSkip - the number of days between occurrences.
	* @param  DateTime dttStartTime - contains the start time to record.
	* @param  int	   nHoursToStop - the number of hours from the start time when this recurring time will
	*								 no longer be in effect.
    * @param  DateTime dttStopTime - contains the end time to record (needed for displaying on UI)
    * @param  Sring	   strName - contains a unique name to identify this daily time.
    * @param  boolean  bAllDay - is this an all-day recurring time.
	*
	* @exception UIException thrown by the RecurringTime constructor.
	*/
	public RecurringDailyDisableTime( 
		DateTime dttEffectiveDate,
		int 	 nEffectiveCount,
		int 	 nDaysToSkip,
		DateTime dttStartTime,
		int 	 nHoursToStop,
		DateTime dttStopTime,
		String	 strName,
		boolean  bAllDay ) throws UIException
	{
		super( dttEffectiveDate, nEffectiveCount, dttStopTime, 
				nDaysToSkip, strName, nHoursToStop, dttStartTime, bAllDay );
	}
//--
	public String GetType()
	{
		return "Daily";
	}
	
	public int GetTimesRan( DateTime dttDate )
	{
		// Integer division, so partial periods are dropped: 10 days with a skip of 3 gives 3. A
		// skip of 0 throws ArithmeticException.
		int nTimesRan = GetDaysSinceEffectiveDate( dttDate ) / GetDaysToSkip();
		return nTimesRan;
	}
	
	public DateTime GetLastTimeRan( DateTime dttDate )
	{
		DateTime dttReturn = null;
		int		 nDaysBack;
		
		if ( dttDate != null )
		{
			dttReturn = (DateTime)dttDate.clone();
			
			nDaysBack = 0;
			// With a skip of 0 or less the date is not shifted. With 10 days since and a skip of
			// 3, the remainder is 1, so it steps back one day.
			if ( GetDaysToSkip() > 0 )
			{
				long lngDaysSince = GetDaysSinceEffectiveDate( dttReturn );
				nDaysBack = (int)lngDaysSince % GetDaysToSkip();
			}
			
			dttReturn.add( Calendar.DAY_OF_YEAR, -nDaysBack );
			// Keeps the date but replaces the time of day with the start time, down to the
			// millisecond.
			dttReturn.set( Calendar.HOUR_OF_DAY, GetStartTime().get( Calendar.HOUR_OF_DAY ) );
			dttReturn.set( Calendar.MINUTE, GetStartTime().get( Calendar.MINUTE ) );
			dttReturn.set( Calendar.SECOND, GetStartTime().get( Calendar.SECOND ) );
			dttReturn.set( Calendar.MILLISECOND, GetStartTime().get( Calendar.MILLISECOND ) );
		}
		
		return dttReturn;
	}
	
	public DateTime GetDateOccurrenceRan( int nOccurrence )
	{
		DateTime dttReturn = null;
		
		// Occurrences are counted from 1; 0 means before the first occurrence.
		if ( nOccurrence >= 1 )
		{
			dttReturn = (DateTime)GetEffectiveDate().clone();
			// Adds the skip (nOccurrence - 1) times. Occurrence 3 with a skip of 2 lands 4 days
			// after the effective date.
			for ( int nCnt = 1; nCnt != nOccurrence; nCnt ++ )
			dttReturn.add( Calendar.DAY_OF_YEAR, GetDaysToSkip() );

			dttReturn.set( Calendar.HOUR_OF_DAY, GetStartTime().get( Calendar.HOUR_OF_DAY ) );
			dttReturn.set( Calendar.MINUTE, GetStartTime().get( Calendar.MINUTE ) );
			dttReturn.set( Calendar.SECOND, GetStartTime().get( Calendar.SECOND ) );
			dttReturn.set( Calendar.MILLISECOND, GetStartTime().get( Calendar.MILLISECOND ) );
		}
		else if ( nOccurrence == 0 )
			dttReturn = (DateTime)GetEffectiveDate().clone();
		
		// Occurrence 0 returns the effective date without the start time applied. Negative
		// occurrences return null.
		return dttReturn;
	}
}
