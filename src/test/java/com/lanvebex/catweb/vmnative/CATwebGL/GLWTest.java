/*
 * Sets glw.pixelFormats before each GLW call to fix the formats reported for device context 1. It
 * then checks which index getFirstAvailablePixelFormat returns and whether bSetupPixelFormat
 * succeeds. The property is cleared after each test so that no list carries over.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the stand-in device context of win32stub, whose formats are set by glw.pixelFormats. */
public class GLWTest {

   @BeforeClass
   public static void loadStandIn() {
      System.loadLibrary("win32stub");
   }

   @After
   public void clearFormats() {
      System.clearProperty("glw.pixelFormats");
   }

   @Test
   public void picksTheFirstFormatWithoutPalette() {
      System.setProperty("glw.pixelFormats", "5,1061");
      // 1061 is the second entry, so the expected 1-based index is 2.
      assertEquals(2, GLW.getFirstAvailablePixelFormat(1));
      assertTrue(GLW.bSetupPixelFormat(1));
   }

   @Test
   public void fallsBackToChoosePixelFormatWhenTheFormatNeedsAPalette() {
      System.setProperty("glw.pixelFormats", "5,1189");
      // 1189 differs from 1061 only in the bit 128; that format is passed over, yet setup still
      // succeeds.
      assertEquals(0, GLW.getFirstAvailablePixelFormat(1));
      assertTrue(GLW.bSetupPixelFormat(1));
   }

   @Test
   public void failsWithoutAnyMatchingFormat() {
      System.setProperty("glw.pixelFormats", "5");
      // With only the entry 5, no format qualifies, and setup fails as well.
      assertEquals(0, GLW.getFirstAvailablePixelFormat(1));
      assertFalse(GLW.bSetupPixelFormat(1));
   }
}
