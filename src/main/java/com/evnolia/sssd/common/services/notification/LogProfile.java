/*
 * Abstract base for event-log profiles: the named constructor marks the type as EVENTLOG_PROFILE,
 * and subclasses must implement Remove.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;

public abstract class LogProfile extends Profile implements Serializable
{
	public static final long serialVersionUID = -1293520557561564281L;

		public LogProfile() throws UIException
		{
		}
		
	/*
	 * Implement base class
	 */
		public LogProfile(String strLogName) throws UIException
		{
			super(strLogName);
			m_strProfileType = Global.EVENTLOG_PROFILE;
		}
		
		abstract void Remove();
}
