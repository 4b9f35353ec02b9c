/*
 * Tests, through public calls, how disable schedules and policies decide when notification is held
 * off: daily, weekly and monthly recurring times, one-off DisableTime spans and PolicyTime
 * ordering. IsActive and IsSatisfied turn false inside a window. Day reports give 0 for an
 * untouched day, 2 for part of a day and 1 for a whole day. At builds every moment in 2026 with
 * months counted from 0, and Days builds the expected 32-slot month arrays.
 * Policy.GetActiveDaysInMonth puts day N at index N, while a single time's GetMonthActivity puts
 * it at N-1.
 */
package com.evnolia.sssd.common.services.notification;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The disable schedules. IsActive is false inside a disable window.
 */
public class ScheduleIT
{
	/**
	 * Months count from 0 here, so At(0, 21, ...) is Wednesday 21 January 2026; seconds are always
	 * 0.
	 */
	private static DateTime At(int nMonth, int nDay, int nHour, int nMinute)
	{
		return new DateTime(2026, nMonth, nDay, nHour, nMinute, 0);
	}

	/**
	 * Gives nLength zeros with nValue at each listed index, so Days(32, 1, 10) marks only slot 10,
	 * and Days(32, 0) or Days(32, 1) with no indexes is all zeros.
	 */
	private static int[] Days(int nLength, int nValue, int... anIndexes)
	{
		int[] anDays = new int[nLength];
		for (int i : anIndexes)
			anDays[i] = nValue;
		return anDays;
	}

	@Test
	public void PolicyCalendarShowsItsDisableTimesByDay() throws Exception
	{
		Policy policy = new Policy("Calendar policy");
		RecurringDailyDisableTime night = new RecurringDailyDisableTime(At(0, 5, 0, 0), -1, 1, At(0, 5, 22, 0), 2, null, "night");
		RecurringMonthlyDisableTime payday = new RecurringMonthlyDisableTime(At(0, 1, 9, 0), 1, 10, 1, At(0, 1, 0, 0), -1, null, "payday", true);
		policy.AddPolicyTime(payday);
		// A second monthly time on the same day, named "PAYDAY" (which differs from "payday" only
		// in case), must be refused with UIException.
		assertThrows(UIException.class, () -> policy.AddPolicyTime(
				new RecurringMonthlyDisableTime(At(0, 1, 9, 0), 1, 10, 1, At(0, 1, 0, 0), -1, null, "PAYDAY")));

		// Day N of the month stands at index N.
		int[] anFebruary = policy.GetActiveDaysInMonth(1, 2026);
		assertArrayEquals(Days(32, 1, 10), anFebruary);
		assertArrayEquals(Days(32, 1), policy.GetActiveDaysInMonth(12, 2026));

		// Night is added only after the February checks, so those checks see payday alone.
		policy.AddPolicyTime(night);
		int[] anJanuary = policy.GetActiveDaysInMonth(0, 2026);
		// Index 4 is the 4th, before night takes effect, so it is 0. Days 5 to 31 show 2 for
		// night's part-day window, except the 10th, which shows 1 because payday covers that whole
		// day.
		assertEquals(0, anJanuary[4]);
		for (int nDay = 5; nDay <= 31; nDay++)
			assertEquals("day " + nDay, (nDay == 10) ? 1 : 2, anJanuary[nDay]);
		// Both times touch the 10th and come back in the order they were added; only night touches
		// the 11th.
		assertEquals(Arrays.asList(payday, night), policy.GetActiveTimesOnDay(At(0, 10, 12, 0)));
		assertEquals(Arrays.asList(night), policy.GetActiveTimesOnDay(At(0, 11, 12, 0)));
		assertTrue(policy.GetActiveTimesOnDay(At(0, 4, 12, 0)).isEmpty());

		// IsSatisfied is false at 23:00 on the 7th, inside night's 22:00 to midnight window, and
		// on 10 February, inside payday; 21:59 falls outside every window.
		assertFalse(policy.IsSatisfied("Error", At(0, 7, 23, 0), null));
		assertTrue(policy.IsSatisfied("Error", At(0, 7, 21, 59), null));
		assertFalse(policy.IsSatisfied("Error", At(1, 10, 12, 0), null));
	}

