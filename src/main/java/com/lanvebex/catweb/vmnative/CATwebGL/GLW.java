/*
 * Wraps native Windows GL and GDI calls, taking handles as plain ints, and adds Java logic to pick
 * a pixel format for a device context. getFirstAvailablePixelFormat serialises a
 * BPIXELFORMATDESCRIPTOR into a 40-byte buffer. It then asks DescribeBPixelFormat to fill that
 * buffer for each format index, decoding each one and testing its dwFlags. bSetupPixelFormat
 * prefers that enumerated match and falls back to ChoosePixelFormat with a requested descriptor,
 * then applies the result through SetPixelFormat.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

/**
 * Interface to the unportable and no equivalent GLW native functions.
 * \ingroup  CATWEB
 */

      public
class GLW
{

/**
 * Apart from winp_PFD_TYPE_RGBA, which is a pixel type value, the nonzero constants are single
 * bits that are tested against or combined into dwFlags.
 */
static final int winp_PFD_TYPE_RGBA = 0; //PFD_TYPE_RGBA
static final int winp_PFD_MAIN_PLANE = 0; //PFD_MAIN_PLANE
static final int winp_PFD_DOUBLEBUFFER = 1;//PFD_DOUBLEBUFFER
static final int winp_PFD_DRAW_TO_WINDOW = 4;//PFD_DRAW_TO_WINDOW
static final int winp_PFD_SUPPORT_GDI = 16;//PFD_SUPPORT_GDI
static final int winp_PFD_SUPPORT_OPENGL = 32;//PFD_SUPPORT_OPENGL
static final int winp_PFD_NEED_PALETTE = 128;//PFD_NEED_PALETTE
static final int winp_PFD_SWAP_COPY = 1024;//PFD_SWAP_COPY

 /**
  * Returns the 1-based index of the first format that passes the flag test, or 0 when none passes
  * or the native count is 0.
  */
 static public 
 int getFirstAvailablePixelFormat(int hDC)
 {
    BPIXELFORMATDESCRIPTOR pfd = new BPIXELFORMATDESCRIPTOR(); 
    byte[] buffer               =null;                                              
    int nbPixelFormat           = 0;
    int nbCompatiblePixelFormat = 0;
    int i                       = 0;

    // 40 is the serialised size: two shorts (4 bytes), dwFlags (4), twenty single bytes (20) and
    // three ints (12).
    pfd.nSize    = 40;
    pfd.nVersion = 1;
    buffer       = pfd.toByteArray(); 
       
    // This first call is made for its return value, the number of formats; the same buffer is then
    // reused for every index.
    nbPixelFormat = GLW.DescribeBPixelFormat(hDC, 1, 40, buffer);

    for (i = 1; i <= nbPixelFormat; i++ ){
       GLW.DescribeBPixelFormat(hDC, i, 40, buffer);
       // Each pass overwrites every field of pfd from the bytes the native call just wrote.
       pfd.fromByteArray(buffer); 
       // Example: flags 1|4|32|1024 = 1061 pass; 1061|128 = 1189 fails because the format needs a
       // palette.
       if (     ((pfd.dwFlags & winp_PFD_DOUBLEBUFFER) != 0)
             && ((pfd.dwFlags & winp_PFD_SUPPORT_OPENGL) != 0)
             && ((pfd.dwFlags & winp_PFD_DRAW_TO_WINDOW) != 0)
             && ((pfd.dwFlags & winp_PFD_SWAP_COPY) != 0)
             && ((pfd.dwFlags & winp_PFD_NEED_PALETTE) == 0))
       {
          return i;
       }
    }
    return 0;
 }

