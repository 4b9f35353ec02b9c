/*
 * Holds a named group's disabled flag and its list of users, and writes both to the flat data
 * file. Each change through SetDisabled, AddUser or RemoveUser calls the inherited Save() right
 * after updating the field. AddUser keeps users unique by name, and GetAllUsers hands out a copy
 * so callers cannot alter the group's list.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class Group extends ComponentBase implements Serializable{

	private static final long serialVersionUID = 8806493953982706080L;
	private boolean m_bDisabled = false;
	private Vector m_vUserList = new Vector();
	
/*
 * This constructor is not allowed.
 */
	private Group()
	{
		// Never call this method.
	}
	
	public Group(String strGroupName) throws UIException
	{
		super(strGroupName);
	}
	
	public void SetDisabled(boolean bool)
	{
		m_bDisabled = bool;
		Save();
	}
	
	public boolean IsDisabled()
	{
		return(m_bDisabled);
	}
	
	public boolean AddUser(User user)
	{
		boolean userAddedToGroup = false;
		if(user != null)
		{
			// see if the user is already in the list
			User temp = (User)ComponentBase.GetObject(user.GetName(), m_vUserList);
			if(temp == null)
			{
				userAddedToGroup = m_vUserList.add(user);
				Save();
			}
		}
		return(userAddedToGroup);
	}
	
	public boolean RemoveUser(User user)
	{
		boolean userRemovedFromGroup = false;
		if(user != null)
		{
			// Vector.remove matches by equals rather than by name, and Save() runs even when
			// nothing was removed.
			userRemovedFromGroup = m_vUserList.remove(user);
			Save();
		}
		return(userRemovedFromGroup);
	}
	
	public Vector GetAllUserNames()
	{
		return(ComponentBase.GetAllNames(m_vUserList));
	}
	
	public User GetUser(String userName)
	{
		User user = (User)ComponentBase.GetObject(userName, m_vUserList);
		return(user);
	}
	
	public Vector GetAllUsers()
	{
		Vector vUserList = Global.CopyIntoNewVector(m_vUserList);
		return(vUserList);
	}
	
/**
 * This method implements the "flat file storage" interface.
 */
	public void toFlatFile(BufferedWriter writer)
	{
		try
		{
			writer.write(";GROUP_NAME; " + GetName());
			writer.newLine();
			
			writer.write(";GROUP_STATUS; " + Global.GetDisabledString(m_bDisabled));
			writer.newLine();
			
			String userString = new String();
			Iterator index = m_vUserList.iterator();
			while(index.hasNext())
			{
				User user = (User)index.next();
				// Each name is followed by a semicolon, so users u1 and u2 give "u1;u2;", and an
				// empty group writes an empty list.
				userString = userString + user.GetName() + ";";
			}
			
			writer.write(";USER_LIST; " + userString);
			writer.newLine();
		}
		catch(Exception e)
		{
			// Write errors are logged, not rethrown.
			Global.LogException("Group: Unable To Write Flat Data File : " + e.toString());
		}
	}
}