	@Test
	public void DailyWindowsFollowEffectiveDateSkipEndCountAndEndDate() throws Exception
	{
		RecurringDailyDisableTime night = new RecurringDailyDisableTime(At(0, 5, 0, 0), -1, 1, At(0, 5, 22, 0), 2, null, "night");
		// The 4th comes before the effective date, so nothing is disabled there yet.
		assertTrue(night.IsActive(At(0, 4, 23, 0)));
		// A 2-hour window from 22:00 covers 22:00 and 23:59 but not 21:59.
		assertFalse(night.IsActive(At(0, 7, 22, 0)));
		assertFalse(night.IsActive(At(0, 7, 23, 59)));
		assertTrue(night.IsActive(At(0, 7, 21, 59)));
		assertEquals(2, night.GetIsActiveOnDay(At(0, 7, 12, 0)));
		assertEquals(0, night.GetIsActiveOnDay(At(0, 4, 12, 0)));

		// With a skip of 2 the window runs on the 5th, 7th, 9th and so on, so 23:00 on the 6th is
		// free and 23:00 on the 7th is disabled.
		RecurringDailyDisableTime everyOther = new RecurringDailyDisableTime(At(0, 5, 0, 0), -1, 2, At(0, 5, 22, 0), 2, null, "other");
		assertTrue(everyOther.IsActive(At(0, 6, 23, 0)));
		assertFalse(everyOther.IsActive(At(0, 7, 23, 0)));

		// After two runs (5th and 6th) the schedule stays in effect through the day the last run
		// stops (the 7th), then ends.
		RecurringDailyDisableTime twice = new RecurringDailyDisableTime(At(0, 5, 0, 0), 2, 1, At(0, 5, 22, 0), 2, null, "twice");
		assertFalse(twice.IsActive(At(0, 6, 23, 0)));
		assertTrue(twice.IsActive(At(0, 8, 23, 0)));

		// The end date ends the schedule at its beginning of day.
		RecurringDailyDisableTime ending = new RecurringDailyDisableTime(At(0, 5, 0, 0), -1, 1, At(0, 5, 22, 0), 2, At(0, 6, 23, 0), "ending");
		assertFalse(ending.IsActive(At(0, 5, 23, 0)));
		assertTrue(ending.IsActive(At(0, 6, 23, 0)));

		// The all-day flag makes GetDuration 24 and disables the day from midnight, so 00:30 on
		// the 6th is inside although the start time is 22:00.
		RecurringDailyDisableTime allDay = new RecurringDailyDisableTime(At(0, 5, 0, 0), -1, 1, At(0, 5, 22, 0), 2, null, "all", true);
		assertEquals(24, allDay.GetDuration());
		assertEquals(1, allDay.GetIsActiveOnDay(At(0, 6, 12, 0)));
		assertFalse(allDay.IsActive(At(0, 6, 0, 30)));

		// A duration of 0 is refused.
		assertThrows(UIException.class, () -> new RecurringDailyDisableTime(At(0, 5, 0, 0), -1, 1, At(0, 5, 22, 0), 0, null, "none"));
		// An end count of -2 is refused, while -1 is accepted elsewhere.
		assertThrows(UIException.class, () -> new RecurringDailyDisableTime(At(0, 5, 0, 0), -2, 1, At(0, 5, 22, 0), 1, null, "none"));
	}

	@Test
	public void WeeklyWindowsRunOnTheListedDaysOfEveryNthWeek() throws Exception
	{
		Vector vDays = new Vector(Arrays.asList("Monday", "Wednesday"));
		// The window starts at 9:00 and lasts 30 hours, repeating every second week from Monday 5
		// January. So the weeks of the 5th and the 19th run, and the week of the 12th does not.
		RecurringWeeklyDisableTime weekly = new RecurringWeeklyDisableTime(At(0, 5, 9, 0), 30, 2, At(0, 5, 0, 0), vDays, -1, null, "fortnight");
		assertEquals(2, weekly.GetWeeksToSkip());
		// The window that starts on Wednesday 21 January runs into Thursday.
		assertFalse(weekly.IsActive(At(0, 22, 10, 0)));
		assertTrue(weekly.IsActive(At(0, 22, 15, 1)));
		// Wednesday 7th at 9:00 plus 30 hours ends at 15:00 on Thursday 8th, so 10:00 on the 8th
		// is inside.
		assertFalse(weekly.IsActive(At(0, 8, 10, 0)));
		assertFalse(weekly.IsActive(At(0, 20, 10, 0)));
		// The week in between is off.
		assertTrue(weekly.IsActive(At(0, 13, 10, 0)));
		assertTrue(weekly.IsActive(At(0, 15, 10, 0)));
		// The 20th is part-covered (2), and Wednesday 14th is in the off week (0).
		assertEquals(2, weekly.GetIsActiveOnDay(At(0, 20, 12, 0)));
		assertEquals(0, weekly.GetIsActiveOnDay(At(0, 14, 12, 0)));

		// Ending after two runs, Monday 5 and Thursday 8 January, the second of which lasts into
		// Friday.
		Vector vMondayThursday = new Vector(Arrays.asList("Monday", "Thursday"));
		RecurringWeeklyDisableTime twice = new RecurringWeeklyDisableTime(At(0, 5, 9, 0), 30, 1, At(0, 5, 0, 0), vMondayThursday, 2, null, "twice");
		// Thursday 8th's run ends at 15:00 on Friday 9th, so 10:00 there is still disabled; Monday
		// 12th would be a third run, past the end count.
		assertFalse(twice.IsActive(At(0, 9, 10, 0)));
		assertTrue(twice.IsActive(At(0, 12, 10, 0)));
		// From Thursday 1 January, the Monday of that week has not come yet on Friday.
		RecurringWeeklyDisableTime fromThursday = new RecurringWeeklyDisableTime(At(0, 5, 9, 0), 30, 1, At(0, 1, 0, 0), vMondayThursday, -1, null, "thursday");
		// GetTimesRan counts runs already started by the given moment: by the 2nd only Thursday
		// 1st's run has started, and by Tuesday 6th Monday 5th's run makes 2.
		assertEquals(1, fromThursday.GetTimesRan(At(0, 2, 10, 0)));
		assertEquals(2, fromThursday.GetTimesRan(At(0, 6, 10, 0)));

		// An empty day list is refused.
		assertThrows(UIException.class, () -> new RecurringWeeklyDisableTime(At(0, 5, 9, 0), 1, 1, At(0, 5, 0, 0), new Vector(), -1, null, "none"));
	}

