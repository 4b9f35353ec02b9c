// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

/**
 * An object identifier in dotted form, such as "1.3.6.1.4.1".
 */
public class SnmpObjectId implements SnmpSyntax
{
	String m_strOid;

	public SnmpObjectId(String strOid)
	{
		m_strOid = strOid;
	}
}
