package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;

/**
 * This class is the abstract Profile class. This class should not be instantiated,
 * but always refer to one of its child class. This class is used to have a common
 * bases for all the profile classes such as MessageSetProfile and WindowsLogProfile.
 */
 
abstract public class Profile extends ComponentBase implements Serializable
{
// Public Constants
	public static final long serialVersionUID = 785951378785630459L;
// Private Member Variables
	protected String m_strProfileType 		= null;
	private   String m_strProfileTypeString	= null;
	/**
	 * A new profile starts disabled until SetDisabled(false) is called. Program's constructor does
	 * this for its log profile.
	 */
	private   boolean m_bDisabled 			= true;
// Default Contructor
	public Profile() throws UIException
	{
	}
//--
	/** 
	* This method is the constructor for the Profile object.
	* 
	* @param  String strName - contains the profile name.
	* 
	* @exception throws a UIException if there is a problem
	* 			 creating the object. 
	*/
	public Profile( String strName ) throws UIException
	{ 
		// m_strProfileType stays null until a subclass sets it, so GetProfileType returns null
		// until then.
		super( strName ); 
	}
//--
//Disable Methods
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
	{return m_bDisabled;}
//--
	public String GetProfileType()
	{return m_strProfileType;}
}
