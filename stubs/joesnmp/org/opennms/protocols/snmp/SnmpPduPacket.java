// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

/**
 * A received PDU, as handed to SnmpHandler.snmpReceivedPdu.
 */
public class SnmpPduPacket
{
}
