/*
 * Holds mail and Tomcat settings as string values under one HKEY_LOCAL_MACHINE key per group, read
 * and written through WindowsAPI rather than kept in fields. Each getter creates a WindowsAPI,
 * reads one value and returns it only if it is a String, else null. Each setter writes one value
 * and returns the boolean from that write. Only the local host name lives in the object, set
 * during construction. ReCreateTomCatConfigFile rebuilds Tomcat's server XML from the stored ports
 * on a background thread, with an optional stop and restart of the service around it.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.InetAddress;

public class ConfigParams extends ComponentBase implements Serializable
	{

	public static final long serialVersionUID = -8119275013817899973L;

	/**
	 * SetDefaults fills this in the constructor. It is never null after that, because a lookup
	 * failure falls back to "localhost".
	 */
	private String strHostName = null;

	public ConfigParams() throws UIException
		{
		// "CONFIG" passes IsValidName, so this super call does not throw.
		super("CONFIG");
		SetDefaults();	  
		}

	public String GetHostName()
		{

		return strHostName;
		}


	/**
	 * The port is stored as given, with no check that it is numeric. The result is whatever the
	 * registry write reports.
	 */
	public boolean SetSmtpPort(String strPort)
		{

		boolean bRetVal = false;

		WindowsAPI wApi = new WindowsAPI();
		bRetVal = wApi.CreateWindowsRegistryStringKeyValue(WindowsAPI.HKEY_LOCAL_MACHINE,"Software\\Compaq\\SANworks Notification Utility\\Email","Port",strPort);

		return bRetVal;
		}


	/**
	 * Reads JamesPort from the same Email key as the SMTP settings. This class has no setter for
	 * it.
	 */
	public String GetJamesPort()
		{

		String jamesPort = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email", "JamesPort");

		// A missing value and a value stored as a non-String type both give null.
		if (oRetVal instanceof String)
			jamesPort = (String)oRetVal;

		return jamesPort;
		}


	public String GetSmtpPort()
		{

		String strPort = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email", "Port");

		if (oRetVal instanceof String)
			strPort = (String)oRetVal;

		return strPort;
		}


	public boolean SetSmtpServer(String strServer)
		{
		boolean bRetVal = false;

		WindowsAPI wApi = new WindowsAPI();
		bRetVal = wApi.CreateWindowsRegistryStringKeyValue(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email","Host",strServer);

		return bRetVal;
	   	}


	public String GetSmtpServer()
		{

		String strServer = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email", "Host");

		if (oRetVal instanceof String)
			strServer = (String)oRetVal;

		return strServer;
		}


	public boolean SetEmailUserAcct(String strUserAcct)
		{

		boolean bRetVal = false;

		WindowsAPI wApi = new WindowsAPI();
		bRetVal = wApi.CreateWindowsRegistryStringKeyValue(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email","UserName",strUserAcct);

		return bRetVal;
		}


	public String GetEmailUserAcct()
		{

		String strUserAcct = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email", "UserName");

		if (oRetVal instanceof String)
			strUserAcct = (String)oRetVal;

		return strUserAcct;
		}


	public boolean SetEmailPasswd(String strPassword)
		{
		boolean bRetVal = false;

		WindowsAPI wApi = new WindowsAPI();
		bRetVal = wApi.CreateWindowsRegistryStringKeyValue(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email","Password",strPassword);

		return bRetVal;
		}


	public String GetEmailPasswd()
		{
		String strPassword = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email", "Password");

		if (oRetVal instanceof String)
			strPassword = (String)oRetVal;

		return strPassword;
		}


	public boolean SetEmailFrom(String strFrom)
		{
		boolean bRetVal = false;

		WindowsAPI wApi = new WindowsAPI();
		bRetVal = wApi.CreateWindowsRegistryStringKeyValue(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email","From",strFrom);

		return bRetVal;
		}


	public String GetEmailFrom()
		{
		String strFrom = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Email", "From");

		if (oRetVal instanceof String)
			strFrom = (String)oRetVal;

		return strFrom;
		}


	/**
	 * Returns true only when the Debug value matches "SANWORKS DEBUG" exactly, including case. Any
	 * other text or a missing value gives false.
	 */
	public boolean IsDebug()
		{
		boolean bDebug = false;
		String strDebugKey = null;
		Object oRetVal = null;

		WindowsAPI wApi = new WindowsAPI();
		oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Tomcat", "Debug");

		if (oRetVal instanceof String)
			strDebugKey = (String)oRetVal;

		if (strDebugKey != null)
			bDebug = strDebugKey.equals("SANWORKS DEBUG");

		return bDebug;
		}


	/**
	 * Uses the same rule as IsDebug, for the Track value and the text "SANWORKS TRACK".
	 * SetDefaults checks it before logging.
	 */
	public boolean IsTracking()
		{
		boolean bTrack = false;
		String strTrackKey = null;
		Object oRetVal = null;

		WindowsAPI wApi = new WindowsAPI();
		oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Tomcat", "Track");

		if (oRetVal instanceof String)
			strTrackKey = (String)oRetVal;

		if (strTrackKey != null)
			bTrack = strTrackKey.equals("SANWORKS TRACK");

		return bTrack;
		}


	/**
	 * stopTomCat and startTomCat pass this name to WindowsAPI, and they read it again on every
	 * restart.
	 */
	public String GetTomCatServiceName()
		{
		String strServiceName = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Tomcat", "ServiceName");

		if (oRetVal instanceof String)
			strServiceName = (String)oRetVal;

		return strServiceName;
		}


	public String GetTomCatPort()
		{
		String strTomCatPort = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Tomcat", "Port");

		if (oRetVal instanceof String)
			strTomCatPort = (String)oRetVal;

		return strTomCatPort;
		}


	public String GetTomCatShutDownPort()
		{
		String strTomCatShutDownPort = null;

		WindowsAPI wApi = new WindowsAPI();
		Object oRetVal = wApi.ReadWindowsRegistry(WindowsAPI.HKEY_LOCAL_MACHINE, "Software\\Compaq\\SANworks Notification Utility\\Tomcat", "ShutDownPort");

		if (oRetVal instanceof String)
			strTomCatShutDownPort  = (String)oRetVal;

		return strTomCatShutDownPort ;
		}

	/**
	 * Defaults to stopping Tomcat before the rewrite and starting it again afterwards.
	 */
	public void ReCreateTomCatConfigFile()
		{
		ReCreateTomCatConfigFile(true);
		}

	/**
	 * The file is written on a new thread, so this returns before the file exists. The threads
	 * take their turns, so two calls do not run their writes at the same time.
	 */
	public synchronized void ReCreateTomCatConfigFile(boolean bStopStartTomCat)
		{
		// The instance lock held here covers only creating and starting the thread, not the file
		// write.
		CreateTomcatConfigFile ctcf = new CreateTomcatConfigFile(this);
		ctcf.bStopStartTomCat = bStopStartTomCat;
		ctcf.start();
		}

	/**
	 * If the local host lookup fails, the name becomes "localhost". Whether to log is decided by
	 * the ConfigParams that NotificationInterface returns, not by this object.
	 */
	public void SetDefaults()
		{
		try
			{
			strHostName = InetAddress.getLocalHost().getHostName();
			}

		catch (Exception e)
			{
			if (NotificationInterface.Instance().GetConfigParams().IsTracking())
				{
				Global.LogException("ConfigParams: Invalid InetAddress :" + e.toString());
				}
			strHostName = "localhost";
			}
		}

	/**
	 * Writes five lines of the form ";KEY; value", reading each value from the registry at call
	 * time. A missing value is written as the text "null" by string concatenation. Write errors
	 * are logged, not rethrown, so lines already written stay in the writer. The caller owns the
	 * writer and must flush and close it.
	 */
	public void toFlatFile(BufferedWriter hFile)
		{
		try
			{
			hFile.write(";SMTP_PORT; " + GetSmtpPort());
			hFile.newLine();
			hFile.write(";SMTP_SERVER; " + GetSmtpServer());
			hFile.newLine();
			hFile.write(";SMTP_USER_NAME; " + GetEmailUserAcct());
			hFile.newLine();
			hFile.write(";SMTP_USER_PASS; " + GetEmailPasswd());
			hFile.newLine();
			hFile.write(";SMTP_FROM; " + GetEmailFrom());
			hFile.newLine();
			}
		catch(Exception e)
			{
			Global.LogException("ConfigParams: Unable To Write Flat Data File : " + e.toString());
			}

		}

	/**
	 * Keeps a reference to the outer ConfigParams, so the ports and service name are read when the
	 * thread runs, not when it is created.
	 */
	private class CreateTomcatConfigFile extends Thread
	   {
		private final ConfigParams configParams;
		/**
		 * ReCreateTomCatConfigFile sets this before start(). The constructor default is true.
		 */
		public boolean bStopStartTomCat;

		private CreateTomcatConfigFile(ConfigParams configParams)
			{
			this.configParams = configParams;
			bStopStartTomCat = true;
			}

		public void run()
			{
			// Locking on the class object orders workers from every ConfigParams instance, since
			// the file path comes from Global and not from the instance.
			synchronized (CreateTomcatConfigFile.class)
			{
			// The steps run as stop, write, then start, and the result of the stop is ignored.
			if (bStopStartTomCat)
				stopTomCat();

			try
				{
				File hFile = new File(Global.GetTomCatConfigurationFilePath());

				if (hFile != null)
					{
					// FileOutputStream truncates any existing file, so the whole XML is rewritten
					// each time.
					try (FileOutputStream hFos = new FileOutputStream(hFile))
					{
					if (hFos != null)
						{
						DataOutputStream hData = new DataOutputStream(hFos);

						if (hData != null)
							{

							// writeBytes keeps only the low eight bits of each char, which matches
							// the ISO-8859-1 encoding declared in this header.
							hData.writeBytes("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
							hData.writeBytes("<Server>\n");
							hData.writeBytes("    <Logger name=\"tc_log\" \n");
							hData.writeBytes("            path=\"logs/tomcat.log\"\n");
							hData.writeBytes("            customOutput=\"yes\" />\n");
							hData.writeBytes("    <Logger name=\"servlet_log\" \n");
							hData.writeBytes("            path=\"logs/servlet.log\"\n");
							hData.writeBytes("            customOutput=\"yes\" />\n");
							hData.writeBytes("    <Logger name=\"JASPER_LOG\" \n");
							hData.writeBytes("\t    path=\"logs/jasper.log\"\n");
							hData.writeBytes("            verbosityLevel = \"INFORMATION\" />\n");
							hData.writeBytes("    <ContextManager debug=\"0\" workDir=\"work\" >\n");
							hData.writeBytes("        <!-- ContextInterceptor className=\"org.apache.tomcat.context.LogEvents\" / -->\n");
							hData.writeBytes("        <ContextInterceptor className=\"org.apache.tomcat.context.AutoSetup\" />\n");
							hData.writeBytes("        <ContextInterceptor className=\"org.apache.tomcat.context.DefaultCMSetter\" />\n");
							hData.writeBytes("        <ContextInterceptor className=\"org.apache.tomcat.context.WorkDirInterceptor\" />\n");
							hData.writeBytes("        <ContextInterceptor className=\"org.apache.tomcat.context.WebXmlReader\" />\n");
							hData.writeBytes("        <ContextInterceptor className=\"org.apache.tomcat.context.LoadOnStartupInterceptor\" />\n");
							hData.writeBytes("        <!-- Request processing -->\n");
							hData.writeBytes("        <RequestInterceptor className=\"org.apache.tomcat.request.SimpleMapper\" debug=\"0\" />\n");
							hData.writeBytes("        <RequestInterceptor className=\"org.apache.tomcat.request.SessionInterceptor\" />\n");
							hData.writeBytes("        <RequestInterceptor className=\"org.apache.tomcat.request.SecurityCheck\" />\n");
							hData.writeBytes("        <RequestInterceptor className=\"org.apache.tomcat.request.FixHeaders\" />\n");
							hData.writeBytes("        <Connector className=\"org.apache.tomcat.service.SimpleTcpConnector\">\n");
							hData.writeBytes("            <Parameter name=\"handler\" value=\"org.apache.tomcat.service.http.HttpConnectionHandler\"/>\n");
							// The HTTP connector port comes from the Tomcat Port value. If that
							// value is missing, the text "null" goes into the attribute.
							hData.writeBytes("            <Parameter name=\"port\" value=\"" + configParams.GetTomCatPort() + "\"/>\n");
							hData.writeBytes("        </Connector>\n");
							hData.writeBytes("        <Connector className=\"org.apache.tomcat.service.SimpleTcpConnector\">\n");
							hData.writeBytes("            <Parameter name=\"handler\" value=\"org.apache.tomcat.service.connector.Ajp12ConnectionHandler\"/>\n");
							// The second connector, the Ajp12 one, takes its port from the
							// ShutDownPort value.
							hData.writeBytes("            <Parameter name=\"port\" value=\"" + configParams.GetTomCatShutDownPort() + "\"/>\n");
							hData.writeBytes("        </Connector>\n");
							hData.writeBytes("    </ContextManager>\n");
							hData.writeBytes("</Server>\n");

							hFos.close();
							}

						hFos.close();
						}
					}
					}

				else
					{
					Global.LogException("Config Params : Error Creating Tomcat Configuration File Directory");
					}

				}

			catch (Exception e)
				{
				// Any failure while creating or writing the file is logged here and run carries
				// on, so the restart below still happens.
				Global.LogException("Config Params : Error Creating Tomcat Configuration File" + e.toString());
				}
			// The restart sits after the try, so it runs whether or not the write succeeded.
			if (bStopStartTomCat)
				startTomCat();
			}
			}


		/**
		 * Both helpers return the WindowsAPI result, which run ignores.
		 */
		boolean startTomCat()
			{
			WindowsAPI wApi = new WindowsAPI();
			return wApi.StartService(configParams.GetTomCatServiceName());
			}


		boolean stopTomCat()
			{
			WindowsAPI wApi = new WindowsAPI();
			return wApi.StopService(configParams.GetTomCatServiceName());
			}
	   }
	}
