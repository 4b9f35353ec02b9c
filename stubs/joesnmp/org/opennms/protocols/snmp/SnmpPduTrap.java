// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

import java.util.Vector;

/**
 * An SNMPv1 trap PDU.
 */
public class SnmpPduTrap
{
	String m_strEnterprise;
	SnmpIPAddress m_AgentAddress;
	int m_nGeneric;
	int m_nSpecific;
	long m_lTimeStamp;
	Vector<SnmpVarBind> m_vVarBinds = new Vector<SnmpVarBind>();

	public void setEnterprise(String strEnterprise)
	{
		m_strEnterprise = strEnterprise;
	}

	public void setAgentAddress(SnmpIPAddress address)
	{
		m_AgentAddress = address;
	}

	public void setGeneric(int nGeneric)
	{
		m_nGeneric = nGeneric;
	}

	public void setSpecific(int nSpecific)
	{
		m_nSpecific = nSpecific;
	}

	public void setTimeStamp(long lTimeStamp)
	{
		m_lTimeStamp = lTimeStamp;
	}

	public void addVarBind(SnmpVarBind varBind)
	{
		m_vVarBinds.add(varBind);
	}
}
