/*
 * Runs one notification round as a caller would. It points the mail settings at the given SMTP
 * server and registers a program, then recreates a user with all three delivery profiles enabled
 * and adds it to a group. It gives that group a policy with a nightly disable window and notifies
 * twice, at 23:00 and at 10:00 of the current day. Finally it prints the two newest log entries,
 * which show the policies, users and groups each notification reached.
 */
import java.util.Properties;

import com.evnolia.sssd.common.services.notification.ComponentBase;
import com.evnolia.sssd.common.services.notification.ConfigParams;
import com.evnolia.sssd.common.services.notification.DateTime;
import com.evnolia.sssd.common.services.notification.Global;
import com.evnolia.sssd.common.services.notification.NotificationInterface;
import com.evnolia.sssd.common.services.notification.NotificationLogData;
import com.evnolia.sssd.common.services.notification.Policy;
import com.evnolia.sssd.common.services.notification.RecurringDailyDisableTime;
import com.evnolia.sssd.common.services.notification.User;

/**
 * The caller's part, as the web front end plays it: settings, a program, a recipient, a policy
 * with a nightly disable window, and two notifications, one inside that window and one outside.
 * Arguments: SMTP host, SMTP port, trap host, trap port.
 */
public class NotifyExample
{
	public static void main(String[] astrArgs) throws Exception
	{
		NotificationInterface ni = NotificationInterface.Instance();
		ConfigParams params = ni.GetConfigParams();
		params.SetSmtpServer(astrArgs[0]);
		params.SetSmtpPort(astrArgs[1]);
		params.SetEmailUserAcct("notifier");
		params.SetEmailPasswd("secret");
		params.SetEmailFrom("notifier@localhost");

		// With false as the last argument, a repeated run gets the existing unique name back
		// rather than a new numbered one, as ComponentsIT checks.
		String strProgram = ni.CreateAndAddProgram("Backup", null, false);

		// A second run starts over with its own user and policy.
		ni.DeleteUser(ni.GetUser("Operator"));
		ni.DeletePolicy(ni.GetPolicy("Backup policy"));
		User user = new User("Operator");
		// AddUser throws UIException when the name is already taken, ignoring case, so the
		// previous run's user has to be deleted before this point.
		ni.AddUser(user);
		user.GetSmtpProfile().setEmailAddress("operator@localhost", false);
		user.GetSnmpProfile().setDestSnmpIp(astrArgs[2]);
		user.GetSnmpProfile().setDestSnmpPort(Global.toInt(astrArgs[3]));
		user.GetLauncherProfile().SetCommand("echo Backup failed >> notified.txt");
		user.GetLauncherProfile().SetWorkingDirectory(System.getProperty("java.io.tmpdir"));
		// Profiles start out disabled, so each one must be switched on here or it sends nothing.
		user.GetSmtpProfile().SetDisabled(false);
		user.GetSnmpProfile().SetDisabled(false);
		user.GetLauncherProfile().SetDisabled(false);
		// The user is reached through the group: the policy below names the group, not the user,
		// as its recipient.
		ni.GetGroup("Night Shift").AddUser(user);

		// The four flags enable Information, Warning, Error and Critical in that order; the Error
		// notifications below need the third one.
		Policy policy = new Policy("Backup policy", strProgram, true, true, true, true);
		ni.AddPolicy(policy);
		policy.AddRecipient(ni.GetGroup("Night Shift"));
		policy.AddPolicyTime(new RecurringDailyDisableTime(new DateTime(2026, 0, 1, 0, 0, 0), -1, 1,
				new DateTime(2026, 0, 1, 22, 0, 0), 2, null, "Nightly maintenance"));

		DateTime outside = new DateTime();
		outside.SetBeginningOfDay();
		outside.add(DateTime.HOUR_OF_DAY, 10);
		// A clone, so adding 13 hours moves only the copy: outside stays at 10:00 and inside
		// becomes 23:00, the hour NotifyIT treats as inside the disable window.
		DateTime inside = (DateTime)outside.clone();
		inside.add(DateTime.HOUR_OF_DAY, 13);
		Properties varBind = new Properties();
		// Each property becomes a variable of the trap, keyed by its OID string.
		varBind.setProperty("1.3.6.1.4.1.232.1.1", "Backup failed");
		// The arguments after the OID are specific trap 1, generic trap 6 and timestamp 100; the
		// null event name matters because a policy without defined events takes only unnamed
		// events.
		for (DateTime when : new DateTime[] { inside, outside })
			ni.Notify(strProgram, "Backup failed", "The nightly backup of volume D: failed.", "1.3.6.1.4.1.232", 1, 6, 100, varBind, when, "error", null);

		// The log keeps the newest entry first, so the outside notification prints first with the
		// policy, user and group it reached, and the inside one prints second with empty lists.
		for (Object o : ni.GetNotificationLog().GetLogData().subList(0, 2))
		{
			NotificationLogData entry = (NotificationLogData)o;
			System.out.println(DateTime.FormatCalendarTime(entry.m_dDateTime) + "  " + entry.m_strUniqueProgramName + "  "
					+ entry.m_strSeverity + "  policies " + ComponentBase.GetAllNames(entry.m_Policies)
					+ "  users " + ComponentBase.GetAllNames(entry.m_Users) + "  groups " + ComponentBase.GetAllNames(entry.m_Groups));
		}
	}
}
