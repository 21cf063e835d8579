package com.lanvebex.catweb.vmnative.CATwebGL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Pixel format data structure. */
public class BPIXELFORMATDESCRIPTOR {
   // Size of data structure = sizeof(BPIXELFORMATDESCRIPTOR)
   public short nSize        = 40 ;
   // Version of structure.
   public short nVersion ;
   // This is a combination of what is visible,
   // of what it supports and other info.
   public int   dwFlags ;
   public byte  iPixelType ;
   // Number of color planes (depth).
   public byte  cColorBits ;
   // Shifts and bits of the color planes.
   public byte  cRedBits ;   
   public byte  cRedShift ;
   public byte  cGreenBits ; 
   public byte  cGreenShift ;
   public byte  cBlueBits ;  
   public byte  cBlueShift ;
   public byte  cAlphaBits ; 
   public byte  cAlphaShift ;
   // Number of bits for the accumulation buffer.
   public byte  cAccumBits ;
   // Bits of the color planes in the accumulation buffer.
   public byte  cAccumRedBits ;
   public byte  cAccumGreenBits ;
   public byte  cAccumBlueBits ;
   public byte  cAccumAlphaBits ;
   // Number of bits for the depth buffer.
   public byte  cDepthBits ;
   // Number of bits for the stencil buffer.
   public byte  cStencilBits ;
   // Number of auxiliary buffers.
   public byte  cAuxBuffers ;
   // Ignored
   public byte  iLayerType ;
   public byte  bReserved ;
   // Layer masks
   public int   dwLayerMask ;
   public int   dwVisibleMask ;
   public int   dwDamageMask ;

   /**
    * Writes little-endian. OutputStream.write keeps only the low 8 bits, so 0x1234 is written as
    * 0x34 then 0x12.
    */
   private static void writeShort(OutputStream outs, short s) throws IOException {
     outs.write(s) ;
     outs.write(s>>8) ;
   }
   
   /**
    * Writes the low half first. Example: 0x11223344 gives bytes 44 33 22 11.
    */
   private static void writeInt(OutputStream outs, int i) throws IOException {
     writeShort(outs, (short)i) ;
     writeShort(outs, (short)(i>>16)) ;
   }

   private static byte readByte(InputStream is) throws IOException {
     // Past the end, read gives -1, which is stored as byte -1.
     return (byte)is.read() ;
   }

   private static short readShort(InputStream is) throws IOException {
     // Each byte is masked to 0..255 so its sign does not spread. Java evaluates the left read
     // first, so the first byte is the low byte.
     return (short)((is.read() & 0xFF) | (is.read() & 0xFF) << 8) ;
   }

   private static int  readInt  (InputStream is) throws IOException {
     // The low half is masked to 16 bits so a negative short does not fill the high half.
     return (readShort(is) & 0xFFFF) | (readShort(is) << 16) ;
   }
   
   /**
    * Build the array of byte corresponding of the structure to
    * call the CATwebBGL native library.
    * It follows the same order and type that the C++ struct.
    *
    *@return the array of byte.
    */
   public byte[] toByteArray() {
     // Layout is 2+2+4, then 20 single bytes, then 3x4 = 40 bytes, matching nSize. There is no
     // padding, so field order and types must not change.
     ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
     try {
        writeShort(baos, nSize) ;
        writeShort(baos, nVersion) ;
        writeInt  (baos, dwFlags) ;
        baos.write(iPixelType) ;
        baos.write(cColorBits) ;
        baos.write(cRedBits) ;
        baos.write(cRedShift) ;
        baos.write(cGreenBits) ;
        baos.write(cGreenShift) ;
        baos.write(cBlueBits) ;
        baos.write(cBlueShift) ;
        baos.write(cAlphaBits) ;
        baos.write(cAlphaShift) ;
        baos.write(cAccumBits) ;
        baos.write(cAccumRedBits) ;
        baos.write(cAccumGreenBits) ;
        baos.write(cAccumBlueBits) ;
        baos.write(cAccumAlphaBits) ;
        baos.write(cDepthBits) ;
        baos.write(cStencilBits) ;
        baos.write(cAuxBuffers) ;
        baos.write(iLayerType) ;
        baos.write(bReserved) ;
        writeInt (baos, dwLayerMask) ;
        writeInt (baos, dwVisibleMask) ;
        writeInt (baos, dwDamageMask) ;
     } catch( IOException ioe ) {
       // never happen
     }
     return baos.toByteArray() ;
   }

   /**
    * Fill the structure from the array of byte returned by
    * the CATwebBGL native library.
    * It follows the same order and type that the C++ struct.
    *
    *@param bytes the array of byte.
    */
   public void fromByteArray(byte[] bytes) {
     // A shorter array does not throw. Missing bytes read as -1, so trailing fields come out with
     // all bits set.
     ByteArrayInputStream bios = new ByteArrayInputStream(bytes) ;
     try {
        nSize        = readShort(bios) ;
        nVersion     = readShort(bios) ;
        dwFlags      = readInt  (bios) ;
        iPixelType   = readByte (bios) ;
        cColorBits   = readByte (bios) ;
        cRedBits     = readByte (bios) ;
        cRedShift    = readByte (bios) ;
        cGreenBits   = readByte (bios) ;
        cGreenShift  = readByte (bios) ;
        cBlueBits    = readByte (bios) ;
        cBlueShift   = readByte (bios) ;
        cAlphaBits   = readByte (bios) ;
        cAlphaShift  = readByte (bios) ;
        cAccumBits   = readByte (bios) ;
        cAccumRedBits     = readByte (bios) ;
        cAccumGreenBits   = readByte (bios) ;
        cAccumBlueBits    = readByte (bios) ;
        cAccumAlphaBits   = readByte (bios) ;
        cDepthBits   = readByte (bios) ;
        cStencilBits = readByte (bios) ;
        cAuxBuffers  = readByte (bios) ;
        iLayerType   = readByte (bios) ;
        bReserved    = readByte (bios) ;
        dwLayerMask    = readInt (bios) ;
        dwVisibleMask  = readInt (bios) ;
        dwDamageMask   = readInt (bios) ;
     } catch( IOException ioe ) {
       // never happen
     }
   }
}
