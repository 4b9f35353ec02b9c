/*
 * Checks how the NotificationInterface from Instance() keeps programs, users, groups and policies
 * tied together as they are renamed and deleted. It also checks how user profiles are validated
 * and how they appear in the flat file. Two helpers read the results back: Flat writes the flat
 * file to a fresh temporary folder and returns its text, and EventSource reads a program's
 * event-source registry value. The tests add uniquely named components to the shared interface and
 * delete them again as part of their checks.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Programs, users and their profiles, groups and policies, as the front end joins them through
 * NotificationInterface.
 */
public class ComponentsIT
{
	private final NotificationInterface m_Ni = NotificationInterface.Instance();

	private static String Flat(NotificationInterface ni) throws Exception
	{
		File fDir = Files.createTempDirectory("flat").toFile();
		// The folder is passed with a trailing separator and the file name apart, and the file is
		// then read back from that folder.
		ni.WriteFlatFile(fDir.getPath() + File.separator, "flat.txt");
		return new String(Files.readAllBytes(new File(fDir, "flat.txt").toPath()), "UTF-8");
	}

	private static Object EventSource(String strProgram)
	{
		// Yields 4 while the program's event source is registered and null once its key is gone.
		return HostFiles.ReadRegistry(Global.EVENT_LOG_PATH + strProgram, Global.CATEGORY_COUNT);
	}

	@Test
	public void ProgramsAreNamedRenamedAndDeletedWithTheirEventsPoliciesAndKeys() throws Exception
	{
		// The name is trimmed, upper-cased and joined with the upper-cased host and a counter, so
		// " Backup " on host7 becomes BACKUP:HOST7:1.
		String strName = m_Ni.CreateAndAddProgram(" Backup ", "host7", false);
		assertEquals("BACKUP:HOST7:1", strName);
		// A name that differs only in case, with false, returns the existing unique name.
		assertEquals(strName, m_Ni.CreateAndAddProgram("backup", "HOST7", false));
		// True forces a new program, which takes the next counter, 2.
		assertEquals("BACKUP:HOST7:2", m_Ni.CreateAndAddProgram("backup", "host7", true));
		// A ';' in the name makes creation fail with null instead of an exception.
		assertNull(m_Ni.CreateAndAddProgram("a;b", "host7", false));
		assertEquals(4, EventSource(strName));
		assertTrue(m_Ni.GetAllUniqueProgramNames().containsAll(Arrays.asList("BACKUP:HOST7:1", "BACKUP:HOST7:2")));
		assertEquals(2, m_Ni.GetAllProgramNames().stream().filter("BACKUP"::equals).count());

		Program program = m_Ni.GetProgram(strName);
		assertTrue(program.AddDefinedEvent(new DefinedEvent("Disk")));
		// Defined event names are unique ignoring case, so DISK is refused after Disk.
		assertFalse(program.AddDefinedEvent(new DefinedEvent("DISK")));
		program.AddDefinedEvent(new DefinedEvent("Tape"));
		Policy policy = new Policy("Backup policy", strName, true, true, true, true);
		m_Ni.AddPolicy(policy);
		policy.AddDefinedEvent(new DefinedEvent("Disk"));
		policy.AddDefinedEvent(new DefinedEvent("Tape"));

		// Renaming moves the registry key, the defined events and the policy's program name to
		// ARCHIVE:HOST7:1, and the old name no longer resolves.
		String strNew = m_Ni.UpdateUniqueName("Archive", "host7", strName);
		assertEquals("ARCHIVE:HOST7:1", strNew);
		assertNull(m_Ni.GetProgram(strName));
		assertNull(EventSource(strName));
		assertEquals(4, EventSource(strNew));
		program = m_Ni.GetProgram(strNew);
		assertEquals(Arrays.asList("Disk", "Tape"), program.GetDefinedEventNames());
		assertEquals(strNew, policy.GetProgramName());
		assertEquals(Arrays.asList("Disk", "Tape"), policy.GetDefinedEventNames());

		// Removing a program's defined event takes it out of the program's policies.
		assertTrue(program.RemoveDefinedEvent("disk"));
		assertFalse(program.RemoveDefinedEvent("disk"));
		// Removing by name ignores case, and the policy loses Disk along with the program.
		assertEquals(Arrays.asList("Tape"), policy.GetDefinedEventNames());

		assertTrue(m_Ni.DeleteProgram(program));
		assertFalse(m_Ni.DeleteProgram(program));
		// Deleting a program also deletes its policies and its event-source key, and
		// UpdateUniqueName then returns null for the deleted name.
		assertNull(m_Ni.GetPolicy("Backup policy"));
		assertNull(EventSource(strNew));
		assertNull(m_Ni.UpdateUniqueName("X", "Y", strNew));
	}

