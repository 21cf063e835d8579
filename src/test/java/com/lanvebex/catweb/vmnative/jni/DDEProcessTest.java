/*
 * Starts processes through DDEProcess.execAndWaitForInputIdle with win32stub loaded.
 */
package com.lanvebex.catweb.vmnative.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** On win32stub's process start. */
public class DDEProcessTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void loadStandIn() {
		System.loadLibrary("win32stub");
	}

	@Test
	public void startsACommandLine() throws Exception {
		// The space in the name checks that an argument containing a space reaches the command
		// whole.
		File made = new File(tmp.getRoot(), "made here");
		DDEProcess.execAndWaitForInputIdle(new String[] { "touch", made.getPath() });
		// Polls up to 100 times at 50 ms, five seconds in all, since the file may appear after the
		// call returns.
		for (int i = 0; i < 100 && !made.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(made.exists());
	}

	@Test
	public void aMissingCommandThrowsNamingTheCommandLine() {
		try {
			DDEProcess.execAndWaitForInputIdle(new String[] { "no-such-command-here", "x" });
			throw new AssertionError("started");
		} catch (IOException e) {
			// The message joins the arguments with single spaces after a fixed prefix.
			assertEquals("ERROR Creating Process no-such-command-here x", e.getMessage());
		}
	}
}
