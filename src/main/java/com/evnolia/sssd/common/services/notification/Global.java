/*
 * Holds the shared constants and static helpers used across the notification service: fixed tags,
 * registry and event-log names, the accepted profile types and severities, and lookup, validation,
 * conversion and vector utilities. Every install path starts from GetRootDirectory, which works
 * back from the location of the jar containing this class, so the path getters depend on that
 * layout. The validators either return a boolean or throw UIException, and the two that throw log
 * through LogException only when the configuration's tracking flag is on. The vector helpers build
 * new vectors rather than altering their inputs, except AddToVector, which appends to its first
 * argument.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.File;
import java.net.URL;
import java.text.Collator;
import java.util.Iterator;
import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * This class provides global definitions/methods for the application
 * 
 */
public class Global{

	// Ping names
	public static final String APPLICATION_NAME = "SANworks Notification Utility";
	public static final String HMMO_PING_NAME = "NotificationHMMO";
	
	// Event tags
	public static final String AM = "AM";
	public static final String PM = "PM";
	public static final String PROGRAM_DISPLAY_NAME = "Program Display Name";
	public static final String EVENT_DATE = "Event Date";
	public static final String EVENT_TIME = "Event Time";
	public static final String EVENT_MESSAGE = "Event Message";
	
	// Program status definitions
	public static final String ENABLED = "Enabled";
	public static final String DISABLED = "Disabled";
	
	// Event log definitions
	public static final String EVENT_LOG_PATH = "System\\CurrentControlSet\\Services\\EventLog\\Application\\";
	public static final String EVENT_MESSAGE_FILE = "EventMessageFile";
	public static final String CATEGORY_MESSAGE_FILE = "CategoryMessageFile";
	public static final String CATEGORY_COUNT = "CategoryCount";
	public static final String TYPES_SUPPORTED = "TypesSupported";
	public static final String LOG_FILE_NAME = "EventLog.dll";

	// Profile types
	public static final String SMTP_PROFILE = "SMTP_PROFILE";
	public static final String SNMP_PROFILE = "SNMP_PROFILE";
	public static final String EVENTLOG_PROFILE = "EVENTLOG_PROFILE";
	public static final String LAUNCHER_PROFILE = "LAUNCHER_PROFILE";
	/**
	 * IsValidProfileType matches against this list ignoring case, so adding a type here makes it
	 * accepted there.
	 */
	public static final String[] PROFILE_TYPE_LIST =
	{
		Global.SMTP_PROFILE,
		Global.SNMP_PROFILE,
		Global.EVENTLOG_PROFILE,
		Global.LAUNCHER_PROFILE
	};


	// Severities supported
	public static final String INFORMATION = "Information";
	public static final String WARNING = "Warning";
	public static final String ERROR = "Error";
	public static final String CRITICAL = "Critical";
	/**
	 * IsValidSeverity and GetUpdatedSeverityString compare against these entries ignoring case, so
	 * the exact spellings here are what callers get back as canonical severities.
	 */
	public static final String[] SEVERITY_LIST =
	{
		Global.INFORMATION,
		Global.WARNING,
		Global.ERROR,
		Global.CRITICAL
	};
	
	// keys for the windows registry
	public static final String REG_KEY_ROOT = "Software\\Compaq\\SANworks Notification Utility";
	public static final String REG_TOMCAT_KEY = "Tomcat";
	public static final String REG_EMAIL_KEY = "Email";
	
	
/**
 * This method gets the path to the JakartaJames configuration file
 */
	public static String GetJamesConfigurationFilePath()
	{
		// Concatenated with no separator because GetRootDirectory's result ends with a backslash.
		return(GetRootDirectory() + "JakartaJames\\conf\\JAMES.conf.xml");
	}
	
	/**
	 * This method gets the path to the TomCat configuration file
	 */
		public static String GetTomCatConfigurationFilePath()
		{
			return(GetRootDirectory() + "tomcat\\conf\\server.xml");
		}
	
	/**
	 * This method gets the path to the Flat Data File
	 */
	public static String GetNotificationDataFilePath()
	{
		return(GetRootDirectory() + "tomcat\\bin\\" + Global.APPLICATION_NAME + ".ser");
	}
	
