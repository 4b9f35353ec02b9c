package com.evnolia.sssd.common.services.notification;

class LogEngine extends Thread	
{
	private String name = null;
	private String message = null;
	private DateTime m_dDateTime = null;
	private String m_strSeverity = null;
	private LogProfile profile = null;
	
/**
 * This method is not allowed.
 */
	@SuppressWarnings("unused")
	private LogEngine()
	{
		//Never call this method.
	}
	
/**
 * This is the only acceptable constructor for the eventlog engine
 */
	public LogEngine(LogProfile prof, String dispatchName, String error, DateTime dateTime, String severity)
	{
		// The arguments are stored as given, nulls included, and nothing is checked here.
		profile = prof;
		name = dispatchName;
		message = error;
		m_dDateTime = dateTime;
		m_strSeverity = severity;
	}
	
/**
 * This method is automatically fired off by the Thread.start call.
 */
	public void run()
	{
		
	}
	
}
