package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the policy.
 */
public class Policy extends ComponentBase implements Serializable
{
// Public Constants
	public static final long 	serialVersionUID = -3464816942717393371L;
// Private Member Variables
	private String 		m_strName;
	private String 		m_strProgramName;	
	/**
	 * Holds RecurringTime objects; the loops below cast every element to RecurringTime, and
	 * toFlatFile casts them to TimeBase.
	 */
	private Vector 		m_PolicyTimes       = new Vector();
	private boolean 	m_bDisabled         = false;
	private Vector  	m_vRecipients       = new Vector();	
	/**
	 * Other methods treat this list as possibly null and rebuild it through UpdateMemberVariables
	 * before use.
	 */
	private Vector 		m_vDefinedEvents    = new Vector();

	// Reference Severity Enable Disabling
	boolean				m_bInformation		= true;
	/**
	 * The severity flags default to enabled. Only the six-argument constructor or SetSeverity
	 * changes them.
	 */
	boolean				m_bWarning			= true;
	boolean				m_bError			= true;
	boolean				m_bCritical			= true;
// Constructor/Destructor
	// Private Constructor
	private Policy(){}
	
	/** 
	* This method is the constructor for the Policy object.
	* 
	* @param  String strName - contains the policy name.
	* 
	* @exception throws a UI Exception if there is a problem
	* 			 creating the object. 
	*/
	public Policy( String strName ) throws UIException
	{ super( strName ); m_strProgramName = "";}
//--
	/** 
	* This method is the constructor for the Policy object.
	* 
	* @param  String strName - contains the policy name.
	* @param  String strPName - contains the policy reference program name.
	* @param  boolean bInformtion - True for Information severity enable. False otherwise.
	* @param  boolean bWarning - True for Warning severity enable. False otherwise.
	* @param  boolean bError - True for Erro severity enable. False otherwise.
	* @param  boolean bCritical - True for Critical severity enable. False otherwise.
	*
	* @exception throws a UIException if there is a problem
	* 			 creating the object. 
	*/
	public Policy( String strName, String strPName, boolean bInformation, boolean bWarning,
					boolean bError, boolean bCritical ) throws UIException
	{ 
		// This constructor stores strPName as given. The one-argument constructor stores "", which
		// keeps SetProgramName's equals call from seeing a null field on that path.
		super( strName );
		m_strProgramName = strPName;
		m_bInformation	= bInformation;
		m_bWarning		= bWarning;
		m_bError		= bError;
		m_bCritical		= bCritical;
	}	
//--
// Disable Methods
	/** 
	* This method sets this object to Disable state. When this object is disabled, any
	* time and notification method associated with the object shall not be in effect.
	* 
	* @param bDisable - true if disabled false otherwise.
	* 
	* @exception No exception will be thrown.
	*/
	public void SetDisabled( boolean bDisabled )
	{ m_bDisabled = bDisabled; Save(); } 
//--
	/** 
	* This method returns this object disable state. When this object has the property
	* of 'Disable'(a.k.a. true), any time and notification method associated with the object
	* shall not be in effect.
	* 
	* @return boolean  - true if disabled false otherwise.
	* 
	* @exception No exception will be thrown.
	*/
	public boolean IsDisabled()
	{ return m_bDisabled; } 
//--
//Policy Times Methods
   /** 
    * This method will return the object PolicyTimes to the caller.  This method
    * returns a copy of the object.
    * 
    * @return Vector contains PolicyTime objects.
    * 
    * @exception No exception will be thrown.
    */
    public synchronized Vector GetTimes()
    { return Global.CopyIntoNewVector(m_PolicyTimes); } 
//--
   /** 
	* Returns a vector contains Times that are active on a given date.
    * 
    * @param  DateTime dttOnDay - contains the day to check for activity.
    * @return Vector containing all active times as RecurringTime objects.
    * 
    * @exception No exception will be thrown.
    */
	public Vector GetActiveTimesOnDay( DateTime dtt )
	{
		RecurringTime	rdt	= null;
		// Each RecurringTime is handed a clone, so the caller's DateTime object is never the one
		// passed on.
		DateTime		dtt1	= (DateTime)dtt.clone();
		
		// Loop through all the Recurring Times
		Iterator it = m_PolicyTimes.iterator();
		Vector 	 vtActive = new Vector();
		while( it.hasNext() )
		{
			rdt = (RecurringTime)it.next();
		
			// Check the Activity of the Recurring Time for the given Day.
			int iR = rdt.GetIsActiveOnDay( dtt1 );
			
			// 1 = enabled, 2 = disabled
			if( ( iR == 1 ) || 
				( iR == 2 ) )
			{
				vtActive.add( rdt );
			}
		}
		
		return vtActive;
	}
//--
    /** 
     * Returns an array of days (1 based) of the given month that are active.
     * Active days are denoted by index == 1 into the array.
     * 
     * @param  int iMonth - contains the month to check for activity. ( 0 - NN),
     * @param  int iYear - contains the year.
     * 
     * @return int[] - an array of 32 to denote 31 days plus one. The first element
     *				   is of no use and can be ignored. To determine which day is active, just
     * 				   run through all the elements of the list from 1 to 31. If the value
     *				   of the referenced element is 1, the day is active and 2 for disable day.
     * 
     * @exception No exception will be thrown.
     */
	public int[] GetActiveDaysInMonth( int iMonth, int iYear )
	{
		// Java zero-fills new int arrays, so the loop below only restates that. 0 means no time
		// touches the day.
		int		iActive[] = new int[32]; // Days 1-31, index 0 unused
		
		for( int i = 0; i < iActive.length; i++ ) iActive[i] = 0;
		
		// Check for a valid month.
		String str = DateTime.GetMonthString( iMonth );
		// For an unknown month the result is all zeros, as if no day were active.
		if( str == null ) return iActive; // Empty array
		
		RecurringTime rt = null;
		int 		  iR[] = null;
		Iterator	  it = m_PolicyTimes.iterator();
		
		while ( it.hasNext() )
		{
			rt = (RecurringTime)it.next();
		
			// Get the month activity for each Recurring Time.
			iR = rt.GetMonthActivity( iMonth, iYear );
			
			// An enabled day takes precedence over a disabled one. iR holds day N at index N - 1.
			for( int i = 0; i + 1 < iActive.length; i++ )
			{
				if( iR[i] == 1 )
					iActive[i + 1] = 1;
				else if( iR[i] == 2 )
				{
					if( iActive[i + 1] != 1 )
						iActive[i + 1] = 2;
				}
			}
		}
		
		return iActive;
	}		
//--
   /** 
    * This method returns a recurring time with a given name if the recurring time
	* associated with the object.
    * 
    * @param  String strName - contains the name of the recurring time to look for.
    * @return RecurringTime represented by the given name. Null if not found.
    * 
    * @exception No exception will be thrown.
    */
	public RecurringTime GetTime( String strName )
	{return (RecurringTime)ComponentBase.GetObject( strName, m_PolicyTimes );}
//--    
   /** 
    * This method makes sure that the member variables are not empty, if so,
    * then they are set to their default values.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized void UpdateMemberVariables()
	{
		// Recreates the defined-event list when it is null. Run this before any code that calls
		// methods on m_vDefinedEvents.
		if( m_vDefinedEvents == null )m_vDefinedEvents = new Vector();			
	}
//--
   /** 
    * This method adds the given parameter into the list of this object's defined
    * Event.
    * 
    * @param  DefinedEvent definedEvent - contains the object to add into the list.
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object is null or
    *		  the object already exist in the collection.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized boolean AddDefinedEvent( DefinedEvent definedEvent )
	{
	    boolean bResult = false;
	    
		if( definedEvent != null )	
		{
			UpdateMemberVariables();
			 
			// Check for uniqueness of the object.		
			if( GetObject( definedEvent.GetName(), m_vDefinedEvents ) == null )
			{
				m_vDefinedEvents.add( definedEvent );
				bResult = true;
				Save();
			}
		}
		return bResult;
	}
//--
   /** 
    * This method remove the object represented by the given name from the list of
    * this object's defined Event.
    * 
    * @param  String strName - contains the name of the object to remove from the list.
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object represented
    *		  by the given name is not found.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized boolean RemoveDefinedEvent( String strName )
	{
	    boolean 	  bResult 	= false;
	    DefinedEvent  dE		= null;
	    
		// A null name or a null list returns false, and the list is not rebuilt here.
		if( strName != null && m_vDefinedEvents != null )	
		{
			// If the object represented by strName is found.	
			dE = (DefinedEvent)ComponentBase.GetObject( strName, m_vDefinedEvents );
			if( dE != null )
			{
				// Remove the object from the collection.
				bResult = m_vDefinedEvents.remove( dE );
				Save();
			}	
		}
		
		return bResult;
	}
//--
   /** 
    * This method check the existant of the defined event that represented by the
	* passing parameter. The parameter may hold several names separated by ';';
	* the check succeeds if any one of them is found.
    * 
    * @param  String strName - contains the name of the object to check.
    * @return boolean indicating the existant of the object.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized boolean IsDefinedEvent( String strName )
	{
	    boolean 	   bResult 	= false;
	    ComponentBase  compB	= null;
	    StringTokenizer st		= null;
	    
		if( strName != null && m_vDefinedEvents != null )	
		{
			// If the object represented by strName is found.	
			st = new StringTokenizer( strName, ";" );
			
			while( st.hasMoreTokens() )
			{
				compB = (ComponentBase)ComponentBase.GetObject( st.nextToken(), m_vDefinedEvents );
				if( compB != null ) { bResult = true; break; }
			}
		}
		
		return bResult;
	}
//--
   /** 
    * This method returns the list of this object's defined Event to the caller.This 
	* method returns a copy of all the objects currently associate with this object.
    * 
    * @return a vector contains the DefinedEvent objects.
    * 
    * @exception No exception will be thrown.
    */
	 public synchronized Vector GetDefinedEvents()
	 {
	 	UpdateMemberVariables();
	 	return Global.CopyIntoNewVector( m_vDefinedEvents );
	 }
//--
	/** 
	* This method will clear all the defined events.
	*/
	public synchronized void ClearAllDefinedEvents()
	{
		if ( m_vDefinedEvents != null )
		{
			m_vDefinedEvents.clear();
			Save();
		}
	}
//--
    /** 
    * This method will return a vector containing strings representing the names of all
	* the defined event.
    * 
    * @return Vector containing strings representing the names of all the defined event.
    * 
    * @exception No exception will be thrown.
    */
	public Vector GetDefinedEventNames()
	{
		UpdateMemberVariables();
		return ComponentBase.GetAllNames( m_vDefinedEvents );		
	}
//--
   /** 
    * This method returns an defined Event associated with the given name to the caller.
    * The object will be reference by its name. If the object is not found then null 
    * value is retured.
    * 
    * @param String strName - contains the name of the defined event to search.
    * @return the DefinedEvent with the given name if found, NULL otherwise.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized DefinedEvent GetDefinedEvent( String strName )
	{
		DefinedEvent dfe = null;
		
		// If the list is null, null is returned, as for a name that is not found.
		if( m_vDefinedEvents != null ) 
		dfe = (DefinedEvent)ComponentBase.GetObject( strName, m_vDefinedEvents );
			
		return dfe;
	}
//--    
   /** 
    * This method removes an PolicyTime from the list of PolicyTimes associated
    * with this object.
    * 
    * @param  PolicyTime ptPolicyTime - contains the PolicyTime to remove.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the policy time is null or
    *		  the object is not in the collection.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized boolean RemovePolicyTime( RecurringTime ptPolicyTime )
	{
	    boolean bResult = false;
		
		if( ptPolicyTime != null )
		{
		    // Remove the object from the list.
			bResult = m_PolicyTimes.remove( ptPolicyTime );
			Save();
		}
		
		return bResult;
	}
//--
   /** 
    * This method to removes all of the policy times.
    * 
    * @exception No exception will be thrown.
    */
    public synchronized void RemoveAllTimes()
	{
	    m_PolicyTimes.clear();	
		Save();
	}
//--
   /** 
    * This method will add a Recurring Time to the list of this object.
    * 
    * @param  RecurringTime 	- contains the object to add to the list.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object is null or
    *		  the object is not unique.
    * 
    * @exception	UIException thrown by the uniqueness check.
    */
	public synchronized boolean AddPolicyTime( RecurringTime rT ) throws UIException
	{
	    boolean bResult = false;
				
		if( rT != null )
		{
			// IsUnique checks by name and may throw UIException, which is passed on to the caller.
			if( IsUnique( rT.GetName(), m_PolicyTimes ) )
			{ 
				// Add the object onto the list.
				m_PolicyTimes.add( rT );
				bResult = true;
				Save();
			} 
		}
		
		return bResult;
	}
//--    
	/** 
	* 
	* @param  DateTime dtt - contains the day to check.
	* @return boolean indicating wheather this policy is active on a given Day.
	* 
	* @exception No exception will be thrown.
	*/ 
    private boolean IsActive( DateTime dtt )
	{
		// Every time must report active; one inactive time makes the whole policy inactive. With
		// no times at all the policy counts as always active.
		boolean bResult = true;
	
		Iterator it = m_PolicyTimes.iterator();
		
		RecurringTime rT = null;
		while( it.hasNext() )
		{
			rT = (RecurringTime)it.next();
			if( !rT.IsActive( dtt ) ) 
			{ bResult = false; break; }
		}
		
		return bResult;
	}
//--
   /** 
    * This method will determine wheather this policy is satisfied for a given severity
    * and date.
    * 
    * @param  String strSeverity - contains the severity of the activity in question.
	* @param  DateTime dtt		 - contains the date of the activity in question.
	* @param  Sring	   strEvent - contains the name of the defined event to look for.
	*
    * @return boolean indicating wheather this policy is satisfied.
    * 
    * @exception No exception will be thrown.
    */
    public boolean IsSatisfied( String strSeverity, DateTime dtt, String strEvent )
	{
		boolean bResult = false;
		
		// Severity enable and policy enable. Perform the rest of checkings.
		if ( !m_bDisabled && GetIsSeverityEnabled( strSeverity ) )
		{
			// Must run before m_vDefinedEvents.size() below so that size() is never called on a
			// null list.
			UpdateMemberVariables();
			// An event matches if its name (or any ';'-separated name) is defined. A null event
			// matches only when the policy has no defined events at all. A non-null event never
			// matches an empty list. The time check comes last.
			if( !m_bDisabled && ( ( IsDefinedEvent( strEvent ) ) || 
							( ( strEvent == null ) && ( m_vDefinedEvents.size() == 0) ) ) &&
			    IsActive( dtt ) )
			{ bResult = true; }	
		}
		return bResult;
	}
//--
	/** 
	* This method query the severity enable bit of this policy. 	
    * @param  String strSeverity - contains the severity of the activity in question.
    * @return boolean indicating wheather the described severity of events are enable/disable.
	*
	* @exception No exception will be thrown.
	*/
	public boolean GetIsSeverityEnabled( String strSeverity )
	{
		boolean bResult = false;
		
		if ( strSeverity != null )
		{
			// Comparison ignores case, so "warning" and "WARNING" both match. A null or unknown
			// severity returns false.
			String strS = Global.ToUpper( strSeverity );

			if ( strS.equals( Global.ToUpper( "Information" ) ) )
			{
				if ( m_bInformation ) 
				bResult = true;
			}
			else if ( strS.equals( Global.ToUpper( "Warning" ) ) )
			{
				if ( m_bWarning ) 
				bResult = true;
			}
			else if ( strS.equals( Global.ToUpper( "Error" ) ) )
			{
				if ( m_bError ) 
				bResult = true;
			}
			else if ( strS.equals( Global.ToUpper( "Critical" ) ) )
			{
				if ( m_bCritical ) 
				bResult = true;
			}
			else bResult = false;				
		}
		return bResult;
	}
//--
	/** 
	* This method modifies the associate severity enable bit of this policy. 
    * @param  String strS - contains the severity of the activity in question.
    * @param boolean a flag of true means enable otherwise disable
    * @return boolean indicating wheather the associate bit of the specified severity level
    * 				  is modify successfully.
	*
	* @exception No exception will be thrown.
	*/
	public boolean SetSeverity( String strS, boolean bEnable )
	{
		boolean bResult = ( strS != null );
		if( strS != null )
		{
			String strSeverity = Global.ToUpper( strS );

			// An unrecognised name, like a null one, leaves all flags unchanged and returns false
			// without saving.
			if( strSeverity.equals( Global.ToUpper( "Information" ) ) ) m_bInformation = bEnable;
			else if( strSeverity.equals( Global.ToUpper( "Warning" ) ) ) m_bWarning = bEnable;
			else if( strSeverity.equals( Global.ToUpper( "Error" ) ) ) m_bError = bEnable;
			else if( strSeverity.equals( Global.ToUpper( "Critical" ) ) ) m_bCritical = bEnable;
			else bResult = false;				
		}
		if( bResult )Save();
		return bResult;		
	}
//--		
	/** 
	* This method gets the program's local Name. 
    * @return String the program name
	*
	* @exception No exception will be thrown.
	*/
	public String GetProgramName()
	{
		return m_strProgramName;
	}
//--
	/** 
	* This method sets the poliy associate program's local name. 
    * @param String the new program name
    * @return Boolean indicating wheather the name change was successful
	*
	* @exception No exception will be thrown.
	*/
	public boolean SetProgramName( String strProgramName )
	{
		boolean bSuccess = false;
		// The field must be non-null here. An unchanged name returns false and keeps the events.
		if ( !m_strProgramName.equals(strProgramName) )
		{
			m_strProgramName = strProgramName;
			UpdateMemberVariables();
			// Defined events belong to a program (Program.RemoveDefinedEvent finds policies by
			// program name), so a new program name drops every event.
			m_vDefinedEvents.clear();
			Save();
			bSuccess = true;
		}
		return bSuccess;
	}
//--
   /** 
    * This method checks to make sure the ComponentBase object that is passed in
	* is either a group or user method.
    * 
    * @param ComponentBase cBase any object.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object is null.
    * 
    * @exception No exception will be thrown.
    */
	private boolean isRecipientType( ComponentBase cBase )
	{
		boolean bSuccess = false;
		
		if ( cBase != null )
		{
			// Only User and Group objects count as recipients; every add, remove and lookup on
			// m_vRecipients applies this check.
			if ( (cBase instanceof Group) || 
				 (cBase instanceof User) )
			{ bSuccess = true; }
		}
		
		return bSuccess;
	}
//--
	/** 
    * This method will add a user or a group object to the list of this object.
    * 
    * @param  any object that is has an inheritance from ComponentBase.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object is null or
    *		  the object is not unique.
    * 
    * @exception No exception will be thrown.
    */	
	public boolean AddRecipient( ComponentBase cBase )
	{
		boolean bSuccess = false;
		
		if ( isRecipientType( cBase ) )
		{
			// Check for uniqueness			
			if ( ComponentBase.GetObject( cBase.GetName(), m_vRecipients ) == null )
			{
				m_vRecipients.add( cBase );
				bSuccess = true;
				Save();
			}
		}
		
		return bSuccess;
	}
//--	
   /** 
    * This method will remove the user or a group object from this object.
    * 
    * @param  String strName - contains the name of the object to remove.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object name is null or
    *		  the object is not found.
    * 
    * @exception No exception will be thrown.
    */	
	public boolean RemoveRecipient( String strName )
	{
		boolean bSuccess = false;
		
		if ( strName != null )
		{
			// A name that is not found looks up null, which the overload below turns into false.
			bSuccess = RemoveRecipient(
				(ComponentBase)ComponentBase.GetObject( strName, m_vRecipients ) );
			Save();
		}	
		return bSuccess;
	}
//--		
   /** 
    * This method will remove the user or a group object from this object.
    * 
    * @param  a ComponentBase object - contains the object to remove.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object name is null or
    *		  the object is not found.
    * 
    * @exception No exception will be thrown.
    */	
	public boolean RemoveRecipient( ComponentBase cBase )
	{
		boolean bSuccess = false;
		
		if ( cBase != null )
		{
			// Check for type
			if ( isRecipientType( cBase ) )	
			{
				// Removal uses the object's equals, not its name.
				bSuccess = m_vRecipients.remove( cBase );
				Save();
			}
		}	
		
		return bSuccess;
	}
//--
   /** 
    * This method will let the caller determine wheather this object contains 
    * a specified user or group object.
    * 
    * @param  Object strName - contains the object to check for.
    * 
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will succeed if the object is found.
    * 
    * @exception No exception will be thrown.
    */
	public boolean IsRecipientSupported( ComponentBase cBase )
	{
		boolean bSuccess = false;
		
		if ( cBase != null )
		{
			if ( isRecipientType( cBase ) )
			{
				// Check for existence
				if ( ComponentBase.GetObject( cBase.GetName(), m_vRecipients ) != null )
				{
					bSuccess = true;
				}
			}
		}
		
		return bSuccess;
	}	
//--					    
   /** 
	* This method will retrieve the designated user or a group object from this object.
	* 
	* @param  String strName - contains the name of the object to retrieve.
	* 
	* @return the object requested.
	* 
	* @exception No exception will be thrown.
	*/
	public ComponentBase GetRecipient( String strName )
	{
		ComponentBase cBase = null;
		
		cBase = (ComponentBase)ComponentBase.GetObject( strName, m_vRecipients );
		
		return cBase;
	}
//--		
/**
    * This method will return a vector containing strings representing the names of all
    * the object related to this object.
    * 
    * @return Vector containing strings representing the names of all the object 
	* related to this object.
    * 
    * @exception No exception will be thrown.
    */
	public Vector GetAllRecipientNames()
	{
		return ComponentBase.GetAllNames( m_vRecipients );
	}
//--		
	/** 
	* This method will retrieve all the user recipients. The method will return a copy of
	* the user objects.
	* 
	* @return Vector of User objects. Empty Vector if no objects found.
	* 
	* @exception No exception will be thrown.
	*/
	public Vector GetAllUserRecipients()
	{
		// Filters a copy from GetAllRecipients, so the returned Vector is separate from
		// m_vRecipients.
		Vector vResult = new Vector();
	
		// Get all the Recipient Objects	
		Vector vObjects = GetAllRecipients();
		
		Iterator it = vObjects.iterator();
	
		// Loop through all the objects and find all the User objects.
		// Copy the given object, if its a User object.
		while( it.hasNext() )
		{
			Object obj = it.next();
			if( obj instanceof User )
			{ vResult.add( obj ); }
		}
		
		return vResult;
	}
//--		
	/** 
	* This method will retrieve the names of all the user recipients.
	* 
	* @return Vector of string objects. Empty Vector if no objects found.
	* 
	* @exception No exception will be thrown.
	*/
	public Vector GetAllUserRecipientsNames()
	{
		return ComponentBase.GetAllNames( GetAllUserRecipients() );
	}
//--		
	/** 
	* This method will retrieve all the group recipients. The method will return a copy
	* of the group objects.
	* 
	* @return Vector of Group objects. Empty Vector if no objects found.
	* 
	* @exception No exception will be thrown.
	*
	*/
	public Vector GetAllGroupRecipients()
	{
		Vector vResult = new Vector();
	
		// Get all the Recipient Objects	
		Vector vObjects = GetAllRecipients();
		
		Iterator it = vObjects.iterator();
	
		// Loop through all the objects and find all the Group objects.
		// Copy the given object, if its a Group object.
		while( it.hasNext() )
		{
			Object obj = it.next();
			if( obj instanceof Group )
			{ vResult.add( obj ); }
		}
		
		return vResult;
	}
//--		
	/** 
	* This method will retrieve the names of all the group recipients.
	*
	* @return Vector of string objects. Empty Vector if no objects found.
	* 
	* @exception No exception will be thrown.
	*/
	public Vector GetAllGroupRecipientsNames()
	{
		return ComponentBase.GetAllNames( GetAllGroupRecipients() );
	}
//--		
	/** 
	* This method will retrieve all the recipients. The method will return a copy of
	* the recipient objects.
	*
	* @return Vector of Object objects. Empty Vector if no objects found.
	* 
	* @exception No exception will be thrown.
	*/
	public Vector GetAllRecipients()
	{
		return Global.CopyIntoNewVector( m_vRecipients );
	}
//--
	/** 
	* This method writes the Policy object to the BufferedWriter.
	*
	* @exception No exception will be thrown.
	*/
	public void toFlatFile( BufferedWriter bW )
	{
		try
		{ 
			// Each line is ";KEY; value". List values end every name with ';', e.g. events A and B
			// give ";DEFINED_EVENTS; A;B;". Any exception, including a bad cast, is logged and
			// stops the write, and lines already written stay in bW.
			Iterator 	it = null;
			TimeBase 	tb = null;
			
			// Policy Name
			bW.write( ";POLICY_NAME; " + GetName()); 
			bW.newLine();	
			
			// Program Name
			bW.write( ";PROGRAM_NAME; " + m_strProgramName); 
			bW.newLine();	
			
			// Enable state
			bW.write( ";POLICY_STATE; " + Global.GetDisabledString( m_bDisabled )); 
			bW.newLine();	
			
			// Notification Information
			bW.write( ";INFORMATION; " + Global.GetDisabledString( !m_bInformation )); 
			bW.newLine();	
			
			// Notification Warning
			bW.write( ";WARNING; " + Global.GetDisabledString( !m_bWarning )); 
			bW.newLine();	
			
			// Notification Error
			bW.write( ";ERROR; " + Global.GetDisabledString( !m_bError )); 
			bW.newLine();	
			
			// Notification Critical
			bW.write( ";CRITICAL; " + Global.GetDisabledString( !m_bCritical )); 
			bW.newLine();	
			
			// Defined Events
			String str = new String(""); 
			Vector lst = GetDefinedEventNames();
			it = lst.iterator();
			while( it.hasNext() )
			str += (String)it.next() + ";";
			bW.write( ";DEFINED_EVENTS; " + str ); 
			bW.newLine();	
			
			// Users
			str = new String(""); 
			lst = GetAllUserRecipientsNames();
			it  = lst.iterator();
			while( it.hasNext() )
			str += (String)it.next() + ";";
			bW.write( ";USER_LIST; " + str ); 
			bW.newLine();	
			
			// Groups
			str = new String(""); 
			lst = GetAllGroupRecipientsNames();
			it  = lst.iterator();
			while( it.hasNext() )
			str += (String)it.next() + ";";
			bW.write( ";GROUP_LIST; " + str ); 
			bW.newLine();	
			
			// Times
			bW.write( ";**TIMES; " +	m_PolicyTimes.size()); 
			bW.newLine();	
			
			it  = m_PolicyTimes.iterator();
			while( it.hasNext() )
			{ tb = (TimeBase)it.next();tb.toFlatFile( bW ); }
			bW.write( ";**END_TIMES;" );	
			bW.newLine();
		}
		catch( Exception e )
		{
			Global.LogException
			( "Policy: Unable To Write Flat Data File : " + e.toString() );
			return; 
		}
	}
//--		
}