	/**
	 * This method gets the path to the Event Log DLL
	 */
	public static String GetEventLogDllPath()
	{
		return(GetRootDirectory() + "tomcat\\bin\\" + Global.LOG_FILE_NAME);
	}
	
/**
 * This method get the root directory for the Notification Service
 */
	public static String GetRootDirectory()
	{
		// Stays null when any step throws, for example when the resource URL cannot be turned into
		// a URI or the path is shorter than the tail being cut.
		String root = null;
		try{
			String csnFile = "Global.class";
			// Length of the tail to cut off: the jar's path under the root plus the class's entry
			// inside it, written with backslashes to match what File produces on Windows.
			String jarLocation = "tomcat\\lib\\Notification.jar" + "!\\com\\evnolia\\sssd\\common\\services\\notification\\" + csnFile;
			// The class's own resource URL is used to find where the jar sits on disk.
			URL url = Global.class.getResource(csnFile);
			// For a jar resource the URL is jar:file:/...!/...class, so its scheme-specific part
			// drops the leading jar: and File rewrites the slashes as backslashes, giving file:\
			// followed by the full path.
			File f = new File(url.toURI().getSchemeSpecificPart());
			root = f.toString();
			root = root.substring(0, root.length() - jarLocation.length());
			root = root.substring("file:\\".length(), root.length());
		}catch(Exception e){}
		return(root);
	}

/**
 * This method validates that the profile type is supported
 */
	public static boolean IsValidProfileType(String profileType)
	{
		boolean validProfileType = IsInList(profileType,Global.PROFILE_TYPE_LIST);
		return(validProfileType);
	}
	
/**
 * This method validates that the severity is supported
 */
	public static boolean IsValidSeverity(String severity)
	{
		boolean validSeverity = IsInList(severity,Global.SEVERITY_LIST);
		return(validSeverity);
	}

/**
 * This method takes the input severity and returns the updated severity string
 */
	public static String GetUpdatedSeverityString(String severity)
	{
		// Returns the list's own spelling of a severity matched regardless of case, so "wARNing"
		// gives "Warning"; null or an unmatched value gives null.
		String updatedSeverity = null;
		if(severity != null)
		{
			for(int i = 0; i < Global.SEVERITY_LIST.length; i++)
			{
				if(Global.ToUpper(Global.SEVERITY_LIST[i]).equals(Global.ToUpper(severity)))
				{
					updatedSeverity = Global.SEVERITY_LIST[i];
					break;
				}
			}
		}
		return(updatedSeverity);
	}

/**
 * This method upper cases the given string
 */
	public static String ToUpper(String s)
	{
		// Null passes through as null instead of throwing, which lets the list matchers compare a
		// null input and simply find no match.
		String upperString = null;
		if(s != null)
		{
			upperString = s.toUpperCase();
		}
		return(upperString);
	}

/**
 * This method is a helper method to determin if an instance is included in a static list
 */
	private static boolean IsInList(String instance, String[] a)
	{
		// Case-insensitive because both sides go through ToUpper, so "smtp_profile" matches
		// SMTP_PROFILE; a null instance never matches because equals(null) is false.
		boolean isInList = false;
		for(int i = 0; i < a.length; i++)
		{
			if(Global.ToUpper(a[i]).equals(Global.ToUpper(instance)))
			{
				isInList = true;
				break;
			}
		}
		return(isInList);
	}

/**
 * This method is a helper method to determin if an instance is included in a dynamic list
 */
	public static boolean IsInList(String instance, Vector list)
	{
		boolean isInList = false;
		// Iterates a clone, so another thread changing the caller's vector during the scan does
		// not disturb this iterator.
		Iterator index = ((Vector)list.clone()).iterator();
		while(index.hasNext())
		{
			// Unlike the array version this match is case-sensitive, and each element is cast to
			// String.
			if(((String)index.next()).equals(instance))
			{
				isInList = true;
				break;
			}
		}
		return(isInList);
	}
	
	/**
	 * Builds a WindowsLogEngine for the application's name with severity Error and calls run()
	 * directly, so the work happens on the caller's thread rather than a new one; any exception is
	 * swallowed.
	 */
	public static void LogException(String message)
	{
		WindowsLogEngine engine = null;
		try
		{
			WindowsLogProfile profile = new WindowsLogProfile(Global.APPLICATION_NAME);
			engine = new WindowsLogEngine(profile, Global.APPLICATION_NAME, message, new DateTime(), "Error");
			engine.run();
		}
		catch(Exception e)
		{}
	}
	
