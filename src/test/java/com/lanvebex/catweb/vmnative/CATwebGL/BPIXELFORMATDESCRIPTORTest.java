/*
 * Checks the byte layout that BPIXELFORMATDESCRIPTOR writes and reads: a 40-byte little-endian
 * record holding nSize and nVersion as 16-bit values, dwFlags as 32 bits, twenty one-byte fields
 * from offset 8, and three 32-bit masks from offset 28. A second test checks what a short input
 * leaves in the fields it does not reach.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BPIXELFORMATDESCRIPTORTest {

   @Test
   public void writesTheFortyByteLittleEndianLayoutAndReadsItBack() {
      BPIXELFORMATDESCRIPTOR pfd = new BPIXELFORMATDESCRIPTOR();
      pfd.nVersion = 1;
      pfd.dwFlags = 0x11223344;
      pfd.iPixelType = 1; pfd.cColorBits = 2; pfd.cRedBits = 3; pfd.cRedShift = 4;
      pfd.cGreenBits = 5; pfd.cGreenShift = 6; pfd.cBlueBits = 7; pfd.cBlueShift = 8;
      pfd.cAlphaBits = 9; pfd.cAlphaShift = 10; pfd.cAccumBits = 11; pfd.cAccumRedBits = 12;
      pfd.cAccumGreenBits = 13; pfd.cAccumBlueBits = 14; pfd.cAccumAlphaBits = 15;
      pfd.cDepthBits = 16; pfd.cStencilBits = 17; pfd.cAuxBuffers = 18; pfd.iLayerType = 19;
      pfd.bReserved = 20;
      pfd.dwLayerMask = 0x01020304;
      pfd.dwVisibleMask = 0xA0B0C0D0;
      pfd.dwDamageMask = -2;

      byte[] expected = new byte[40];
      // nSize is written as 40 (0x28) although it is never set, followed by nVersion 1; dwFlags
      // 0x11223344 is written low byte first.
      byte[] head = { 0x28, 0, 1, 0, 0x44, 0x33, 0x22, 0x11 };
      System.arraycopy(head, 0, expected, 0, 8);
      // The twenty byte fields, iPixelType through bReserved, were set to 1 through 20 and fill
      // offsets 8 to 27.
      for (int i = 0; i < 20; i++) {
         expected[8 + i] = (byte)(i + 1);
      }
      // dwDamageMask -2 is 0xFFFFFFFE, so it is written as FE FF FF FF.
      byte[] masks = { 4, 3, 2, 1, (byte)0xD0, (byte)0xC0, (byte)0xB0, (byte)0xA0,
                       (byte)0xFE, (byte)0xFF, (byte)0xFF, (byte)0xFF };
      System.arraycopy(masks, 0, expected, 28, 12);
      assertArrayEquals(expected, pfd.toByteArray());

      BPIXELFORMATDESCRIPTOR read = new BPIXELFORMATDESCRIPTOR();
      read.fromByteArray(expected);
      assertEquals(40, read.nSize);
      assertEquals(0x11223344, read.dwFlags);
      assertEquals(1, read.iPixelType);
      assertEquals(16, read.cDepthBits);
      assertEquals(20, read.bReserved);
      assertEquals(0xA0B0C0D0, read.dwVisibleMask);
      assertEquals(-2, read.dwDamageMask);
      assertArrayEquals(expected, read.toByteArray());
   }

   @Test
   public void aShortArrayLeavesTheTrailingFieldsWithAllBitsSet() {
      BPIXELFORMATDESCRIPTOR read = new BPIXELFORMATDESCRIPTOR();
      // Ten bytes reach only nSize 40, nVersion 1, dwFlags 0x00000425 = 1061, iPixelType 0 and
      // cColorBits 24; every later field is left at -1.
      read.fromByteArray(new byte[] { 0x28, 0, 1, 0, 0x25, 0x04, 0, 0, 0, 24 });
      assertEquals(40, read.nSize);
      assertEquals(1061, read.dwFlags);
      assertEquals(24, read.cColorBits);
      assertEquals(-1, read.cRedBits);
      assertEquals(-1, read.bReserved);
      assertEquals(-1, read.dwLayerMask);
      assertEquals(-1, read.dwDamageMask);
   }
}
