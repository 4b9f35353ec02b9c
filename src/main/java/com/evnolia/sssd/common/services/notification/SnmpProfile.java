/*
 * Describes an SNMP trap destination: a resolved InetAddress, a port that defaults to 162 and a
 * community that defaults to "public". Each setter validates its input, stores it and calls Save,
 * and throws UIException on rejection. isValid reports whether a destination address is present.
 * toFlatFile writes the port, address, community and disabled state as ";KEY; value" lines.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.net.InetAddress;

public class SnmpProfile extends Profile implements Serializable
{
	public final static long serialVersionUID = -2197157448245675891L;
	private InetAddress m_DestSnmpIp = null;				// Handles resolving a hostname
	private int m_DestSnmpPort = 162;						
	private String m_SnmpCommunity = "public";

	private SnmpProfile() throws UIException{}

	public SnmpProfile(String strProfileName, String strSnmpAddress) throws UIException
	{
		super(strProfileName);
		// setDestSnmpIp throws UIException for an unresolvable host, so this constructor fails;
		// port and community keep their defaults.
		setDestSnmpIp(strSnmpAddress);
		m_strProfileType = Global.SNMP_PROFILE;
	}

	public SnmpProfile(String strProfileName, String strCommunity, String strSnmpAddrIp, int snmpPort) throws Exception
	{
		super(strProfileName);
		setDestSnmpIp(strSnmpAddrIp);
		this.m_SnmpCommunity = strCommunity;
		m_DestSnmpPort = snmpPort;
		m_strProfileType = Global.SNMP_PROFILE;
	}

	public void setDestSnmpIp(String strDestSnmpIp) throws UIException
	{
		try {
			// The resolved address is stored, not the name given, so later name changes are not
			// picked up.
			m_DestSnmpIp = InetAddress.getByName(strDestSnmpIp);
			Save();
		} catch (Exception e) {
			Global.LogException(e.toString());
			throw new UIException("Invalid SNMP Destination.");
		}
	}

	public InetAddress getDestSnmpIp()
	{
		return m_DestSnmpIp;
	}

	public void setDestSnmpPort(int iSnmpPort) throws UIException
	{
		// Accepts 1 to 65535 only.
		if(iSnmpPort > 0 && iSnmpPort < 65536) {
			m_DestSnmpPort = iSnmpPort;
			Save();
		}
		else {
			throw new UIException("Invalid Destination Port.");
		}
	}

	public int getDestSnmpPort()
	{
		return m_DestSnmpPort;
	}

	public void setCommunity(String strCommunity) throws UIException
	{ 
		// The flag is set only on the non-empty branch, after Save.
		boolean bAccepted = false;
		if(strCommunity != null)
		{
			if(strCommunity.length()>0){
				m_SnmpCommunity = strCommunity;
				Save();
				// A null or empty community throws.
				bAccepted = true;
			}
		}
		if(!bAccepted) {
			throw new UIException("Invalid Destination Community.");
		}
	}

	/**
	 * Only the address is checked; port and community are not examined.
	 */
	public boolean isValid()
	{
	 boolean bSnmpProfileValid = false;
	 	if(m_DestSnmpIp != null) {
	 		bSnmpProfileValid = true;
	 	}
	 	else {
	 		Global.LogException("Invalid trap destination address.");
	 	}
	 return bSnmpProfileValid;
	}

	public String getCommunity()
	{
		return m_SnmpCommunity;
	}

	public void toFlatFile(BufferedWriter bwriterAdmin)
	{
		try {
			bwriterAdmin.write(";SNMP_DEST_PORT; " + m_DestSnmpPort);
			bwriterAdmin.newLine();
			// getHostAddress writes the numeric form of the resolved address rather than the host
			// name originally passed in.
			bwriterAdmin.write(";SNMP_DEST_ADDRESS; " + m_DestSnmpIp.getHostAddress());
			bwriterAdmin.newLine();
			bwriterAdmin.write(";SNMP_COMMUNITY; " + m_SnmpCommunity);
			bwriterAdmin.newLine();
			bwriterAdmin.write(";SNMP_STATE; " + Global.GetDisabledString(IsDisabled()));
			bwriterAdmin.newLine();
		} catch (Exception e) {
			Global.LogException("SmtpProfile: Unable To Write Flat Data File : " + e.toString()) ;
		}	
	}
}
