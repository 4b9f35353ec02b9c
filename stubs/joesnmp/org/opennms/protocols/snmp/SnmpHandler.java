// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

/**
 * The callbacks a session makes to its default handler.
 */
public interface SnmpHandler
{
	void snmpInternalError(SnmpSession session, int error_status, SnmpSyntax error_index);

	void snmpReceivedPdu(SnmpSession session, int command, SnmpPduPacket pdu);

	void snmpTimeoutError(SnmpSession session, SnmpSyntax extra_info);
}
