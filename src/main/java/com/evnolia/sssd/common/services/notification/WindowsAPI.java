/*
 * Wraps a native library of Windows registry, service, process and event-log calls. The static
 * block loads the library when the class is first initialised. Each public wrapper checks its
 * string arguments for null and catches UnsatisfiedLinkError from its package-private native
 * method, returning false or null instead of throwing. The int constants are the Win32 event-type
 * and predefined registry-root values, passed through unchanged.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;

public class WindowsAPI
{	
	// Values for eventType
	public static final int EVENTLOG_SUCCESS = 0x0000;
	/**
	 * The event types are distinct bits (1, 2, 4) that can be OR-ed together; 1|2|4 gives the 7
	 * that WindowsLogProfile writes.
	 */
	public static final int EVENTLOG_ERROR_TYPE = 0x0001;
	public static final int EVENTLOG_WARNING_TYPE = 0x0002;
	public static final int EVENTLOG_INFORMATION_TYPE = 0x0004;

	// Registry Values
	public static final int HKEY_CLASSES_ROOT = 0x80000000;
	/**
	 * These handles have the high bit set, so as Java ints they are negative (0x80000000 is
	 * Integer.MIN_VALUE).
	 */
	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;
	public static final int HKEY_USERS = 0x80000003;
	public static final int HKEY_CURRENT_CONFIG = 0x80000005;
	public static final int HKEY_DYN_DATA = 0x80000006;

		static {
			// A missing library makes the first use of the class throw UnsatisfiedLinkError from
			// initialisation, outside the wrappers' catches.
			System.loadLibrary("WindowsAPI");
		}

	/**
	 * The native methods are package-private; code elsewhere goes through the public wrappers
	 * below.
	 */
	native Object ReadRegistry(int hKeyRoot, String strSubKey, String strValueName);

	native boolean CreateRegKey(int hKeyRoot, String strSubKey);

	native String ValidateKey(String strKey);

	native void RunWindowsCommand(String strProgram, String strDirectory);

	native boolean StopWindowsService(String strService);

	native boolean StartWindowsService(String strService);

	native boolean CreateRegStringValue(int hKeyRoot, String strSubKey, String strValueName, String strKeyValue);

	native boolean CreateRegDWORDValue(int hKeyRoot, String strSubKey, String strSubKeyValueName, int intKeyValue);

	native boolean CreateWindowsEvent(String strProgramName, String strEventMessage, int iMessageType);

	native boolean RemoveRegKey(int hKeyRoot, String strSubKey);
	
	public String ValidateHmmoKey(String strKey)
	{
		// Returns null for a null key or an unlinked native method; otherwise returns whatever
		// ValidateKey returns.
		String strTempArray = null;
		if(strKey != null) {
			try {
				strTempArray = ValidateKey(strKey);
			}
			catch (UnsatisfiedLinkError e) {
			}
		}
		return strTempArray;
	}
	
	public boolean RemoveWindowsRegistryKey(int hKeyRoot, String strSubKey)
	{
		boolean bOutcome = false;
		if(strSubKey != null)
		{
			try {
				bOutcome = RemoveRegKey(hKeyRoot, strSubKey);
			}
			catch (UnsatisfiedLinkError ullr) {
			}
		}
		return bOutcome;
	}
	
	public Object ReadWindowsRegistry(int hKeyRoot, String strSubKey, String strValueName)
	{
		Object oData = null;
		if(strSubKey != null &&  strValueName != null)
		{
			try {
				oData = ReadRegistry(hKeyRoot, strSubKey, strValueName);
			}
			catch (UnsatisfiedLinkError ullr) { 
			}
		}
		return oData;
	}
	
	public boolean CreateWindowsRegistryDWORDValue(int hKeyRoot, String strSubKey, String strSubKeyValueName, int intKeyValue)
	{
		boolean blValue = false;
		if(strSubKey != null && strSubKeyValueName != null)
		{
			try {
				blValue = CreateRegDWORDValue(hKeyRoot, strSubKey, strSubKeyValueName, intKeyValue);
			}
			catch (UnsatisfiedLinkError ullr) { 
			}
		}
		return blValue;
	}	
	
	public boolean CreateWindowsRegistryStringKeyValue(int hKeyRoot, String strSubKey, String strKeyValueName, String strKeyValue)
	{
		boolean blOutcome = false;
		// Only the subkey is checked for null; the value name and value reach the native call as
		// given.
		if(strSubKey != null)
		{
			try {
				blOutcome = CreateRegStringValue(hKeyRoot, strSubKey, strKeyValueName, strKeyValue);
			}
			catch (UnsatisfiedLinkError ullr) {
			}
		}
		return blOutcome;
	}
	
	public boolean CreateWindowsRegistryKey(int hKeyRoot, String strSubKey)
	{
		boolean blOutcome = false;
		if(strSubKey != null)
		{
			try {
				blOutcome = CreateRegKey(hKeyRoot, strSubKey);
			}
			catch (UnsatisfiedLinkError ullr) {
			}
		}
		return blOutcome;
	}
	
	public boolean StopService(String strService)
	{
	  boolean blExecutionValue = false;
	  if(strService != null) {
	  	try {
			blExecutionValue = StopWindowsService(strService);
	  	}
	  	catch (UnsatisfiedLinkError ullr) {
	  	}
	  }
	  return blExecutionValue;	
	}
	
	public boolean StartService(String strService)
	{
		boolean blExecutionValue = false;
		if(strService != null) {
			try {
				blExecutionValue = StartWindowsService(strService);
			}
			catch(UnsatisfiedLinkError ullr) {
			}
		}
		return blExecutionValue;
	}	
	
	public boolean RunCommand(String strProgram, String strDirectory)
	{
		boolean blProgramSuccessfullyExecuted = false;
		if(strProgram != null)
		{
			try {
				// A null directory becomes the absolute path of the working directory; started
				// from C:\app, that is "C:\app\.".
				if(strDirectory==null){
					strDirectory = new File(".").getAbsolutePath();
				}
				RunWindowsCommand(strProgram, strDirectory);
				// The native call returns nothing, so true means only that it returned without a
				// link error.
				blProgramSuccessfullyExecuted = true;
			}
			catch (UnsatisfiedLinkError ullr)
			{
			}
		}
		return blProgramSuccessfullyExecuted;
	}
	
	public boolean CreateEvent(String strProgramName, String strEventMessage, int iMessageType)
	{
		boolean blOutcome = false;
		// Returns false when either string is null or the native method is unlinked; otherwise
		// returns the native result.
		if((strProgramName != null) && (strEventMessage != null))
		{
			try {
				blOutcome = CreateWindowsEvent(strProgramName, strEventMessage, iMessageType);
			}
			catch (UnsatisfiedLinkError ullr)
			{
			}
		}
		return blOutcome;
	}
}