	@Test
	public void UsersGetDefaultProfilesThatAreSetEnabledExportedAndDeleted() throws Exception
	{
		// The name is trimmed to Alice, and later lookups and duplicate checks ignore case.
		User user = new User(" Alice ");
		assertTrue(m_Ni.AddUser(user));
		assertThrows(UIException.class, () -> m_Ni.AddUser(new User("ALICE")));
		assertSame(user, m_Ni.GetUser("alice"));

		SmtpProfile smtp = user.GetSmtpProfile();
		SnmpProfile snmp = user.GetSnmpProfile();
		LauncherProfile launcher = user.GetLauncherProfile();
		// Profile names are the user name followed by the profile type.
		assertEquals("AliceSMTP_PROFILE", smtp.GetName());
		assertEquals("user@localhost", smtp.getEmailAddressString());
		assertEquals(162, snmp.getDestSnmpPort());
		assertEquals("public", snmp.getCommunity());
		assertEquals(new File(Global.GetRootDirectory()), launcher.GetWorkingDirectory());
		assertTrue(launcher.GetWorkingDirectory().isDirectory());
		// All three profiles start disabled.
		assertTrue(smtp.IsDisabled() && snmp.IsDisabled() && launcher.IsDisabled());

		smtp.setEmailAddress("alice@example.com", true);
		// An address without '@' throws, and the earlier address stays.
		assertThrows(UIException.class, () -> smtp.setEmailAddress("alice.example.com", false));
		assertEquals("alice@example.com", smtp.getEmailAddressString());
		// The true passed with the address marks the profile as a pager.
		assertTrue(smtp.toPager());
		snmp.setDestSnmpIp("localhost");
		snmp.setDestSnmpPort(65535);
		// Ports from 1 to 65535 are accepted; 0 and 65536 throw.
		assertThrows(UIException.class, () -> snmp.setDestSnmpPort(65536));
		assertThrows(UIException.class, () -> snmp.setDestSnmpPort(0));
		snmp.setCommunity("private");
		assertThrows(UIException.class, () -> snmp.setCommunity(""));
		File fDir = Files.createTempDirectory("launch").toFile();
		launcher.SetCommand("backup.sh");
		launcher.SetWorkingDirectory(fDir.getPath());
		assertThrows(UIException.class, () -> launcher.SetWorkingDirectory(new File(fDir, "missing")));
		assertThrows(UIException.class, () -> launcher.SetCommand(null));
		snmp.SetDisabled(false);

		// The user's block is written in a fixed order. The SNMP destination appears as its
		// resolved host address, and each profile's state is written, so only SNMP shows Enabled.
		assertTrue(Flat(m_Ni).contains(";USER_NAME; Alice\n;USER_STATUS; Enabled\n"
				+ ";ISPAGER; Enabled\n;EMAIL_ADDRESS; alice@example.com\n;SMTP_STATE; Disabled\n"
				+ ";SNMP_DEST_PORT; 65535\n;SNMP_DEST_ADDRESS; " + snmp.getDestSnmpIp().getHostAddress() + "\n"
				+ ";SNMP_COMMUNITY; private\n;SNMP_STATE; Enabled\n"
				+ ";LAUCHER_COMMAND; backup.sh\n;LAUCHER_WORKING_DIRECTORY; " + fDir.getPath() + "\n"
				+ ";LAUCHER_STATE; Disabled\n"));

		Group group = new Group("Backup Operators");
		m_Ni.AddGroup(group);
		group.AddUser(user);
		Policy policy = new Policy("Alice policy");
		m_Ni.AddPolicy(policy);
		policy.AddRecipient(user);
		// Deleting a user takes it out of every group and policy that held it, and a second delete
		// returns false.
		assertTrue(m_Ni.DeleteUser(user));
		assertFalse(m_Ni.DeleteUser(user));
		assertNull(m_Ni.GetUser("Alice"));
		assertTrue(group.GetAllUsers().isEmpty());
		assertTrue(policy.GetAllRecipients().isEmpty());
	}

