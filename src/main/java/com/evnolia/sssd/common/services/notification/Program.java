package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents the program and its attributes such as defined-event and log-monitor.
 */
public class Program extends ComponentBase implements Serializable
{
// Public Constants
	public static final long 	serialVersionUID = 183555362651145530L;
// Public Member Variables
	public WindowsLogProfile  m_WindowsLogProfile = null;
// Private Member Variables
	private String 			m_strDisplayName  = new String();
	private int 			m_nInstance		  = 0;
	private String  		m_strMachine	  = null;
	/**
	 * Other methods treat this list as possibly null; UpdateMemberVariables rebuilds it.
	 */
	private Vector 			m_vDefinedEvents  = new Vector();
// Constructor/Destructor
	// Private Constructor
	private Program()
	{ }
//
	/** 
	* This method is the constructor for the Program object.
	* 
	* @param  String strName - contains the name of the program.
	* @param  String strDisplayName - contains the displayName of the program.
	* @param  String strMachine - contains the machine which the program is associated with.
	* @param  int nInstance - contains the instance of the monitor ( 0-NN ). Each monitor
	*			 will have a unique instance number for all the monitors running under a 
	*			 given proxy.
	*
	* @exception throws a UIException if there is a problem
	* 			 creating the object. 
	*/
	public Program( String strName, String strDisplayName, String strMachine, int nInstance )
		throws UIException
	{ 
		super( strName );
		// The log profile takes the program's name and is enabled right away, overriding Profile's
		// disabled default.
		m_WindowsLogProfile = new WindowsLogProfile( strName );
		m_WindowsLogProfile.SetDisabled( false );
		m_strDisplayName	= strDisplayName;
		m_nInstance			= nInstance;		
		m_strMachine		= strMachine;
	}
	
//--
	/** 
	* This method will query the machine name which the program is associated with.
	* 
	* @return String contains the machine name.
	* 
	* @exception	No exceptions thrown.
	*/
	public String GetMachine()
	{
		return m_strMachine;
	}
//--	
	/** 
	* This method will query the log profile for the program.
	* 
	* @return WindowsLogProfile.
	* 
	* @exception	No exceptions thrown.
	*/
	public WindowsLogProfile GetLogProfile()
	{
		return m_WindowsLogProfile;
	}
//--	
	/** 
	* This method will query the instance which the program is associated with.
	* 
	* @return int vaule ( 0-NN )contains the instance.
	* 
	* @exception	No exceptions thrown.
	*/
	public int GetInstance()
	{
		return m_nInstance;
	}
//--	
	/** 
	* This method will query the display name for the program.
	* 
	* @return String contains the display name.
	* 
	* @exception	No exceptions thrown.
	*/
	public String GetDisplayName()
	{
		return m_strDisplayName;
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
    * This method makes sure that the member variables are not empty, if so,
    * then they are set to their default values.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized void UpdateMemberVariables()
	{
		if( m_vDefinedEvents == null )m_vDefinedEvents = new Vector();			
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
		
		if( ( strName != null ) && ( m_vDefinedEvents != null ) ) 
		dfe = (DefinedEvent)ComponentBase.GetObject( strName, m_vDefinedEvents );
			
		return dfe;
	}
//--
   /** 
    * This method remove the object represented by the given name from the list of
    * this object's defined Event. The defined event is also removed from every
    * policy that refers to this program.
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
	    
		// If the object represented by strName is found.	
		dE = (DefinedEvent)ComponentBase.GetObject( strName, m_vDefinedEvents );
		if( dE != null )
		{
			// Remove the object from the collection.
			bResult = m_vDefinedEvents.remove( dE ); 
							
			Policy policy;
			// Cross reference all the policies, and remove this defined-event
			// from them.
			Iterator it;
			// Removal cascades to every policy whose program name equals this program's name, and
			// each such policy saves itself. Locks are taken in order: this program first, then
			// each policy.
			it = NotificationInterface.Instance().GetPolicies().iterator();	
			while( it.hasNext() )
			{
				policy = ((Policy)it.next());
				// Check to make sure we only check the policies associated with
				// this program.
				if( policy.GetProgramName().equals( GetName() ) )
				{
					policy.RemoveDefinedEvent( strName );
				}
			}
			
			// Saves only when the event was found. Otherwise nothing changes and the result is
			// false.
			Save();			
		}		
		
		return bResult;
	}
//--
   /** 
    * This method returns boolean indicating if the given defined event is alrady 
	* exist for this program.
    * 
    * @param  String strName - contains the name of the defined event.
    * @return boolean indicating the success of the operation. True if successfull
    *		  and false otherwise. The operation will fail if the object represented
    *		  by the given name is not found.
    * 
    * @exception No exception will be thrown.
    */
	public synchronized boolean IsDefinedEvent( String strName )
	{
	    boolean 	  bResult 	= false;
	    
		// If the object represented by strName is found.	
		if( ComponentBase.GetObject( strName, m_vDefinedEvents ) != null )bResult = true;
		
		return bResult;
	}	
//--
   /** 
    * This method returns the list of this object's defined Event to the caller.This 
	* method returns a copy of all the objects currently associate with this object.
    * 
    * @return Vector representing the defined-event objects.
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
    * This method prints the Program object to the BufferedWriter.
    * 
    * @param BufferedWriter
    * 
    * @exception No exception will be thrown.
    */	 
	public void toFlatFile( BufferedWriter bW )
	{
		try
		{ 
			Iterator it = null;
			
			bW.write( ";DISPLAY_NAME; " +	m_strDisplayName); 
			bW.newLine();			
			bW.write( ";UNIQUE_NAME; " +	GetName()); 
			bW.newLine();				
			bW.write( ";INSTANCE; " +		m_nInstance); 
			bW.newLine();				
			bW.write( ";MACHINE_NAME; " +	m_strMachine); 
			bW.newLine();				
			// The value written is the log profile's disabled state, not an enabled flag.
			bW.write( ";IS_LOGGING; " +	    Global.GetDisabledString(m_WindowsLogProfile.IsDisabled())); 
			bW.newLine();				
									
			String strTemp = new String("");
			
			Vector vtTemp = GetDefinedEventNames();
			it = vtTemp.iterator();
			while( it.hasNext() )
			{strTemp += (String)it.next() + ";";}
			bW.write( ";DEFINED_EVENTS; " +	strTemp); 
			bW.newLine();
		}
		catch( Exception e )
		{
			Global.LogException
			( "Program: Unable To Write Flat Data File : " + e.toString() );
			return; 
		}
	}
}
