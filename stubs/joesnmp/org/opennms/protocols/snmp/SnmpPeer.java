// Stand-in for JoeSNMP (org.opennms.protocols.snmp), which Maven Central does not serve: only the
// members SnmpEngine calls. Sending is handed on to snmp4j.
package org.opennms.protocols.snmp;

import java.net.InetAddress;

/**
 * The agent or manager a session talks to: its address, port and parameters ("public" when none
 * were given).
 */
public class SnmpPeer
{
	private InetAddress m_Peer;
	private int m_nPort;
	private SnmpParameters m_Parameters = new SnmpParameters();

	public SnmpPeer(InetAddress peer, int nPort)
	{
		m_Peer = peer;
		m_nPort = nPort;
	}

	public InetAddress getPeer()
	{
		return m_Peer;
	}

	public int getPort()
	{
		return m_nPort;
	}

	public void setParameters(SnmpParameters parameters)
	{
		m_Parameters = parameters;
	}

	public SnmpParameters getParameters()
	{
		return m_Parameters;
	}
}