	@Test
	public void GroupsHoldUniqueMembersAndLeavePoliciesWhenDeleted() throws Exception
	{
		Group group = new Group("Weekend");
		assertTrue(m_Ni.AddGroup(group));
		assertThrows(UIException.class, () -> m_Ni.AddGroup(new Group("weekend")));
		User bob = new User("Bob");
		m_Ni.AddUser(bob);
		assertTrue(group.AddUser(bob));
		assertFalse(group.AddUser(bob));
		assertEquals(Arrays.asList("Bob"), group.GetAllUserNames());
		assertSame(bob, group.GetUser("BOB"));
		group.SetDisabled(true);
		// The group's block lists its state and then each member's name followed by ';'.
		assertTrue(Flat(m_Ni).contains(";GROUP_NAME; Weekend\n;GROUP_STATUS; Disabled\n;USER_LIST; Bob;\n"));
		assertTrue(group.RemoveUser(bob));
		assertFalse(group.RemoveUser(bob));

		Policy policy = new Policy("Weekend policy");
		m_Ni.AddPolicy(policy);
		policy.AddRecipient(group);
		// Deleting a group also drops it from policies' group recipients.
		assertTrue(m_Ni.DeleteGroup(group));
		assertFalse(m_Ni.DeleteGroup(group));
		assertNull(m_Ni.GetGroup("Weekend"));
		assertTrue(policy.GetAllGroupRecipients().isEmpty());
	}

	@Test
	public void PoliciesKeepSeveritiesRecipientsAndDefinedEvents() throws Exception
	{
		// The second flag leaves Warning off while Error stays on.
		Policy policy = new Policy("Night policy", "NIGHTLY:LOCALHOST:1", true, false, true, true);
		assertTrue(m_Ni.AddPolicy(policy));
		assertThrows(UIException.class, () -> m_Ni.AddPolicy(new Policy("NIGHT POLICY")));
		// A null policy is refused with false rather than an exception.
		assertFalse(m_Ni.AddPolicy(null));

		// Severity names match ignoring case, and an unknown name such as Fatal is never enabled
		// and cannot be set.
		assertFalse(policy.GetIsSeverityEnabled("warning"));
		assertTrue(policy.GetIsSeverityEnabled("ERROR"));
		assertFalse(policy.GetIsSeverityEnabled("Fatal"));
		assertTrue(policy.SetSeverity("WARNING", true));
		assertFalse(policy.SetSeverity("Fatal", true));
		assertTrue(policy.GetIsSeverityEnabled("Warning"));

		User carol = new User("Carol");
		Group group = new Group("Night Owls");
		assertTrue(policy.AddRecipient(carol));
		assertFalse(policy.AddRecipient(carol));
		assertTrue(policy.AddRecipient(group));
		// Only users and groups are accepted as recipients, so a defined event is refused.
		assertFalse(policy.AddRecipient(new DefinedEvent("Carol2")));
		assertEquals(Arrays.asList("Carol"), policy.GetAllUserRecipientsNames());
		assertEquals(Arrays.asList("Night Owls"), policy.GetAllGroupRecipientsNames());
		assertTrue(policy.IsRecipientSupported(group));
		// Recipients are removed by name ignoring case.
		assertTrue(policy.RemoveRecipient("night owls"));
		assertFalse(policy.RemoveRecipient("night owls"));

		// A policy without defined events takes only events without a name; with events, any of
		// the ';'-separated names must be defined.
		DateTime now = new DateTime();
		assertTrue(policy.IsSatisfied("Error", now, null));
		assertFalse(policy.IsSatisfied("Error", now, "Disk"));
		policy.AddDefinedEvent(new DefinedEvent("Disk"));
		assertTrue(policy.IsSatisfied("Error", now, "Net;disk"));
		assertFalse(policy.IsSatisfied("Error", now, "Net"));
		assertFalse(policy.IsSatisfied("Error", now, null));
		// The group was removed above, so GROUP_LIST is empty, and a policy without times writes a
		// zero count followed at once by the end marker.
		assertTrue(Flat(m_Ni).contains(";POLICY_NAME; Night policy\n;PROGRAM_NAME; NIGHTLY:LOCALHOST:1\n"
				+ ";POLICY_STATE; Enabled\n;INFORMATION; Enabled\n;WARNING; Enabled\n;ERROR; Enabled\n"
				+ ";CRITICAL; Enabled\n;DEFINED_EVENTS; Disk;\n;USER_LIST; Carol;\n;GROUP_LIST; \n;**TIMES; 0\n;**END_TIMES;\n"));

		assertTrue(m_Ni.DeletePolicy(policy));
		assertFalse(m_Ni.DeletePolicy(policy));
		assertNull(m_Ni.GetPolicy("Night policy"));
	}
}