      public static
 boolean bSetupPixelFormat(int hDC)
 {
    // These requested values are only consulted by ChoosePixelFormat when enumeration finds
    // nothing, but the same pfd is passed to SetPixelFormat in both cases.
    PIXELFORMATDESCRIPTOR pfd = new PIXELFORMATDESCRIPTOR(); 
    int pixelformat;

    pfd.nSize    = 40;
    pfd.nVersion = 1;
    pfd.dwFlags  = winp_PFD_DRAW_TO_WINDOW |
                   winp_PFD_DOUBLEBUFFER |
                   winp_PFD_SWAP_COPY |
                   winp_PFD_SUPPORT_OPENGL;

    pfd.iPixelType      = winp_PFD_TYPE_RGBA;
    pfd.cColorBits        = 24;
    pfd.cRedBits          = 0;
    pfd.cRedShift         = 0;
    pfd.cGreenBits        = 0; 
    pfd.cGreenShift       = 0;
    pfd.cBlueBits         = 0;  
    pfd.cBlueShift        = 0;
    pfd.cAlphaBits        = 0; 
    pfd.cAlphaShift       = 0;
    pfd.cAccumBits        = 0;
    pfd.cAccumRedBits     = 0;
    pfd.cAccumGreenBits   = 0;
    pfd.cAccumBlueBits    = 0;
    pfd.cAccumAlphaBits   = 0;
    pfd.cDepthBits        = 32;
    pfd.cStencilBits      = 0;
    pfd.cAuxBuffers      = 0;
    pfd.iLayerType       = 0;
    pfd.bReserved         = 0;
    pfd.dwLayerMask      = 0;
    pfd.dwVisibleMask     = 0;
    pfd.dwDamageMask     = 0;

    // An enumerated match wins over the requested 24-bit colour and 32-bit depth, since
    // ChoosePixelFormat runs only when this returns 0.
    pixelformat = getFirstAvailablePixelFormat(hDC);

    if (pixelformat == 0) {
    	pixelformat = GLW.ChoosePixelFormat(hDC, pfd);
    }
           
    // Zero from either lookup means no usable format, so the context is left untouched.
    if (pixelformat == 0)
    {
       return false;
    }
    if (GLW.SetPixelFormat(hDC, pixelformat, pfd) == false) 
    {
       return false;
    }
    return true;
 }

   // ===================================================================

   /** Create a rendering context. */
   public native static int  wglCreateContext     (  int hDC ) ;
   
   /** Connect two RC. */
   public native static int  wglShareLists        (  int hglrc,  int hglrcSource) ;
   
   /** Make context current. */
   public native static int  wglMakeCurrent       (  int hDC,  int hglrc ) ;
   
   /** destroy RC looking for current for the same thread. */
   public native static int  wglDeleteContext     (  int hglrc) ;
   
   /** Swaps the front and back render buffers. */
   public native static int  wglSwapBuffers       (  int hDC) ;
   
   /** Get a device context. */
   public native static int  GetDC                (  int hWnd) ;
   
   /** ReleaseDC. */
   public native static void ReleaseDC            (  int hWnd,  int hDC ) ;
   
   public native static int  ChoosePixelFormat    (  int hDC,          PIXELFORMATDESCRIPTOR pfd ) ;
   
   public native static boolean SetPixelFormat      (  int hDC, int pixelFormat, PIXELFORMATDESCRIPTOR pfd ) ;
   
   public native static int  DescribePixelFormat  (  int hDC, int pixelFormat, int bytes,           PIXELFORMATDESCRIPTOR pfd ) ;
   
   /**
    * The B variants exchange the structure as a byte array in the field order and little-endian
    * layout of BPIXELFORMATDESCRIPTOR.toByteArray.
    */
   public native static int  ChooseBPixelFormat    (  int hDC,          byte[] bpfd ) ;
   
   public native static boolean SetBPixelFormat      (  int hDC, int pixelFormat, byte[] bpfd ) ;
   
   public native static int  DescribeBPixelFormat  (  int hDC, int pixelFormat, int bytes,           byte[] bpfd ) ;
   
   public native static int  GetPixelFormat       (  int hDC ) ;
   
   public native static int  SelectPalette        (  int hDC, int hPalette, boolean forceBackground ) ;
   
   public native static int  RealizePalette       (  int hDC ) ;

   public native static boolean wglUseFontOutlines(  int hDC,              int first,                     int count,           int listBase, float deviation, float extrusion, int format, int[] glyphMetrics ) ;
   
   public native static boolean wglUseFontOutlines2(  int hDC,              int first,                     int count,           int listBase, float deviation, float extrusion, int format, float[] glyphMetrics ) ;
   
   public native static boolean wglUseFontBitmaps (  int hDC,              int first,                     int count,           int listBase ) ;
   
   public native static int  SelectObject         (  int hDC, int hObject ) ;
   
   public native static boolean DeleteObject         (  int hObject ) ;

   public native static int CreateFont(int height, int width, int escapement, int orientation, int weight, int italic, int underline, int strikeOut, int charSet, int outPrecision, int clipPrecision, int quality, int pitchAndFamily, String faceName) ;

      public native static
   int   setupPalette      (  int hDC ) ;

};
