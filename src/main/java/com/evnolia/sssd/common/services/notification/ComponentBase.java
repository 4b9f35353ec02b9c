/*
 * Keeps named components for the notification service in Vectors. Each component carries a
 * trimmed, validated name, and the static helpers find one by name while ignoring case, or list
 * every name. IsUnique builds on GetObject and IsValidName to reject a name that is blank,
 * contains a ';' or already names a component in the list.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Vector;

public abstract class ComponentBase implements Serializable
	{

	public static final long serialVersionUID = -9037774144672180664L;
	
	/**
	 * The no-argument constructor leaves this as an empty string, so GetName returns "" rather
	 * than null.
	 */
	private String m_strName = new String(); 


	public ComponentBase()
		{
		}

	public ComponentBase(String Name) throws UIException
		{
		// Trimming comes before validation, so "  " becomes "" and is rejected. A null Name throws
		// NullPointerException here.
		Name = Name.trim();

		if (!IsValidName(Name))
		   throw new UIException("Invalid Name");
	   	m_strName = Name;
		}

	public String GetName()
		{
			return m_strName;
		}

	
	// case-insensitive lookup of a component by name
	public static Object GetObject(String strName, Vector vObjects)
		{
		// Returns the first ComponentBase whose name matches when case is ignored, so "Email"
		// finds "EMAIL". Entries of other types are skipped, and a null name or list gives null.
		Object objRetVal = null;
		
		AbstractList alObjects = Global.CopyIntoNewVector(vObjects); 
		
		if ((strName != null) && (alObjects != null))
			{
		   
			for (Object obj : alObjects ) 
				{
				
				if (obj instanceof ComponentBase)
					{
					ComponentBase oPtr = (ComponentBase)obj;
				
					if (ToUpper(oPtr.GetName()).equals(ToUpper(strName)))
						{
						objRetVal = oPtr;
						break;
						}
						
					}
						
				}   
				}
			

		return objRetVal;
		}
   
		 	 
	
	public static Vector GetAllNames(Vector vObjects)
		{

		Vector strRetVal = new Vector();
		
		AbstractList alObjects = Global.CopyIntoNewVector(vObjects);
			
		if (alObjects != null)
			{
				
			for (Object obj : alObjects ) 
				{
				
				if (obj instanceof ComponentBase)
					{
					strRetVal.add(((ComponentBase)obj).GetName());
					}
				}   
					
			}
			
		return strRetVal;
		}
	
 
	protected void Save()
		{
		NotificationInterface.Instance().Write();
		}

	/**
	 * Returns true or throws UIException, never false. A null list counts as not unique, and the
	 * lock is on this instance only.
	 */
	public synchronized boolean IsUnique(String strName, Vector vObjects) throws UIException
		{
		boolean bRetVal = false;

		if (IsValidName(strName) == true)
			if (vObjects != null)
				if (GetObject(strName, vObjects) == null)
					{
					bRetVal = true;    
					}          

		if (bRetVal == false)
			throw new UIException("The provided name is not unique");

		return bRetVal;		
		}

		
	public static String ToUpper(String strInput)
		{
		String strRet = null;
		
		if (strInput != null)
			{
			strRet = strInput.toUpperCase();		
			}
			
		return strRet;
		}

	/**
	 * A valid name is non-null, non-empty and has no ';'. That character separates fields in the
	 * lines ConfigParams.toFlatFile writes, such as ";SMTP_PORT; value".
	 */
	public boolean IsValidName(String strInput)
		{
		   
		boolean bRetVal = false;
		   
		if (strInput != null)
			if (strInput.length() > 0)
				if (strInput.indexOf(';') == -1)
					bRetVal = true;
		  


		return bRetVal;
		}

	}
