/*
 * With JAWT forced by the forceJAWT property, checks that MJAWT reports the SINCE13 level on a
 * non-Windows platform. It also checks that the reflective lookup yields null for a missing class
 * or method, and that a shown canvas gives X11 surface info with nonzero handles.
 */
package com.lanvebex.catweb.vmnative.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Frame;

import org.junit.Test;

import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;

/** The test JVM runs with -DforceJAWT=true, under Xvfb. */
public class MJAWTTest {

	@Test
	public void forcedJAWTIsTheLevelSince13OnX11() {
		assertEquals(MJAWT.SINCE13, MJAWT.getLevel());
		assertFalse(MJAWT.isWin32());
		assertTrue(MJAWT.platformSupportAWT());
		assertNotEquals(0, MJAWT.GetAWT()._pAwt);
	}

	@Test
	public void aFailedLookupGivesNull() {
		// A class that cannot be found and a method that Canvas lacks both end in null, not in an
		// exception.
		assertNull(MJAWT.invoke118AwtMethod("sun.awt.NoSuchDrawingSurface", "lock", null));
		assertNull(MJAWT.invoke118AwtMethod("java.awt.Canvas", "getDrawingSurface", new Canvas()));
	}

	@Test
	public void aShownCanvasHasAnX11DrawingSurface() {
		Frame frame = new Frame();
		Canvas canvas = new Canvas();
		frame.add(canvas);
		frame.setSize(120, 80);
		// The frame must be shown so that the canvas has a native window whose surface can be
		// read.
		frame.setVisible(true);
		try {
			MJAWT awt = MJAWT.GetAWT();
			JAWTDrawingSurface ds = awt.getDrawingSurface(canvas);
			JAWTX11DrawingSurfaceInfo dsi = (JAWTX11DrawingSurfaceInfo)ds.getDSI();
			assertNotEquals(0, dsi.getDrawable());
			assertNotEquals(0, dsi.getDisplay());
			assertTrue(dsi.getDepth() > 0);
			// Freed in the reverse order of getting them; dispose runs in finally so the window is
			// closed even when an assertion fails.
			ds.freeDSI(dsi);
			awt.freeDrawingSurface(ds);
		} finally {
			frame.dispose();
		}
	}
}
