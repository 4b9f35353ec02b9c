/*
 * Registers and removes a Windows event-log entry for a log profile, under HKEY_LOCAL_MACHINE at
 * Global.EVENT_LOG_PATH plus the profile name. CreateLogRegKeys creates that key and, only if
 * creation succeeds, writes the message DLL path and two DWORD values. Remove deletes the same
 * key.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;
import java.io.Serializable;

public class WindowsLogProfile extends LogProfile implements Serializable
{
	public final static long serialVersionUID = 1495298703694065897L;

	private WindowsLogProfile() throws UIException{}

	public WindowsLogProfile(String strName) throws UIException
	{
		super(strName);
	}

	protected boolean CreateLogRegKeys()
	{
		int hkeyRoot = WindowsAPI.HKEY_LOCAL_MACHINE;
		String strkeyPath = null;
		String strValueName = null;
		String strDllPath = null;
		int iValue = 0;
		WindowsAPI wApi = new WindowsAPI();
		// First, get the dll path
		strDllPath = Global.GetEventLogDllPath();
		// A relative DLL path is made absolute against the working directory, so the registry
		// holds a full path.
		File objFile = new File(strDllPath);
		objFile = objFile.getAbsoluteFile();
		strDllPath = objFile.toString();
		// Make the key
		strkeyPath = Global.EVENT_LOG_PATH + GetName();
		boolean bCreated = wApi.CreateWindowsRegistryKey(hkeyRoot,strkeyPath);
		if(bCreated)
		{
			// Now set the value...
			strValueName = Global.EVENT_MESSAGE_FILE;
			wApi.CreateWindowsRegistryStringKeyValue(hkeyRoot,strkeyPath,strValueName,strDllPath);
			// Set the value...
			strValueName = Global.CATEGORY_MESSAGE_FILE;
			wApi.CreateWindowsRegistryStringKeyValue(hkeyRoot,strkeyPath,strValueName,strDllPath);
			// Set the value(s)...
			strValueName = Global.CATEGORY_COUNT;
			iValue = 4;
			// The result of each value write is ignored; the method's result reflects key creation
			// only.
			wApi.CreateWindowsRegistryDWORDValue(hkeyRoot,strkeyPath,strValueName,iValue);
			strValueName = Global.TYPES_SUPPORTED;
			// 7 is 1|2|4, the OR of the error, warning and information type values from
			// WindowsAPI.
			iValue = 7;
			wApi.CreateWindowsRegistryDWORDValue(hkeyRoot,strkeyPath,strValueName,iValue);
		}
		return bCreated;
	}

	protected void Remove()
	{
		String strkeyPath = Global.EVENT_LOG_PATH + GetName();
		WindowsAPI waRegistry = new WindowsAPI();
		// Uses the same key path as CreateLogRegKeys; the boolean outcome is not passed back to
		// the caller.
		waRegistry.RemoveWindowsRegistryKey(WindowsAPI.HKEY_LOCAL_MACHINE, strkeyPath);
	}
}
