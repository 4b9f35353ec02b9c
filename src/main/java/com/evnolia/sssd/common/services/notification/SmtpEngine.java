package com.evnolia.sssd.common.services.notification;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Builds one message in its constructor and sends it on its own thread, retrying on failure.
 */
public class SmtpEngine extends Thread 
{
	private Session			session = null;
	private Transport		transport = null;
	/**
	 * System.getProperties() is the JVM-wide object, so the puts below change system properties
	 * for the whole process.
	 */
	private Properties		properties = System.getProperties();
	private MimeMessage		message = null;
	
	private SmtpEngine()
	{		
	}	
	
	public SmtpEngine(	SmtpProfile p, 
						String szTitle, 
						String szDetail,
						String szPage,
						String szEmail,
						DateTime dtmTime,
						String szOutcome,
						String szSeverity)
	{
		ConfigParams Params = NotificationInterface.Instance().GetConfigParams();			
		properties.put("mail.smtp.host", Params.GetSmtpServer());
		properties.put("mail.smtp.port", Params.GetSmtpPort());
		properties.put("mail.smtp.auth", "true");		
		// getDefaultInstance returns the JVM-wide default Session, which is created on the first
		// call.
		this.session = Session.getDefaultInstance(properties, null);
		this.session.setDebug(false);
					
		// The message is built only when a profile is given.
		if (p != null)
		{
			try {
				InternetAddress	SourceAddr = new InternetAddress( Params.GetEmailFrom() );				
				
				// Subject is "$Severity: $ProgramName".
				String szSrc = szSeverity + ": ";
				String szMessage = szSrc + szTitle;
				
				// Common header for both the pager and the e-mail message body.
				szDetail =			   
						"ProgramName: " + szTitle + "\n" +
						"Severity   : " + szSeverity + "\n" +
						"Date       : " + DateTime.FormatCalendarTime(dtmTime) + "\n" +										
						"Message    : ";
			
				message = new MimeMessage( this.session );		
				message.setFrom( SourceAddr );		
				message.addRecipient(Message.RecipientType.TO, p.getEmailAddress());
				message.setSentDate( new Date(dtmTime.getTimeInMillis()));
				
				message.setSubject( szMessage );							
				if (p.toPager())
					message.setText(szDetail + szPage);	
				else
					message.setText(szDetail + szEmail);				
			}		
			catch ( MessagingException me ) {
				Global.LogException(me.toString());				
				Exception e = null;	
				if ((e = me.getNextException()) != null)
					Global.LogException(e.toString());
			}
		}
	}	
	
	/**
	 * Returns false only on a MessagingException, which triggers a retry. A message that could not
	 * be built or has no recipients is logged and counts as done.
	 */
	private boolean send(boolean bLog)
	{
		boolean bReturn = true;		
		try {			
			ConfigParams Params = NotificationInterface.Instance().GetConfigParams();
			if(message != null && message.getAllRecipients() != null) {
				if (message.getAllRecipients().length > 0) {
					transport = session.getTransport("smtp");					
					transport.connect( Params.GetSmtpServer(), Params.GetEmailUserAcct(), Params.GetEmailPasswd() );
					message.saveChanges();					
					transport.sendMessage( message, message.getAllRecipients() );
					transport.close();	
				}
				else
				{
					Global.LogException("Error - No recipients defined.");	
				}
			}	
			else
			{
				Global.LogException("Error - getAllRecipients returned null.");
			}			
		}
		catch ( MessagingException me )
		{
			// A connection left open by a failed send is closed before the next attempt.
			try { if (transport != null) transport.close(); } catch ( MessagingException ce ) {}
			if (bLog)
			{
				Global.LogException(me.toString());
			}
			bReturn = false;
		}
		return bReturn;
	}
	
	/**
	 * Makes at most 60 attempts, 5 seconds apart, for about 5 minutes. Only the final failure is
	 * logged. After the 59th failure, the last attempt runs at once without sleeping. Interrupts
	 * are ignored.
	 */
	public void run()
	{
		boolean LogError=false;
		int nRetryCount=0;
		int nMaxRetryCount=60;					//Maximum number of send attempts.
		while (true) {			
			if (send(LogError) == false) {
				nRetryCount++;					//Keep Track of how many we've tried. 			
								
				if (nRetryCount == nMaxRetryCount) 
					break;
				else if (nRetryCount == nMaxRetryCount - 1)
				{
					LogError = true;	//Log the error on the final attempt.
					continue;
				}
				
				try { 							//Sleep for 5 seconds between retries.
					Thread.sleep(5000); 
				} 
				catch (InterruptedException e) {}
			}
			else
				break;
		}
	}
}
