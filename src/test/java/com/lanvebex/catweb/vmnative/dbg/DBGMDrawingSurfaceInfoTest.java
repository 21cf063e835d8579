/*
 * Reads the three values through the reflection in DBGMDrawingSurfaceInfo.
 */
package com.lanvebex.catweb.vmnative.dbg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sun.awt.motif.MDrawingSurfaceInfo;

/** On the stand-in sun.awt.motif.MDrawingSurfaceInfo. */
public class DBGMDrawingSurfaceInfoTest {

	@Test
	public void readsTheMotifValuesCutToInt() {
		MDrawingSurfaceInfo info = new MDrawingSurfaceInfo(0x100000005L, 7, 9);
		// 0x100000005 keeps only its low 32 bits, which gives 5.
		assertEquals(5, DBGMDrawingSurfaceInfo.getDisplay(info));
		assertEquals(7, DBGMDrawingSurfaceInfo.getDrawable(info));
		assertEquals(9, DBGMDrawingSurfaceInfo.getVisualID(info));
		// An unknown method name gives 0 rather than an exception.
		assertEquals(0, DBGMDrawingSurfaceInfo.invokeMethod("noSuchMethod", info));
	}
}
