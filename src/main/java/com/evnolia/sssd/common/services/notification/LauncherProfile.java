/*
 * Describes a launcher profile: the command to run and the directory to run it in, plus the
 * disabled state it writes to the flat data file. Both setters validate before storing and call
 * Save() after each accepted change, throwing UIException otherwise.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.File;
import java.io.Serializable;

public class LauncherProfile extends Profile implements Serializable
{
	public static final long serialVersionUID = -3989506285636628430L;
	
	String m_strCommand = null;
	/**
	 * Defaults to the install root until a directory is set.
	 */
	File m_fWorkingDirectory = new File(Global.GetRootDirectory());
	
	private LauncherProfile() throws UIException
	{
		// Never call this method.
	}
	
	public LauncherProfile(String name, String strCommand, File fWorkingDirectory) throws UIException
	{
		super(name);
		// The command is set before the directory, so a null command throws before the directory
		// is checked; the profile type is assigned last.
		SetCommand(strCommand);
		SetWorkingDirectory(fWorkingDirectory);
		m_strProfileType = Global.LAUNCHER_PROFILE;
	}
	
	public LauncherProfile(String name) throws UIException
	{
		super(name);
		m_strProfileType = Global.LAUNCHER_PROFILE;
	}
	
	public void SetWorkingDirectory(File fWorkingDirectory) throws UIException
	{
		// isDirectory is false both for a missing path and for a plain file, so both are rejected.
		if(fWorkingDirectory.isDirectory())
		{
			m_fWorkingDirectory = fWorkingDirectory;
			Save();
		}
		else
		{
			throw new UIException("Invalid Working Directory.");
		}
	}
	
	public void SetWorkingDirectory(String strWorkingDirectory) throws UIException
	{
		SetWorkingDirectory(new File(strWorkingDirectory));
	}
	
	public File GetWorkingDirectory()
	{
		return(m_fWorkingDirectory);
	}
	
	public void SetCommand(String strCommand) throws UIException
	{
		if(strCommand != null)
		{
			m_strCommand = strCommand;
			Save();
		}
		else
		{
			throw new UIException("Invalid Command.");
		}
	}
	
	public String GetCommand()
	{
		return(m_strCommand);
	}
	
	public void toFlatFile(BufferedWriter writer)
	{
		try
		{
			// Writes three tagged lines; the tag spellings are what the file holds, so changing
			// them changes the format.
			writer.write(";LAUCHER_COMMAND; " + m_strCommand);
			writer.newLine();
			
			writer.write(";LAUCHER_WORKING_DIRECTORY; " + m_fWorkingDirectory.toString());
			writer.newLine();
			
			writer.write(";LAUCHER_STATE; " + Global.GetDisabledString(IsDisabled()));
			writer.newLine();
		}
		catch(Exception e)
		{
			Global.LogException("LaucherProfile: Unable To Write Flat Data File : " + e.toString());
		}
	}
}
