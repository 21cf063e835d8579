/*
 * Uses NSFile as a java.io.File to create, list, rename and delete files in a temporary folder. It
 * also checks that a privilege refused through netscape.security.refused surfaces as a
 * SecurityException. The property is cleared after each test so that the other tests are granted
 * everything.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NSFileTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesRenamesAndDeletesThroughTheRealFile() throws Exception {
    NSFile dir = new NSFile(tmp.getRoot().getPath());
    NSFile file = new NSFile(dir, "a.txt");
    // NSFile is accepted as a File by FileOutputStream.
    FileOutputStream out = new FileOutputStream(file);
    out.write(new byte[] { 1, 2, 3 });
    out.close();
    assertTrue(file.exists());
    assertEquals(3, file.length());
    assertArrayEquals(new String[] { "a.txt" }, dir.list());

    NSFile renamed = new NSFile(tmp.getRoot().getPath(), "b.txt");
    // After the rename, the old name no longer exists and the folder lists only the new one.
    assertTrue(file.renameTo(renamed));
    assertFalse(file.exists());
    assertArrayEquals(new String[] { "b.txt" }, dir.list());
    assertTrue(renamed.delete());
    assertEquals(0, dir.list().length);
  }

  @After
  public void grantAll() {
    System.clearProperty("netscape.security.refused");
  }

  /**
   * The timeout fails the test if the refused request hangs instead of throwing.
   */
  @Test(timeout = 10000, expected = SecurityException.class)
  public void aRefusedPrivilegeReachesTheCaller() {
    System.setProperty("netscape.security.refused", "UniversalFileAccess");
    new NSFile(tmp.getRoot().getPath()).exists();
  }

  @Test(expected = ClassCastException.class)
  public void aPlainFileIsNoFolderForAnNSFile() {
    // A plain java.io.File as the parent, rather than an NSFile, throws ClassCastException.
    new NSFile(tmp.getRoot(), "a.txt");
  }
}
