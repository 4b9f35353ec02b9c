// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

/**
 * The protocol version and communities a peer is reached with. A trap carries the write
 * community.
 */
public class SnmpParameters
{
	int m_nVersion = SnmpSMI.SNMPV1;
	String m_strReadCommunity = "public";
	String m_strWriteCommunity = "public";

	public void setVersion(int nVersion)
	{
		m_nVersion = nVersion;
	}

	public void setReadCommunity(String strCommunity)
	{
		m_strReadCommunity = strCommunity;
	}

	public void setWriteCommunity(String strCommunity)
	{
		m_strWriteCommunity = strCommunity;
	}
}
