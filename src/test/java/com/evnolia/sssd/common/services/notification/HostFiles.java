/*
 * Test helpers that read back files under the WINDOWSAPI_HOME folder, read registry values through
 * WindowsAPI, and wait a bounded time for work done on the engines' threads.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * What the tests read back from the WindowsAPI stand-in's folder (WINDOWSAPI_HOME), and a bounded
 * wait for the engines' threads.
 */
class HostFiles
{
	static String Read(String strName) throws Exception
	{
		File f = new File(System.getenv("WINDOWSAPI_HOME"), strName);
		// A missing file reads as an empty string, so checks on it fail instead of throwing.
		return (f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "");
	}

	static Object ReadRegistry(String strKey, String strValueName)
	{
		return new WindowsAPI().ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, strKey, strValueName);
	}

	static void WaitFor(String strWhat, BooleanSupplier condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + 30000;
		// Polls every 50 ms for up to 30 seconds, then tests the condition once more so a
		// condition met at the deadline still passes.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < lEnd)
			Thread.sleep(50);
		assertTrue("timed out waiting for " + strWhat, condition.getAsBoolean());
	}

	static boolean Contains(String strFile, String strText)
	{
		try
		{
			return Read(strFile).contains(strText);
		}
		catch (Exception e)
		{
			// Any read error counts as not found, which keeps the helper usable inside WaitFor's
			// condition.
			return false;
		}
	}
}
