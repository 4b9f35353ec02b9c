/*
 * Represents a notification user who owns one SMTP, one SNMP and one launcher profile. The named
 * constructor creates default profiles, and each setter swaps a profile and calls Save. toFlatFile
 * writes the user's name and status, then delegates to each profile in SMTP, SNMP, launcher order.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;

public class User extends ComponentBase implements Serializable
{
	public final static long serialVersionUID = -7498435168275884582L;
	private boolean m_bDisabled = false ;
	private SmtpProfile m_SmtpProfile = null;
	private SnmpProfile m_SnmpProfile = null ;
	private LauncherProfile m_LauncherProfile = null ;

	public User() throws UIException{}

	public User(String strName) throws Exception
	{
		super(strName);
		NotificationInterface.Instance().GetConfigParams();
		// Each default profile is named by the user name plus its profile type constant and gets a
		// placeholder target, "user@localhost" or "localhost". The SNMP one throws if localhost
		// cannot be resolved.
		m_SmtpProfile = new SmtpProfile(GetName()+Global.SMTP_PROFILE, "user@localhost", false);
		m_SnmpProfile = new SnmpProfile(GetName()+Global.SNMP_PROFILE, "localhost");
		m_LauncherProfile = new LauncherProfile(GetName()+Global.LAUNCHER_PROFILE);
	}

	public void SetLauncherProfile(LauncherProfile objLauncherProfile)
	{
		m_LauncherProfile = objLauncherProfile ;
		Save();
	}

	public void SetSnmpProfile(SnmpProfile objSnmpProfile)
	{
		m_SnmpProfile = objSnmpProfile;
		Save();
	}

	public void SetSmtpProfile(SmtpProfile objSmtpProfile)
	{
		m_SmtpProfile = objSmtpProfile;
		Save();
	}

	public LauncherProfile GetLauncherProfile() {
		return m_LauncherProfile;
	}

	public SnmpProfile GetSnmpProfile() {
		return m_SnmpProfile;
	}

	public SmtpProfile GetSmtpProfile() {
		return m_SmtpProfile;
	}

	public void toFlatFile(BufferedWriter bwriterAdminData)
	{
		try {
			bwriterAdminData.write(";USER_NAME; " + GetName() );
			bwriterAdminData.newLine();
			bwriterAdminData.write(";USER_STATUS; " + Global.GetDisabledString(m_bDisabled));
			bwriterAdminData.newLine();
			// The profiles are null after the no-argument constructor. The resulting exception is
			// caught below, and the lines already written stay in the file.
			m_SmtpProfile.toFlatFile(bwriterAdminData);
			m_SnmpProfile.toFlatFile(bwriterAdminData);
			m_LauncherProfile.toFlatFile(bwriterAdminData);
		} catch (Exception e) {
			Global.LogException("User: Unable To Write Flat Data File : " + e.toString()) ;
		}
	}
}
