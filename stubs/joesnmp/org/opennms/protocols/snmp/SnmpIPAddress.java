// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

/**
 * An IPv4 address as its four bytes.
 */
public class SnmpIPAddress implements SnmpSyntax
{
	byte[] m_abAddress;

	public SnmpIPAddress(byte[] abAddress)
	{
		m_abAddress = abAddress.clone();
	}
}
