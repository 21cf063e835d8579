/*
 * Stores a cookie through Wininet with win32stub loaded and reads it back by URL and name.
 */
package com.lanvebex.catweb.vmnative.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** On win32stub's cookie store. */
public class WininetTest {

	@BeforeClass
	public static void loadStandIn() {
		System.loadLibrary("win32stub");
	}

	@Test
	public void aCookieSetForAURLAndANameReadsBack() {
		String url = "http://localhost/portal";
		assertTrue(Wininet.InternetSetCookieA(url, "session", "abc=123"));
		assertEquals("abc=123", Wininet.InternetGetCookieA(url, "session"));
		// Another name on the same URL yields an empty string, not null; only a null URL yields
		// null.
		assertEquals("", Wininet.InternetGetCookieA(url, "other"));
		assertNull(Wininet.InternetGetCookieA(null, "session"));
	}
}