	@Test
	public void MonthlyWindowsRunOnTheirDayOfEveryNthMonth() throws Exception
	{
		// The window is 9:00 to 11:00 on the 15th of every third month from January, so it covers
		// 15 January and 15 April but not 15 February.
		RecurringMonthlyDisableTime quarterly = new RecurringMonthlyDisableTime(At(0, 1, 9, 0), 2, 15, 3, At(0, 1, 0, 0), -1, null, "quarterly");
		assertFalse(quarterly.IsActive(At(0, 15, 10, 0)));
		assertTrue(quarterly.IsActive(At(0, 15, 11, 1)));
		assertTrue(quarterly.IsActive(At(1, 15, 10, 0)));
		assertFalse(quarterly.IsActive(At(3, 15, 10, 0)));
		// Month 3 (April) puts its part-covered 15th at index 14; May has no run.
		assertArrayEquals(Days(32, 2, 14), quarterly.GetMonthActivity(3, 2026));
		assertArrayEquals(Days(32, 0), quarterly.GetMonthActivity(4, 2026));

		// Day 31 skips the months that lack it.
		RecurringMonthlyDisableTime last = new RecurringMonthlyDisableTime(At(0, 1, 9, 0), 1, 31, 1, At(0, 1, 0, 0), -1, null, "last", true);
		// February has no 31st, so it shows nothing; March puts its whole-day 31st at index 30.
		assertArrayEquals(Days(32, 0), last.GetMonthActivity(1, 2026));
		assertArrayEquals(Days(32, 1, 30), last.GetMonthActivity(2, 2026));
		// Day 32 is refused.
		assertThrows(UIException.class, () -> last.SetDayOfMonth(32));
	}

	@Test
	public void OneOffDisableTimesCoverWholeAndPartialDays() throws Exception
	{
		DisableTime dt = new DisableTime(At(0, 5, 10, 0), At(0, 7, 18, 0), false, null);
		// The end moment itself is still inside the window, so 18:00 on the 7th is disabled and
		// 18:01 is not.
		assertTrue(dt.IsActive(At(0, 7, 18, 0)));
		assertFalse(dt.IsActive(At(0, 7, 18, 1)));
		assertFalse(dt.IsActive(At(0, 5, 9, 59)));
		int[] anDays = dt.GetMonthActivity(0, 2026);
		// The 5th and 7th are part-covered and the 6th whole, at indexes 4 to 6; a sum of 5 means
		// no other day is marked.
		assertArrayEquals(new int[] { 2, 1, 2 }, Arrays.copyOfRange(anDays, 4, 7));
		assertEquals(5, Arrays.stream(anDays).sum());

		// The whole-day flag stretches a one-hour span over the entire 5th, so 23:59 is disabled
		// and the day reports 1.
		DisableTime whole = new DisableTime(At(0, 5, 10, 0), At(0, 5, 11, 0), true, null);
		assertTrue(whole.IsActive(At(0, 5, 23, 59)));
		assertEquals(1, whole.GetIsActiveOnDay(At(0, 5, 12, 0)));
		// A null start is refused.
		assertThrows(Exception.class, () -> new DisableTime(null, At(0, 5, 11, 0), false, null));
	}

	@Test
	public void PolicyTimesOrderByDayHourAndMinute()
	{
		// Arguments are name, day of week, hour and minute; IsGreaterThan compares day, then hour,
		// then minute.
		PolicyTime start = new PolicyTime("Start", 2, 10, 30);
		assertTrue(start.IsGreaterThan(new PolicyTime("Stop", 2, 10, 15)));
		assertFalse(start.IsGreaterThan(new PolicyTime("Stop", 2, 11, 0)));
		assertFalse(new PolicyTime("Start", 1, 23, 59).IsGreaterThan(new PolicyTime("Stop", 2, 0, 0)));
		// Equal times are not greater. HasSameTime ignores the name, while Equals fails here
		// because the names differ.
		assertFalse(start.IsGreaterThan(new PolicyTime("Stop", 2, 10, 30)));
		assertTrue(start.HasSameTime(new PolicyTime("Stop", 2, 10, 30)));
		assertFalse(start.Equals(new PolicyTime("Stop", 2, 10, 30)));
		// Day 8 and hour 24 are out of range.
		assertFalse(new PolicyTime("Start", 8, 0, 0).IsValid());
		assertFalse(new PolicyTime("Start", 1, 24, 0).IsValid());
		// Day 2 prints as Monday; the minute is padded to two digits and the hour is not.
		assertEquals("Monday 9 05", new PolicyTime("Start", 2, 9, 5).toString());
	}
}
