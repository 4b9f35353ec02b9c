/*
 * Sends one SNMPv1 trap on its own thread. The constructor builds the trap PDU (codes, timestamp,
 * enterprise OID, agent address) and v1 parameters with a community. run checks the profile,
 * creates a peer for the profile's destination address and port, and adds each entry of the given
 * Properties as a var bind. It then sends the trap through a fresh session and closes that session
 * afterwards. The engine registers itself as the session handler, and of its handler callbacks
 * only the timeout one logs.
 */
package com.evnolia.sssd.common.services.notification;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;

import org.opennms.protocols.snmp.SnmpHandler;
import org.opennms.protocols.snmp.SnmpIPAddress;
import org.opennms.protocols.snmp.SnmpObjectId;
import org.opennms.protocols.snmp.SnmpOctetString;
import org.opennms.protocols.snmp.SnmpParameters;
import org.opennms.protocols.snmp.SnmpPduPacket;
import org.opennms.protocols.snmp.SnmpPduTrap;
import org.opennms.protocols.snmp.SnmpPeer;
import org.opennms.protocols.snmp.SnmpSMI;
import org.opennms.protocols.snmp.SnmpSession;
import org.opennms.protocols.snmp.SnmpSyntax;
import org.opennms.protocols.snmp.SnmpVarBind;

public class SnmpEngine extends Thread implements SnmpHandler
{
	private SnmpPduTrap trap = null;
	private SnmpPeer peer = null;
	private SnmpSession session = null;
	private SnmpParameters parameters = null;
	private SnmpProfile m_SnmpProfile = null;
	private Properties properties = null;
	
	private SnmpEngine(){}
	
	public SnmpEngine(SnmpProfile profileSnmp, String strEnterpriseOid, int iSpecificTrapCode, int iGenericTrapCode, int iTimeTicks, Properties properties, String strAddress, String strCommunity)
	{
		m_SnmpProfile = profileSnmp;
		this.properties= properties;
		trap = new SnmpPduTrap();
		trap.setSpecific(iSpecificTrapCode);
		trap.setGeneric(iGenericTrapCode);
		trap.setTimeStamp(iTimeTicks);
		trap.setEnterprise(strEnterpriseOid);
		
		setAgentAddress(strAddress);
		// Must exist before setCommunity, which writes both community strings into it, and before
		// createPeer in run attaches it to the peer.
		parameters = new SnmpParameters();
		parameters.setVersion(SnmpSMI.SNMPV1);
		setCommunity(strCommunity);
	}
	
	public void run()
	{
		// Nothing is sent when the profile is null or has no destination address; isValid logs the
		// second case.
		if (m_SnmpProfile != null && m_SnmpProfile.isValid())
		{
			if(!createPeer(m_SnmpProfile.getDestSnmpIp(), m_SnmpProfile.getDestSnmpPort())) {
				Global.LogException("Error creating SNMP peer.");
			}
			// Each property name is used as an OID string and its value is sent as an octet
			// string. For example, key "1.3.6.1.4.1.9999.1" with value "disk full" becomes one var
			// bind.
			Enumeration propertyNames = this.properties.propertyNames();
			String strLabel = null;
			while(propertyNames.hasMoreElements()) {
			 strLabel = (String)propertyNames.nextElement();
			 addVarBind(strLabel, this.properties.getProperty(strLabel));
			}			
			sendTrap();
		}
	}
	
	private void setAgentAddress(String strAddress)
	{
		InetAddress agentAddress = null;
		try {
			// An unresolvable host is only logged, and the trap keeps no agent address set here.
			agentAddress = InetAddress.getByName(strAddress);
		}
		catch(Exception e)
		{
			Global.LogException("Error locating host: " + strAddress + ".");
		}
		if(agentAddress != null)
		{
			trap.setAgentAddress(new SnmpIPAddress(agentAddress.getAddress()));
		}
	}
	
	private boolean createPeer(InetAddress ipAddress, int iPort)
	{
		try {
			peer = new SnmpPeer(ipAddress, iPort);
			peer.setParameters(parameters);
		}
		catch(Exception e) {
			Global.LogException(e.getMessage());
			return false;
		}
		return true;
	}
	
	private void setCommunity(String strCommunity)
	{
		// A null community falls back to "public", which is used for both the read and the write
		// community.
		if(strCommunity == null) 
		{
			strCommunity = "public";
		}
		parameters.setReadCommunity(strCommunity);
		parameters.setWriteCommunity(strCommunity);
	}
	
	private void addVarBind(String strOid, String strValue)
	{	
		SnmpOctetString string = new SnmpOctetString();
		string.setString(strValue);
		trap.addVarBind(new SnmpVarBind(new SnmpObjectId(strOid), string));
	}
	
	private boolean sendTrap() 
	{
		try
		{
			session = new SnmpSession(peer);
			session.setDefaultHandler(this);
		}
		catch(Exception e)
		{
			Global.LogException("Exception creating the SNMP session " + " " + e.getMessage());
			return false;
		}
		// A session is built per trap and closed after the send whenever it is still open.
		session.send(trap);
		if(!session.isClosed())
		{
			session.close();
		}
		return true;
	}
	
	/**
	 * Internal errors and received PDUs are ignored; only timeouts are logged below.
	 */
	public void snmpInternalError(SnmpSession session, int error_status, SnmpSyntax error_index) {}

	public void snmpReceivedPdu(SnmpSession session, int command, SnmpPduPacket pdu){}

	public void snmpTimeoutError(SnmpSession session, SnmpSyntax	extra_info) 
	{
		SnmpPeer peer = session.getPeer();
		Global.LogException("SNMP connection timeout while connecting to: " + peer.getPeer().toString() + " on port " + peer.getPort() + ".");
	}
}
