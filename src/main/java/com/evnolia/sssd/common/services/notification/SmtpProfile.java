/*
 * Holds an e-mail notification target: a parsed InternetAddress plus a pager flag. Both are set at
 * construction or through setEmailAddress, which saves after each accepted change. toFlatFile
 * writes the flag, the address and the disabled state as ";KEY; value" lines for the admin data
 * file.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class SmtpProfile extends Profile implements Serializable
{
	public final static long serialVersionUID = -8808101044958339051L;
	private SmtpProfile() throws UIException{}

	private InternetAddress m_iaEmailAddress = null;		//E-Mail address
 	private boolean m_bToPager = false ;

	public SmtpProfile(String strName, String strAddress, boolean bToPager) throws Exception
	{
		super(strName);
		try {
			// InternetAddress throws AddressException on bad syntax. The profile type and pager
			// flag are set only after parsing succeeds; on failure the caller gets a new
			// AddressException with no message.
			m_iaEmailAddress = new InternetAddress(strAddress);
			m_strProfileType = Global.SMTP_PROFILE;
			m_bToPager = bToPager;
		} 
		catch (AddressException e)
		{
			Global.LogException("Address Exception caught! " + e.toString());
			throw new AddressException();
		}
	}

	public void setEmailAddress(String strAddress, boolean bToPager) throws UIException
	{
		// Exception thrown from called method
		try {
			// An address that fails Global.IsValidEmail leaves the stored address and flag
			// unchanged and throws nothing; only a parse failure below becomes a UIException.
			if(Global.IsValidEmail(strAddress))
			{
				if(Global.IsValidEmail(strAddress)){
					// Address exists and is plausable
					m_iaEmailAddress = new InternetAddress(strAddress);
					m_bToPager = bToPager;
					Save();
				}
			}
		} catch (AddressException e) {
			Global.LogException("Address Exception caught! " + e.toString());
			throw new UIException("Invalid E-Mail Address.");
		}
	}

	public InternetAddress getEmailAddress()
	{
		return m_iaEmailAddress;
	}

	public String getEmailAddressString()
	{
		return m_iaEmailAddress.toString();
	}

	public boolean toPager()
	{
		return m_bToPager;
	}

	public void toFlatFile(BufferedWriter bwriterAdmin)
	{
		try {
			// Passes the inverse of the pager flag to GetDisabledString. Any write failure is
			// logged and swallowed, so the caller sees no error.
			bwriterAdmin.write(";ISPAGER; " + Global.GetDisabledString(!m_bToPager));
			bwriterAdmin.newLine();
			bwriterAdmin.write(";EMAIL_ADDRESS; " + m_iaEmailAddress.toString());
			bwriterAdmin.newLine();
			bwriterAdmin.write(";SMTP_STATE; " + Global.GetDisabledString(IsDisabled()));
			bwriterAdmin.newLine();
		} catch (Exception e) {
			Global.LogException("SmtpProfile: Unable To Write Flat Data File : " + e.toString()) ;
		}	
	}
}
