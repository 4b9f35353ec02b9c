/*
 * Runs the packaged jar named by the notification.jar property as a separate Java process started
 * in "/" and reads back the flat notification.txt it exports. The first test deletes the data file
 * and the registry key so the run is a first start. It then checks the defaults that start writes
 * and that a user added in this process shows up in a later export. The second test copies the
 * jar's folder under a path containing a space and checks where the data file lands.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The export command as it is started from "/", the first start and the data file.
 */
public class StartAndExportIT
{
	private static String Export(File fDir) throws Exception
	{
		return Export(System.getProperty("notification.jar"), fDir);
	}

	private static String Export(String strJar, File fDir) throws Exception
	{
		// The child uses the same Java installation and library path as the test. The directory
		// argument gets a trailing separator, and inheritIO puts the child's output in the test
		// log.
		String strJava = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(strJava, "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-jar", strJar, fDir.getPath() + File.separator, "notification.txt")
				.directory(new File("/")).inheritIO().start();
		// waitFor blocks until the child exits, so the file is complete before it is read; a
		// nonzero exit fails the test first.
		assertEquals(0, p.waitFor());
		return new String(Files.readAllBytes(new File(fDir, "notification.txt").toPath()), "UTF-8");
	}

	@Test
	public void FirstStartCreatesDefaultsAndTheNextStartReadsTheDataFileBack() throws Exception
	{
		// Three parents up from the jar goes from the jar to lib, then tomcat, then the
		// installation root.
		File fRoot = new File(System.getProperty("notification.jar")).getParentFile().getParentFile().getParentFile();
		File fData = new File(fRoot, "tomcat\\bin\\" + Global.APPLICATION_NAME + ".ser");
		String strSource = Global.EVENT_LOG_PATH + Global.APPLICATION_NAME;
		// Deleting the data file and the registry key makes the next export a first start.
		fData.delete();
		new WindowsAPI().RemoveWindowsRegistryKey(WindowsAPI.HKEY_LOCAL_MACHINE, strSource);
		File fDir = Files.createTempDirectory("export").toFile();

		String strFlat = Export(fDir);
		assertTrue(fData.exists());
		// The first start writes the value 7 for TYPES_SUPPORTED into the registry.
		assertEquals(7, HostFiles.ReadRegistry(strSource, Global.TYPES_SUPPORTED));
		// A first start has no programs, users or policies, three enabled groups with empty user
		// lists, and a config section that opens with the SMTP port.
		assertTrue(strFlat, strFlat.startsWith(";**PROGRAMS; 0\n;**END_PROGRAMS;\n\n;**USERS; 0\n;**END_USERS;\n\n"
				+ ";**GROUPS; 3\n;GROUP_NAME; Administrators\n;GROUP_STATUS; Enabled\n;USER_LIST; \n"
				+ ";GROUP_NAME; Day Shift\n;GROUP_STATUS; Enabled\n;USER_LIST; \n"
				+ ";GROUP_NAME; Night Shift\n;GROUP_STATUS; Enabled\n;USER_LIST; \n;**END_GROUPS;\n\n"
				+ ";**POLICIES; 0\n;**END_POLICIES;\n\n;**CONFIG;\n;SMTP_PORT; "));
		assertTrue(strFlat.endsWith(";**END_CONFIG;\n\n"));

		// A change here rewrites the data file, and the next start reads it.
		NotificationInterface.Instance().AddUser(new User("Persisted"));
		strFlat = Export(fDir);
		// The new user is exported as enabled with the pager disabled.
		assertTrue(strFlat, strFlat.contains(";USER_NAME; Persisted\n;USER_STATUS; Enabled\n;ISPAGER; Disabled\n"));
	}

	@Test
	public void AnInstallationUnderAFolderWithASpaceKeepsItsDataFileInItsRoot() throws Exception
	{
		// The "Program Files" folder puts a space into the installation path.
		File fRoot = new File(Files.createTempDirectory("install").toFile(), "Program Files");
		File fLib = new File(fRoot, "tomcat/lib");
		fLib.mkdirs();
		for (File f : new File(System.getProperty("notification.jar")).getParentFile().listFiles())
			Files.copy(f.toPath(), new File(fLib, f.getName()).toPath());

		Export(new File(fLib, "Notification.jar").getPath(), Files.createTempDirectory("export").toFile());
		// The data file must land in the copied root's tomcat\bin.
		assertTrue(new File(fRoot, "tomcat\\bin\\" + Global.APPLICATION_NAME + ".ser").exists());
	}
}
