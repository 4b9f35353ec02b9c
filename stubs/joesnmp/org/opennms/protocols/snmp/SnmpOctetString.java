// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

public class SnmpOctetString implements SnmpSyntax
{
	String m_strValue = "";

	public void setString(String strValue)
	{
		m_strValue = strValue;
	}
}
