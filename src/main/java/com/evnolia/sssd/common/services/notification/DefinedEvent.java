/*
 * A named event component with no state beyond the validated name that ComponentBase holds.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;

public class DefinedEvent extends ComponentBase implements Serializable
	{
	public static final long serialVersionUID = -9150959196387758412L;

	private DefinedEvent()
		{
		}


	public DefinedEvent(String Name) throws UIException
		{
		super(Name);
		}

	}
