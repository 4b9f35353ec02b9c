// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends traps over UDP to one peer, with the peer's version and write community.
 */
public class SnmpSession
{
	private SnmpPeer m_Peer;
	private SnmpHandler m_Handler = null;
	private Snmp m_Snmp;
	private boolean m_bClosed = false;

	public SnmpSession(SnmpPeer peer) throws SocketException
	{
		m_Peer = peer;
		m_Snmp = new Snmp(new DefaultUdpTransportMapping());
	}

	public void setDefaultHandler(SnmpHandler handler)
	{
		m_Handler = handler;
	}

	public SnmpPeer getPeer()
	{
		return m_Peer;
	}

	/**
	 * A trap has no reply, so this returns once the datagram is sent. A failure to send is
	 * reported to the default handler as an internal error.
	 */
	public void send(SnmpPduTrap trap)
	{
		try
		{
			PDUv1 pdu = new PDUv1();
			pdu.setType(PDU.V1TRAP);
			if (trap.m_strEnterprise != null)
				pdu.setEnterprise(new OID(trap.m_strEnterprise));
			if (trap.m_AgentAddress != null)
				pdu.setAgentAddress(new IpAddress(InetAddress.getByAddress(trap.m_AgentAddress.m_abAddress)));
			pdu.setGenericTrap(trap.m_nGeneric);
			pdu.setSpecificTrap(trap.m_nSpecific);
			pdu.setTimestamp(trap.m_lTimeStamp);
			for (SnmpVarBind varBind : trap.m_vVarBinds)
			{
				pdu.add(new VariableBinding(new OID(varBind.m_Name.m_strOid),
						new OctetString(((SnmpOctetString)varBind.m_Value).m_strValue)));
			}

			SnmpParameters parameters = m_Peer.getParameters();
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
					new UdpAddress(m_Peer.getPeer(), m_Peer.getPort()),
					new OctetString(parameters.m_strWriteCommunity));
			target.setVersion(parameters.m_nVersion);
			m_Snmp.send(pdu, target);
		}
		catch (IOException e)
		{
			if (m_Handler != null)
				m_Handler.snmpInternalError(this, -1, null);
		}
	}

	public boolean isClosed()
	{
		return m_bClosed;
	}

	public void close()
	{
		try
		{
			m_Snmp.close();
		}
		catch (IOException e)
		{
		}
		m_bClosed = true;
	}
}
