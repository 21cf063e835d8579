package com.lanvebex.catweb.vmnative;

/** Util class emulating trace from native DLL */
public final class NativeTrace {
   /** if on is false, no trace is done */
   public static final boolean on = false ;

   /**
    * Does nothing whatever "on" holds. The caller still builds the argument string.
    */
   public static void println( String s ) {
   }

   public static void printStackTrace( Throwable t ) {
   }
}
