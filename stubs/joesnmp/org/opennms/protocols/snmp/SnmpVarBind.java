// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

public class SnmpVarBind
{
	SnmpObjectId m_Name;
	SnmpSyntax m_Value;

	public SnmpVarBind(SnmpObjectId name, SnmpSyntax value)
	{
		m_Name = name;
		m_Value = value;
	}
}