	public static String GetDisabledString(boolean bool)
	{
		// True maps to "Disabled" and false to "Enabled", the status text the flat-file writers
		// emit.
		String disabledStr = Global.ENABLED;
		if(bool)
		{
			disabledStr = Global.DISABLED;
		}
		return(disabledStr);
	}
	
	public static boolean GetDisabledBool(String str)
	{
		// Only the exact text "Enabled" yields false; any other value, including "enabled", reads
		// as disabled, and a null argument throws NullPointerException.
		if(str.equals(Global.ENABLED))
		{
			return(false);
		}
		return(true);
	}
	
	public static boolean IsValidEmail(String eMail) throws UIException
	{
		// Never returns false: an address passes only if InternetAddress parses it and it contains
		// an @, otherwise UIException is thrown.
		boolean valid = false;
		try
		{
			if(eMail != null)
			{
				// the constructor throws if the address syntax is invalid
				new InternetAddress(eMail);
				// Checked separately because the parser can accept a bare local name without a
				// domain.
				if(eMail.indexOf('@') != -1)
				{
					valid = true;
				}
			}
		}
		catch(AddressException ae)
		{
			// The parse failure is logged only when tracking is on; it then falls through to the
			// UIException below.
			if(NotificationInterface.Instance().GetConfigParams().IsTracking())
			{
				Global.LogException("Global: Address Exception : " + ae.toString());
			}
			valid = false;
		}
		
		if(!valid)
		{
			throw new UIException(eMail + "is not a valid e-mail address"); 
		}
		return(valid);
	}
	
	public static boolean IsValidDNS(String strDNS) throws UIException
	{
		boolean validIP = false;
		String ipAddressParts[] = new String[4];
		for(int i = 0; i < ipAddressParts.length; i++)
		{
			ipAddressParts[i] = null;
		}
		
		if(strDNS != null)
		{
			int location = -1;
			String temp = strDNS;
			location = temp.indexOf('.');
			if(location != -1)
			{
				ipAddressParts[0] = temp.substring(0, location);
				temp = temp.substring(location + 1, temp.length());
				location = temp.indexOf('.');
				if(location != -1)
				{
					ipAddressParts[1] = temp.substring(0, location);
					temp = temp.substring(location + 1, temp.length());
					location = temp.indexOf('.');
					if(location != -1)
					{
						ipAddressParts[2] = temp.substring(0, location);
						temp = temp.substring(location + 1, temp.length());
						ipAddressParts[3] = temp;
					}
				}
			}
		}
		boolean areValues = true;
		for(int i = 0; i < ipAddressParts.length; i++)
		{
			if(ipAddressParts[i] == null)
			{
				areValues = false;
				break;
			}
		}
		if(areValues)
		{
			try
			{
				// A sign is accepted, so "-1" parses and is then rejected by the 0 to 255 range
				// check; an empty part, as in "1..2.3", fails to parse.
				Integer part1 = new Integer(ipAddressParts[0]);
				Integer part2 = new Integer(ipAddressParts[1]);
				Integer part3 = new Integer(ipAddressParts[2]);
				Integer part4 = new Integer(ipAddressParts[3]);
				if((part1.intValue() <= 255) && (part1.intValue() >= 0) &&
						(part2.intValue() <= 255) && (part2.intValue() >= 0) &&
						(part3.intValue() <= 255) && (part3.intValue() >= 0) &&
						(part4.intValue() <= 255) && (part4.intValue() >= 0))
				{
					validIP = true;
				}
			}
			catch(Exception e)
			{
				if(NotificationInterface.Instance().GetConfigParams().IsTracking())
				{
					Global.LogException("Global: Integer Conversion Error : " + e.toString());
				}
				validIP = false;
			}
			if(!validIP)
			{
				// Only reached once four parts exist, so a malformed dotted string throws while a
				// dot-less name returns false.
				throw new UIException(strDNS + "is not a valid DNS"); 
			}
		}
		return(validIP);
	}
	
