/*
 * Checked exception carrying a user-facing description, stored here and also passed on as the
 * standard message.
 */
package com.evnolia.sssd.common.services.notification;

public class UIException extends Exception
{
	String strDescription = null;
	public UIException(String strDescription)
	{
		super(strDescription);
		this.strDescription =  strDescription;
	}
	public String GetExceptionDescription() {
		return strDescription;
	}
}
