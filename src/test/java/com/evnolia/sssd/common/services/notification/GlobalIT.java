/*
 * Checks the static input checks and list helpers in Global and the name rules shared through
 * ComponentBase, without touching the registry or the flat file.
 */
package com.evnolia.sssd.common.services.notification;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The input checks and list helpers the front end uses.
 */
public class GlobalIT
{
	@Test
	public void InputChecksAcceptValidValuesAndRejectTheRest() throws Exception
	{
		assertTrue(Global.IsValidEmail("ops@example.com"));
		// Invalid input makes IsValidEmail throw UIException rather than return false, and null is
		// treated the same way.
		assertThrows(UIException.class, () -> Global.IsValidEmail("ops.example.com"));
		assertThrows(UIException.class, () -> Global.IsValidEmail("ops@@example"));
		assertThrows(UIException.class, () -> Global.IsValidEmail(null));

		// A dotted four-part number with parts up to 255 is valid, and a host name or null gives
		// false. Too many parts, a part over 255 or a four-part name of letters throws.
		assertTrue(Global.IsValidDNS("10.0.0.255"));
		assertFalse(Global.IsValidDNS("example.com"));
		assertFalse(Global.IsValidDNS(null));
		assertThrows(UIException.class, () -> Global.IsValidDNS("10.0.0.256"));
		assertThrows(UIException.class, () -> Global.IsValidDNS("1.2.3.4.5"));
		assertThrows(UIException.class, () -> Global.IsValidDNS("a.b.c.d"));

		assertEquals(-42, Global.toInt("-42"));
		assertThrows(UIException.class, () -> Global.toInt("4x"));
		assertThrows(UIException.class, () -> Global.toInt(null));

		// Severity names match ignoring case, and GetUpdatedSeverityString returns the canonical
		// spelling, so wARNING gives Warning and an unknown name gives null.
		assertTrue(Global.IsValidSeverity("critical"));
		assertFalse(Global.IsValidSeverity("Fatal"));
		assertFalse(Global.IsValidSeverity(null));
		assertEquals("Warning", Global.GetUpdatedSeverityString("wARNING"));
		assertNull(Global.GetUpdatedSeverityString("Fatal"));
		assertNull(Global.GetUpdatedSeverityString(null));
		assertTrue(Global.IsValidProfileType("smtp_profile"));
		assertFalse(Global.IsValidProfileType("FAX_PROFILE"));
	}

	@Test
	public void ListHelpersSortAndRemoveNames() throws Exception
	{
		// Sorting ignores case, so apple comes before Banana. Components are sorted by their
		// names, so alpha comes before Zulu.
		assertEquals(Arrays.asList("apple", "Banana", "cherry"), Global.SortStrings(new Vector(Arrays.asList("cherry", "Banana", "apple"))));
		assertNull(Global.SortStrings(null));
		Group zulu = new Group("Zulu");
		Group alpha = new Group("alpha");
		assertEquals(Arrays.asList(alpha, zulu), Global.SortStrings(new Vector(Arrays.asList(zulu, alpha))));

		Vector vFrom = new Vector(Arrays.asList("a", "b", "a", "c"));
		// Every occurrence of each listed value is removed, and the result is a new list: vFrom
		// keeps all four items. A null removal list gives null.
		assertEquals(Arrays.asList("b", "c"), Global.RemoveFromList(vFrom, new Vector(Arrays.asList("a", "x"))));
		assertEquals(4, vFrom.size());
		assertNull(Global.RemoveFromList(vFrom, null));
	}

	@Test
	public void ComponentNamesAreTrimmedCheckedAndLookedUpIgnoringCase() throws Exception
	{
		// Names are trimmed, and names that are blank or contain ';' throw.
		Group group = new Group("  Ops  ");
		assertEquals("Ops", group.GetName());
		assertThrows(UIException.class, () -> new Group("a;b"));
		assertThrows(UIException.class, () -> new Group("   "));

		Vector vGroups = new Vector(Arrays.asList(group, new Group("Dev")));
		assertSame(group, ComponentBase.GetObject("OPS", vGroups));
		assertNull(ComponentBase.GetObject("QA", vGroups));
		assertEquals(Arrays.asList("Ops", "Dev"), ComponentBase.GetAllNames(vGroups));
		assertTrue(group.IsUnique("QA", vGroups));
		// IsUnique throws for a name already in the list, ignoring case, and for an empty name,
		// and otherwise returns true.
		assertThrows(UIException.class, () -> group.IsUnique("dev", vGroups));
		assertThrows(UIException.class, () -> group.IsUnique("", vGroups));
	}
}
