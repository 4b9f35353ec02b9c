/*
 * A plain serializable record of one Notify call, filled by NotificationInterface.Notify and kept
 * by NotificationLog. It holds the program, messages, severity, time and defined event, the SNMP
 * trap values when all are present, and the policies, users and groups that matched.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

public class NotificationLogData implements Serializable  {
	public static final long serialVersionUID = -6875110050122467593L;
    public String m_strUniqueProgramName;
    public String m_strShortMessage;
    public String m_strLongMessage;
    public String m_enterpriseOid;
    public int m_specificTrapCode;
    public int m_genericTrapCode;
    public int m_timeTicks;
    public Properties m_varBind;
    public DateTime m_dDateTime;
    public String m_strSeverity;
    public Vector m_Policies;
    public Vector m_Users;
    public Vector m_Groups;
    public String strDefinedEvent;
    
    //Constructor
    public NotificationLogData() {
        
        m_strUniqueProgramName  = null;
        m_strShortMessage       = null;
        m_strLongMessage        = null;
        m_enterpriseOid		    = null;
        // -1 and null mean no trap data; Notify keeps these defaults when any trap argument is
        // missing.
        m_specificTrapCode	    = -1;
        m_genericTrapCode	    = -1;
        m_timeTicks			    = -1;
        m_varBind			    = null;
        m_dDateTime             = null;
        m_strSeverity           = null;
        m_Policies              = null;
        m_Users                 = null;
        m_Groups                = null;
        strDefinedEvent         = null;
    }
}
