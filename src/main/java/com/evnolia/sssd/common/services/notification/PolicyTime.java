package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;

/**
 * This class represents the time with respect to the policy object that this
 * object belongs to.
 */
public class PolicyTime implements Serializable
{
// Public Constants
	public static final long 	serialVersionUID = 2498381146357425321L;
// Private Member Variables
	private String 				m_strStartStop;
	/**
	 * Day of week is 1-7, hour 0-23, minute 0-59. The constructor does not enforce these ranges;
	 * IsValid checks them.
	 */
	private int					m_nDayOfWeek;
	private int					m_nHourOfDay;
	private int					m_nMinOfHour;
// Constructor/Destructor
	// Private Constructor
	private PolicyTime(){}

	/** 
	* This method is the constructor for the PolicyTime object that represents the start
	* and stop time with respect to an enable duration of a policy.
	* 
    * @param  String strType - contains an identifier noting whether this object represents
	* 						   a start or stop time.
    * @param  int	 iDayOfWeek - contains the day of the week for this time.
	* @param  int	 iHourOfDay- contains the hour of the day ( 0-23 ) for this time.
	* @param  int	 iMinOfHour - contains the minute of the hour ( 0-59 ) for this time.
	*/
	public PolicyTime( 	
		String	strType,
		int 	iDayOfWeek,
		int		iHourOfDay,
		int 	iMinOfHour )
	{
		m_strStartStop = strType;
		m_nDayOfWeek = iDayOfWeek;
		m_nHourOfDay = iHourOfDay;
		m_nMinOfHour = iMinOfHour;				
	}
//--

	/** 
	* This method is to compare two PolicyTime objects, and return a flag regarding
	* if the current PolicyTime object is greater than the one it is compared to.	
    * @param  PolicyTime p	- the PolicyTime to compare to.
	* @return boolean - true if current is great than (p), false otherwise.
	*/
	public boolean IsGreaterThan( PolicyTime p )
	{
		// Compares day, then hour, then minute; the start/stop type is ignored. Equal times and a
		// null p give false. (2,10,30) beats (2,10,15), but (1,23,59) does not beat (2,0,0).
		boolean bResult = false;	
				
		if( p != null )
		{
			if( m_nDayOfWeek > p.m_nDayOfWeek )
			bResult = true;
			else if( m_nDayOfWeek == p.m_nDayOfWeek )
			{
				if( m_nHourOfDay > p.m_nHourOfDay )
				bResult = true;
				else if( m_nHourOfDay >= p.m_nHourOfDay ) // Same Hour
				{
					if( m_nMinOfHour > p.m_nMinOfHour )
					bResult = true;
				}
			}					
		}	
		return bResult;
	}
//--		
	/** 
	* This method is to check for valid PolicyTime such as hour of day range of 
	* 0 to 23, and minute of hour range to be between 0 to 59. 

	* @return boolean - true if the day of the week is between 1 - 7 ( Sunday to 
	*  				   Saturday inclusive ). Return false otherwise.
	*/
	public boolean IsValid()
	{
		boolean bResult = false;
	
		// Both the day and the time of day must be in range for the time to be valid.
		if( IsValidDayOfWeek( GetDayOfWeek() ) &&
			( GetHourOfDay() < 24 ) && ( GetHourOfDay() > -1 ) &&
			( GetMinOfHour() < 60 ) && ( GetMinOfHour() > -1 ) ) 
		bResult = true;
		
		return bResult;
	}
//--
	/** 
	* This method is to check for valid day of week.

	* @return boolean - true if the day of the week is between 1 - 7 ( Sunday to 
	*  				   Saturday inclusive ). Return false otherwise.
	*/
	public boolean IsValidDayOfWeek( int iDayOfWeek )
	{
		boolean bResult = false;
	
		switch( iDayOfWeek )
		{
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			bResult = true;
		}
		
		return bResult;
	}
	
	/** 
	* This method is to compare two PolicyTime objects, and return a flag regarding
	* if the current PolicyTime object is the same as the one this object is
	* been compared to.	
    * @param  PolicyTime p	- the PolicyTime to compare to.
	* @return boolean - true if current is equal to (p), false otherwise.
	*/
	public boolean Equals( PolicyTime p )
	{
		boolean bResult = false;	
					
		// Unlike HasSameTime, this also compares the start/stop type, and m_strStartStop must be
		// non-null.
		if( ( p != null ) &&
			( m_nDayOfWeek	== p.m_nDayOfWeek ) &&
			( m_nHourOfDay	== p.m_nHourOfDay ) &&
			( m_nMinOfHour	== p.m_nMinOfHour ) &&
		    ( m_strStartStop.equals( p.m_strStartStop ) ) )
		{ 
			bResult = true; // Equal
		}
	
		return bResult;
	}	
//--		
	/** 
	* This method is to compare two PolicyTime objects, and return a flag regarding
	* if the current PolicyTime object exist at the same time point.	
    * @param  PolicyTime p	- the PolicyTime to compare to.
	* @return boolean - true if current is of equal time to (p), false otherwise.
	*/
	public boolean HasSameTime( PolicyTime p )
	{
		boolean bResult = false;	
					
		// The type is ignored here, so a start and a stop at the same point match.
		if( ( p != null ) &&
			( m_nDayOfWeek	== p.m_nDayOfWeek ) &&
			( m_nHourOfDay	== p.m_nHourOfDay ) &&
			( m_nMinOfHour	== p.m_nMinOfHour ) )
		bResult = true;
		
		return bResult;
	}
	/** 
	* This method is to get the type of the PolicyTime indication wheather this object
	* represent a start or stop time.
	* 
	* @return 	a String type.
	*/
	public String GetType() 		{ return m_strStartStop; }
//--
	/** 
	* This method is to get the day of the week for this time representation.
	* 
	* @return 	a int type (1-7).
	*/
	public int GetDayOfWeek() 		{ return m_nDayOfWeek; }
//--	
	/** 
	* This method is to get the hour of the day for this time representation.
	* 
	* @return 	a int type (0-23)
	*/
	public int GetHourOfDay() 		{ return m_nHourOfDay; }
//--	
	/** 
	* This method is to get the minute of the hour for this time representation.
	* 
	* @return 	a int type.(0-59)
	*/
	public int GetMinOfHour() 		{ return m_nMinOfHour; }
//--
	public String toString()
	{
		Integer iH = new Integer( m_nHourOfDay );
		String  strM = new Integer( m_nMinOfHour ).toString();
		// Minutes are padded to two digits but hours are not. Hour 9 and minute 5 give "9 05"
		// after the day name.
		if( strM.length() == 1 )
		strM = "0" + strM;
		return 	DateTime.GetDayString( m_nDayOfWeek ) +
					 " " + iH.toString() + " " + strM;	
	}
}