	/**
	 * Shallow copy holding the same element references; null gives null. The method locks
	 * Global.class and also the source vector, whose own methods lock that same object, so other
	 * threads' Vector changes wait until the copy finishes.
	 */
	public static synchronized Vector CopyIntoNewVector(Vector oldVector)
	{
		Vector newVector = null;
		if(oldVector != null)
		{
			newVector = new Vector();
			// The vector is held while it is copied, so another thread cannot change it meanwhile.
			synchronized(oldVector)
			{
			Iterator index = oldVector.iterator();
			while(index.hasNext())
			{
				newVector.add(index.next());
			}
			}
		}
		return(newVector);
	}
	
	public static Vector SortComponentList(Vector vector)
	{
		// The names are ordered with SortStrings and each is looked up again in the original
		// vector with ComponentBase.GetObject, so the result holds whatever GetObject returns for
		// each name, in collation order.
		Vector vNames = Global.SortStrings(ComponentBase.GetAllNames(vector));
		Vector vNewList = new Vector();
		if(vNames != null)
		{
			Iterator index = vNames.iterator();
			while(index.hasNext())
			{
				vNewList.add(ComponentBase.GetObject((String)index.next(), vector));
			}
		}
		return(vNewList);
	}
	
	public static Vector SortStrings(Vector strings)
	{
		Vector vector = null;
		if(strings != null)
		{
			// Builds a new vector, leaving the input unchanged; null gives null and an empty input
			// gives an empty vector.
			vector = new Vector();
			int size = strings.size();
			String[] strs = new String[size];
			for(int i = 0; i < size; i++)
			{
				Object o = strings.get(i);
				if(o instanceof String)
				{
					strs[i] = (String)o;
				}
				else
				{
					// Any non-String element switches to SortComponentList, treating the whole
					// vector as components to order by name.
					return(Global.SortComponentList(strings));
				}
			}
			// Collator.getInstance uses the default locale, so the order follows its rules rather
			// than raw character values.
			Collator collate = Collator.getInstance();
			// Exchange sort: for each position i every later entry that collates lower is swapped
			// in, so after pass i the smallest remaining string sits at i. Example: [c, a, b]
			// becomes [a, c, b] after i=0 and [a, b, c] after i=1.
			for(int i = 0; i < strs.length; i++)
			{
				for(int j = i + 1; j < strs.length; j++)
				{
					if(collate.compare(strs[i], strs[j]) > 0)
					{
						String temp = strs[i];
						strs[i] = strs[j];
						strs[j] = temp;
					}
				}
			}
			for(int i = 0; i < strs.length; i++)
			{
				vector.add(strs[i]);
			}
		}
		return(vector);
	}
	
	public static void AddToVector(Vector vectorTo, Vector vectorFrom)
	{
		// Appends in order and keeps duplicates; nothing happens if either vector is null.
		if((vectorTo != null) && (vectorFrom != null))
		{
			Iterator index = vectorFrom.iterator();
			while(index.hasNext())
			{
				vectorTo.add(index.next());
			}
		}
	}
	
	public static int toInt(String s) throws UIException
	{
		int i = 0;
		try
		{
			// Any parse failure, including null or text like "1.5", becomes UIException; "42"
			// gives 42 and "-7" gives -7.
			i = new Integer(s).intValue();
		}
		catch(Exception e)
		{
			throw new UIException(s + " is not a valid integer value.");
		}
		return(i);
	}

	public static Vector RemoveFromList(Vector vectorFrom, Vector vectorRemove)
	{
		// Returns a copy of vectorFrom with every element equal to any name in vectorRemove taken
		// out, leaving both inputs unchanged, so [a, b, a, c] minus [a] gives [b, c]; null if
		// either argument is null. Elements of both vectors are cast to String.
		Vector resultVector = null;
		if((vectorFrom != null) && (vectorRemove != null))
		{
			// copy the original information into our result vector.
			resultVector = (Vector)vectorFrom.clone();

			// iterate through the "removal" vector.
			Vector temp = (Vector)vectorRemove.clone();
			Iterator removalIndex = temp.iterator();
			while(removalIndex.hasNext())
			{
				String removeName = (String)removalIndex.next();

				// remove every matching element from the result vector.
				Iterator resultIndex = resultVector.iterator();
				while(resultIndex.hasNext())
				{
					if(((String)resultIndex.next()).equals(removeName))
					{
						// Removing through the iterator lets all duplicates go in one pass without
						// a ConcurrentModificationException.
						resultIndex.remove();
					}
				}
			}
		}
		return(resultVector);
	}
}
