/*
 * Writes one notification to the Windows event log on its own thread. The constructor captures the
 * profile, program name, message, time and upper-cased severity. run maps the severity to an event
 * type, formats the date and time, and passes one combined text to WindowsAPI.CreateEvent under
 * the profile's name.
 */
package com.evnolia.sssd.common.services.notification;

import java.util.Calendar;

class WindowsLogEngine extends Thread
{
   private String programName = null;
   private String m_strLongMessage = null;
   private DateTime m_dDateTime = null;
   private String m_strSeverity = null;
   private LogProfile profile = null;

   	private WindowsLogEngine()
	{}

	public WindowsLogEngine(LogProfile profile, String strProgramName, String strLongMessage, DateTime dDateTime, String strSeverity)
	{
		this.profile = profile;
		programName = strProgramName;
		m_strLongMessage = strLongMessage;
		m_dDateTime = dDateTime;
		m_strSeverity = Global.ToUpper(strSeverity);
	}

	public void run()
	{
		WindowsAPI windowsApi = new WindowsAPI();
		// Get the type
		int iMessageType = WindowsAPI.EVENTLOG_INFORMATION_TYPE;
		if(m_strSeverity.equals(Global.ToUpper("Information")))
		{
			iMessageType = WindowsAPI.EVENTLOG_INFORMATION_TYPE;
		}
		else if(m_strSeverity.equals(Global.ToUpper("Warning")))
		{
			iMessageType = WindowsAPI.EVENTLOG_WARNING_TYPE;
		}
		else if(m_strSeverity.equals(Global.ToUpper("Error")))
		{
			iMessageType = WindowsAPI.EVENTLOG_ERROR_TYPE;
		}
		else if(m_strSeverity.equals(Global.ToUpper("Critical")))
		{
			iMessageType = WindowsAPI.EVENTLOG_ERROR_TYPE;
		}

		// Rebuilt from the year, month, day, hour, minute and second fields of the given time
		// before formatting.
		DateTime tempEventTime = new DateTime(m_dDateTime.get(Calendar.YEAR),m_dDateTime.get(Calendar.MONTH),m_dDateTime.get(Calendar.DAY_OF_MONTH),
														   m_dDateTime.get(Calendar.HOUR_OF_DAY),m_dDateTime.get(Calendar.MINUTE),m_dDateTime.get(Calendar.SECOND));
		String strEventDate = DateTime.GetCalendarDateString(tempEventTime);
		String strEventTime = DateTime.FormatCalendarTime(tempEventTime);
		// Fields are separated by five spaces; the program name appears only inside this text, not
		// as the name passed to CreateEvent.
		String strTemp = "Program Display Name:  " + programName + "     " + "Event Date" + ":  " + strEventDate + "     " + "Event Time" + ":  " + strEventTime + "     " + "Event Message" + ":  " + m_strLongMessage;
		windowsApi.CreateEvent(profile.GetName(), strTemp, iMessageType);
	}
}
