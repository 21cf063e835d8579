/*
 * Trace helper: println writes to standard error, printStackTrace delegates to the throwable, and
 * on is constant true.
 */
package com.lanvebex.catweb.vmnative.dsar;

final public class DSARTrace {	
	public static final boolean on = true;

    public static void println(String s) {
    	System.err.println(s);
    }

    public static void printStackTrace(Throwable t) {
      t.printStackTrace();
    }
}
