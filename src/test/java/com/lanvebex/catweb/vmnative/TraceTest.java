/*
 * Swaps System.err for a buffer while both trace classes print, to show that DSARTrace writes its
 * line to standard error and NativeTrace writes nothing there.
 */
package com.lanvebex.catweb.vmnative;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.lanvebex.catweb.vmnative.dsar.DSARTrace;

public class TraceTest {

   @Test
   public void dsarTracesGoToStandardErrorAndNativeTracesNowhere() {
      PrintStream err = System.err;
      ByteArrayOutputStream captured = new ByteArrayOutputStream();
      System.setErr(new PrintStream(captured, true));
      try {
         NativeTrace.println("native");
         DSARTrace.println("dsar");
      } finally {
         // Restored in finally so that a failing print still leaves later tests with the real
         // stream.
         System.setErr(err);
      }
      assertEquals("dsar" + System.lineSeparator(), captured.toString());
   }
}
