/*
 * Checks ConfigParams against values in the registry's Tomcat key and the rewrite of the server
 * configuration file with its service restart. It also checks that LogException writes an error
 * event, and that UnInstall removes the application's and each program's event sources.
 * SetTomcatValue writes a string value under the Tomcat key, so the getters can be seen to read
 * the registry each time.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The configuration kept in the registry, error logging and uninstall.
 */
public class HostIT
{
	private static final String TOMCAT_KEY = Global.REG_KEY_ROOT + "\\" + Global.REG_TOMCAT_KEY;

	private static void SetTomcatValue(String strName, String strValue)
	{
		new WindowsAPI().CreateWindowsRegistryStringKeyValue(WindowsAPI.HKEY_LOCAL_MACHINE, TOMCAT_KEY, strName, strValue);
	}

	@Test
	public void ConfigurationRoundTripsThroughTheRegistryAndRewritesTheTomcatFile() throws Exception
	{
		ConfigParams params = NotificationInterface.Instance().GetConfigParams();
		assertTrue(params.SetSmtpServer("mail.example.com"));
		params.SetSmtpPort("2525");
		params.SetEmailUserAcct("mailer");
		params.SetEmailPasswd("s3cret");
		params.SetEmailFrom("monitor@example.com");
		assertEquals("mail.example.com", params.GetSmtpServer());
		assertEquals("2525", params.GetSmtpPort());
		assertEquals("mailer", params.GetEmailUserAcct());
		assertEquals("s3cret", params.GetEmailPasswd());
		assertEquals("monitor@example.com", params.GetEmailFrom());

		// Tracking and debug follow the Track and Debug values. The lower-case Debug value leaves
		// debug off, so the match is case-sensitive.
		assertFalse(params.IsTracking());
		SetTomcatValue("Track", "SANWORKS TRACK");
		SetTomcatValue("Debug", "sanworks debug");
		assertTrue(params.IsTracking());
		assertFalse(params.IsDebug());
		SetTomcatValue("Debug", "SANWORKS DEBUG");
		assertTrue(params.IsDebug());
		SetTomcatValue("Track", "off");
		assertFalse(params.IsTracking());

		SetTomcatValue("Port", "8081");
		SetTomcatValue("ShutDownPort", "8007");
		SetTomcatValue("ServiceName", "NotificationTomcat");
		assertEquals("8081", params.GetTomCatPort());
		File fServerXml = new File(Global.GetTomCatConfigurationFilePath());
		fServerXml.delete();
		// The restart runs on another thread, so the test waits for its start line before reading
		// the whole file. That file must hold exactly a stop followed by a start.
		params.ReCreateTomCatConfigFile();
		HostFiles.WaitFor("the service restart", () -> HostFiles.Contains("services.txt", "start NotificationTomcat\n"));
		assertEquals("stop NotificationTomcat\nstart NotificationTomcat\n", HostFiles.Read("services.txt"));
		String strXml = new String(Files.readAllBytes(fServerXml.toPath()), "ISO-8859-1");
		assertTrue(strXml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<Server>\n"));
		// The port from the Port value goes to the HTTP connection handler, and the ShutDownPort
		// value goes to the Ajp12 handler.
		assertTrue(strXml.contains("HttpConnectionHandler\"/>\n            <Parameter name=\"port\" value=\"8081\"/>"));
		assertTrue(strXml.contains("Ajp12ConnectionHandler\"/>\n            <Parameter name=\"port\" value=\"8007\"/>"));
	}

	@Test
	public void LogExceptionWritesAnErrorEvent() throws Exception
	{
		Global.LogException("Disk controller failed");
		String strLog = HostFiles.Read("eventlog.txt");
		// (?s) lets .* cross newlines, and (^|\n) makes the application name start a line of the
		// log.
		assertTrue(strLog, strLog.matches("(?s).*(^|\n)" + Global.APPLICATION_NAME + "\t" + WindowsAPI.EVENTLOG_ERROR_TYPE
				+ "\tProgram Display Name:  " + Global.APPLICATION_NAME + " [^\n]*Event Message:  Disk controller failed\n.*"));
	}

	@Test
	public void UnInstallRemovesEveryEventSource() throws Exception
	{
		NotificationInterface ni = NotificationInterface.Instance();
		String strProgram = ni.CreateAndAddProgram("Uninstalled", "host9", false);
		String strSource = Global.EVENT_LOG_PATH + Global.APPLICATION_NAME;
		ni.GetNotificationLogProfile().CreateLogRegKeys();
		// The application's event source reports 7 supported types while its key exists.
		assertEquals(7, HostFiles.ReadRegistry(strSource, Global.TYPES_SUPPORTED));

		ni.UnInstall();
		assertNull(HostFiles.ReadRegistry(strSource, Global.TYPES_SUPPORTED));
		assertNull(HostFiles.ReadRegistry(Global.EVENT_LOG_PATH + strProgram, Global.TYPES_SUPPORTED));
		assertTrue(ni.GetPrograms().isEmpty());
		// Removing the key again returns false because UnInstall already deleted it.
		assertFalse(new WindowsAPI().RemoveWindowsRegistryKey(WindowsAPI.HKEY_LOCAL_MACHINE, strSource));
	}
}
