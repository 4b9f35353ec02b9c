/*
 * Drives Notify end to end against a GreenMail SMTP server and an SNMP4J trap receiver on the
 * loopback address, both started once for the class. Setup also creates a program, Dave with all
 * three profiles enabled, and the group On Call holding Erin, who has only a pager e-mail. Each
 * test builds its policies through AddPolicy and calls Notify through the helper of the same name.
 * It then checks the newest log entry, the event log, the launcher's file, the mail and the trap.
 * A separate test drives SmtpEngine against a hand-written SMTP server. The last test checks the
 * log's ordering and size limit.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Notify end to end, against an SMTP server and a trap receiver on this machine, and the
 * notification log.
 */
public class NotifyIT
{
	private static final String LONG_MESSAGE = "Disk C: is 99% full";
	private static NotificationInterface m_Ni;
	private static GreenMail m_Mail;
	private static Snmp m_TrapReceiver;
	private static final BlockingQueue<CommandResponderEvent> m_Traps = new LinkedBlockingQueue<CommandResponderEvent>();
	private static String m_strProgram;
	private static User m_Dave;
	private static Group m_Group;
	private static File m_fLaunchDir;

	@BeforeClass
	public static void StartServersAndRecipients() throws Exception
	{
		m_Ni = NotificationInterface.Instance();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free SMTP port, which is then copied into the
		// configuration; the mail user and password match the ones configured below.
		m_Mail = new GreenMail(new ServerSetup(0, loopback.getHostAddress(), ServerSetup.PROTOCOL_SMTP));
		m_Mail.setUser("notify@localhost", "notifier", "secret");
		m_Mail.start();
		ConfigParams params = m_Ni.GetConfigParams();
		params.SetSmtpServer(loopback.getHostAddress());
		params.SetSmtpPort(String.valueOf(m_Mail.getSmtp().getPort()));
		params.SetEmailUserAcct("notifier");
		params.SetEmailPasswd("secret");
		params.SetEmailFrom("notify@localhost");

		int nPort = 20162;
		// Tries UDP ports upward from 20162 until one binds, and the bound port becomes Dave's
		// trap destination.
		while (m_TrapReceiver == null)
		{
			try
			{
				m_TrapReceiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(loopback, nPort)));
			}
			catch (IOException e)
			{
				nPort++;
			}
		}
		m_TrapReceiver.addCommandResponder(new CommandResponder()
		{
			public <A extends Address> void processPdu(CommandResponderEvent<A> event)
			{
				// Traps arrive on the receiver's thread, so they are queued for the test to poll
				// with a timeout.
				m_Traps.add(event);
			}
		});
		m_TrapReceiver.listen();

		m_strProgram = m_Ni.CreateAndAddProgram("Notifyapp", null, false);
		m_fLaunchDir = Files.createTempDirectory("launcher").toFile();
		m_Dave = new User("Dave");
		m_Ni.AddUser(m_Dave);
		m_Dave.GetLauncherProfile().SetCommand("echo launched > launched.txt");
		m_Dave.GetLauncherProfile().SetWorkingDirectory(m_fLaunchDir);
		m_Dave.GetSmtpProfile().setEmailAddress("dave@localhost", false);
		m_Dave.GetSnmpProfile().setDestSnmpIp(loopback.getHostAddress());
		m_Dave.GetSnmpProfile().setDestSnmpPort(nPort);
		m_Dave.GetSnmpProfile().setCommunity("ops-community");
		m_Dave.GetLauncherProfile().SetDisabled(false);
		m_Dave.GetSmtpProfile().SetDisabled(false);
		m_Dave.GetSnmpProfile().SetDisabled(false);

		User erin = new User("Erin");
		m_Ni.AddUser(erin);
		// True makes Erin a pager recipient, who later gets the short message instead of the long
		// one.
		erin.GetSmtpProfile().setEmailAddress("erin-pager@localhost", true);
		erin.GetSmtpProfile().SetDisabled(false);
		m_Group = new Group("On Call");
		m_Ni.AddGroup(m_Group);
		m_Group.AddUser(erin);
	}

	@AfterClass
	public static void StopServers() throws Exception
	{
		m_Mail.stop();
		m_TrapReceiver.close();
	}

	private static Policy AddPolicy(String strName, String strProgram) throws Exception
	{
		Policy policy = new Policy(strName, strProgram, true, true, true, true);
		m_Ni.AddPolicy(policy);
		// Every policy built here has the same daily disable window; the tests treat 10:00 as
		// outside it and 23:00 as inside.
		policy.AddPolicyTime(new RecurringDailyDisableTime(new DateTime(2026, 0, 1, 0, 0, 0), -1, 1,
				new DateTime(2026, 0, 1, 22, 0, 0), 2, null, "Nightly backup"));
		return policy;
	}

	private static boolean Notify(String strProgram, DateTime when, String strSeverity, String strEvent)
	{
		Properties varBind = new Properties();
		varBind.setProperty("1.3.6.1.4.1.99.1.1", "Disk full");
		// Passes specific trap 7, generic trap 6 and timestamp 1234, which the trap check compares
		// field by field.
		return m_Ni.Notify(strProgram, "Disk full", LONG_MESSAGE, "1.3.6.1.4.1.99", 7, 6, 1234, varBind, when, strSeverity, strEvent);
	}

	private static NotificationLogData LastEntry()
	{
		// The log keeps its newest entry first.
		return (NotificationLogData)m_Ni.GetNotificationLog().GetLogData().getFirst();
	}

	private static String Body(MimeMessage message) throws Exception
	{
		// Mail bodies arrive with CRLF line ends, and the expected text uses plain newlines.
		return ((String)message.getContent()).replace("\r\n", "\n");
	}

	@Test
	public void NotifyReachesEveryEnabledProfileOfThePolicyRecipients() throws Exception
	{
		Policy policy = AddPolicy("Disk policy", m_strProgram);
		policy.AddRecipient(m_Dave);
		policy.AddRecipient(m_Group);
		File fData = new File(Global.GetNotificationDataFilePath());
		// The data file is deleted first so that its existence afterwards shows Notify wrote it.
		fData.delete();
		DateTime when = new DateTime(2026, 0, 6, 10, 0, 0);

		assertTrue(Notify(m_strProgram, when, "warning", null));

		NotificationLogData entry = LastEntry();
		assertEquals(m_strProgram, entry.m_strUniqueProgramName);
		assertEquals("Warning", entry.m_strSeverity);
		// Dave is logged as a user recipient and Erin only through her group.
		assertEquals(Arrays.asList(policy), entry.m_Policies);
		assertEquals(Arrays.asList(m_Dave), entry.m_Users);
		assertEquals(Arrays.asList(m_Group), entry.m_Groups);
		assertEquals("1.3.6.1.4.1.99", entry.m_enterpriseOid);
		assertTrue(fData.exists());

		// A Warning notification becomes a warning-type event, and the line shows the upper-cased
		// program name with the date, time and long message.
		String strEvent = m_strProgram + "\t" + WindowsAPI.EVENTLOG_WARNING_TYPE + "\tProgram Display Name:  NOTIFYAPP     Event Date:  "
				+ DateTime.GetCalendarDateString(when) + "     Event Time:  " + DateTime.FormatCalendarTime(when)
				+ "     Event Message:  " + LONG_MESSAGE + "\n";
		HostFiles.WaitFor("the event log entry", () -> HostFiles.Contains("eventlog.txt", strEvent));

		File fLaunched = new File(m_fLaunchDir, "launched.txt");
		HostFiles.WaitFor("the launcher command", () -> fLaunched.length() > 0);

		assertTrue("two e-mails", m_Mail.waitForIncomingEmail(30000, 2));
		String strHeader = "ProgramName: " + m_strProgram + "\nSeverity   : Warning\nDate       : "
				+ DateTime.FormatCalendarTime(when) + "\nMessage    : ";
		for (MimeMessage message : m_Mail.getReceivedMessages())
		{
			assertEquals("Warning: " + m_strProgram, message.getSubject());
			assertEquals("notify@localhost", message.getFrom()[0].toString());
			String strTo = message.getAllRecipients()[0].toString();
			// Dave's body ends with the long message and Erin's, as a pager, with the short one.
			assertEquals(strTo, strHeader + (strTo.equals("dave@localhost") ? LONG_MESSAGE : "Disk full"), Body(message));
		}

		CommandResponderEvent event = m_Traps.poll(30, TimeUnit.SECONDS);
		assertNotNull("a trap", event);
		PDUv1 trap = (PDUv1)event.getPDU();
		// In an SNMPv1 trap the community arrives as the security name.
		assertEquals("ops-community", new String(event.getSecurityName()));
		assertEquals(new OID("1.3.6.1.4.1.99"), trap.getEnterprise());
		assertEquals(6, trap.getGenericTrap());
		assertEquals(7, trap.getSpecificTrap());
		assertEquals(1234, trap.getTimestamp());
		assertEquals("Disk full", trap.getVariable(new OID("1.3.6.1.4.1.99.1.1")).toString());
	}

	@Test
	public void NotifyChecksTheProgramTheSeverityAndEachPolicyRule() throws Exception
	{
		String strProgram = m_Ni.CreateAndAddProgram("Gated", null, false);
		Policy policy = AddPolicy("Gated policy", strProgram);
		// Frank's profiles stay disabled, so no e-mail or trap goes out from here.
		User frank = new User("Frank");
		m_Ni.AddUser(frank);
		policy.AddRecipient(frank);
		DateTime day = new DateTime(2026, 0, 6, 10, 0, 0);
		int nEntries = m_Ni.GetNotificationLog().GetLogData().size();

		assertFalse(Notify("UNKNOWN:LOCALHOST:1", day, "Warning", null));
		assertFalse(Notify(strProgram, day, "Fatal", null));
		// An unknown program or an invalid severity makes Notify return false and adds no log
		// entry.
		assertEquals(nEntries, m_Ni.GetNotificationLog().GetLogData().size());

		assertTrue(Notify(strProgram, day, "Critical", null));
		assertEquals(Arrays.asList(frank), LastEntry().m_Users);
		// A Critical notification is written with the error event type.
		HostFiles.WaitFor("the critical event", () -> HostFiles.Contains("eventlog.txt", strProgram + "\t" + WindowsAPI.EVENTLOG_ERROR_TYPE + "\t"));

		// Inside the disable window, for an event the policy does not define, with the severity
		// disabled and with the policy disabled: no policy and no recipient.
		assertTrue(Notify(strProgram, new DateTime(2026, 0, 6, 23, 0, 0), "Critical", null));
		// Each of the four cases still returns true and logs an entry, but with no policy and no
		// user.
		assertTrue(LastEntry().m_Policies.isEmpty() && LastEntry().m_Users.isEmpty());
		assertTrue(Notify(strProgram, day, "Critical", "Disk"));
		assertTrue(LastEntry().m_Policies.isEmpty() && LastEntry().m_Users.isEmpty());
		policy.SetSeverity("Critical", false);
		assertTrue(Notify(strProgram, day, "Critical", null));
		assertTrue(LastEntry().m_Policies.isEmpty() && LastEntry().m_Users.isEmpty());
		policy.SetSeverity("Critical", true);
		policy.SetDisabled(true);
		assertTrue(Notify(strProgram, day, "Critical", null));
		assertTrue(LastEntry().m_Policies.isEmpty() && LastEntry().m_Users.isEmpty());
	}

	@Test
	public void ASendThatFailsAfterConnectingClosesItsConnectionBeforeTheRetry() throws Exception
	{
		// An SMTP server that rejects the recipient on the first connection and takes the message
		// on the second.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		// Accepts exactly two connections, logs each command with its connection number and
		// answers 250 to anything but QUIT. Only the first connection rejects RCPT with 550, and
		// after DATA it reads message lines up to the lone '.'.
		new Thread(() -> {
			for (int nConnection = 1; nConnection <= 2; nConnection++)
			{
				try (Socket socket = server.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
					PrintStream out = new PrintStream(socket.getOutputStream(), true, "US-ASCII");
					out.print("220 test\r\n");
					for (String str = in.readLine(); str != null; str = in.readLine())
					{
						commands.add(nConnection + " " + str);
						if (str.equals("DATA"))
						{
							out.print("354 go on\r\n");
							for (String strData = in.readLine(); strData != null && !strData.equals("."); strData = in.readLine());
						}
						out.print(str.equals("QUIT") ? "221 bye\r\n" : (nConnection == 1 && str.startsWith("RCPT")) ? "550 no such user\r\n" : "250 ok\r\n");
					}
				}
				catch (IOException e)
				{
				}
			}
		}).start();
		ConfigParams params = m_Ni.GetConfigParams();
		try
		{
			// Points the shared configuration at this server, and the finally block points it back
			// at GreenMail for the other tests.
			params.SetSmtpPort(String.valueOf(server.getLocalPort()));
			SmtpEngine engine = new SmtpEngine(m_Dave.GetSmtpProfile(), m_strProgram, null, "Disk full", LONG_MESSAGE, new DateTime(), "Disk full", "Error");
			engine.start();
			engine.join(30000);
			// Passing needs a QUIT on the first connection and a DATA on the second, which shows
			// the failed send closed its connection before retrying.
			assertTrue(commands.toString(), commands.contains("1 QUIT") && commands.contains("2 DATA"));
		}
		finally
		{
			params.SetSmtpPort(String.valueOf(m_Mail.getSmtp().getPort()));
			server.close();
		}
	}

	private static void AddEntries(NotificationLog log, String... astrMessages)
	{
		for (String str : astrMessages)
		{
			NotificationLogData data = new NotificationLogData();
			data.m_strShortMessage = str;
			log.AddLog(data);
		}
	}

	@Test
	public void TheLogKeepsTheNewestEntriesWithinItsLimit() throws Exception
	{
		NotificationLog log = m_Ni.GetNotificationLog();
		log.ClearLog();
		AddEntries(log, "1", "2", "3");
		// With newest first the list is 3, 2, 1, so removing indices 0 and 2 leaves only 2.
		log.RemoveLog(new int[] { 0, 2 });
		LinkedList entries = log.GetLogData();
		assertEquals(1, entries.size());
		assertEquals("2", ((NotificationLogData)entries.getFirst()).m_strShortMessage);

		// Limits above 250 throw, and a negative limit is stored as 0, which empties the log.
		assertThrows(UIException.class, () -> log.SetLogLimit(251));
		log.SetLogLimit(-5);
		assertEquals(0, log.GetLogLimit());
		assertTrue(log.GetLogData().isEmpty());
		log.SetLogLimit(2);
		AddEntries(log, "4", "5", "6");
		// With a limit of 2, adding 4, 5 and 6 keeps only 6 and 5, newest first.
		assertEquals("6", ((NotificationLogData)log.GetLogData().getFirst()).m_strShortMessage);
		assertEquals("5", ((NotificationLogData)log.GetLogData().getLast()).m_strShortMessage);
		// Sets the limit to 250 and clears the log so later tests start with an empty log at the
		// highest limit.
		log.SetLogLimit(250);
		log.ClearLog();
		assertTrue(log.GetLogData().isEmpty());
	}
}
