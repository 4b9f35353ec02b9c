/*
 * Abstract base for named schedule components. Subclasses answer whether they are active at a
 * DateTime, give per-day and per-month activity results, and write themselves to the admin flat
 * file.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.Serializable;

public abstract class TimeBase extends ComponentBase implements Serializable
{
	public final static long serialVersionUID = 7453075122587054786L;
	public TimeBase(String strName) throws UIException
	{
		super(strName);
	}

	public abstract boolean IsActive(DateTime dateDateTime);

	public abstract int GetIsActiveOnDay(DateTime dateDateTime);

	public abstract int[] GetMonthActivity(int iMonth, int iYear);

	public abstract void toFlatFile(BufferedWriter bWriterAdmin);
}
