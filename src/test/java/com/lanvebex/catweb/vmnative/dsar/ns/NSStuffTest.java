/*
 * Loads PLNnativeJNI before NSStuff is used, then checks that signers come from a class's codebase
 * and that a class without one is rejected.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import netscape.security.Principal;

import org.junit.BeforeClass;
import org.junit.Test;

public class NSStuffTest {

  static class Unsigned {
  }

  @BeforeClass
  public static void loadNative() {
    System.loadLibrary("PLNnativeJNI");
  }

  @Test
  public void givesAClassTheCodebasePrincipalOfTheSignedClass() {
    // NSStuffTest comes from the test classes folder, so it has a codebase; Unsigned receives one
    // codebase principal as its only signer.
    new NSStuff(NSStuffTest.class).setThePrincipals(Unsigned.class);
    Object[] signers = Unsigned.class.getSigners();
    assertEquals(1, signers.length);
    assertTrue(((Principal) signers[0]).isCodebase());
  }

  @Test
  public void aClassWithoutCodebaseGivesNoNSStuff() {
    try {
      // String has no code source location, so no principal can be had and the constructor throws.
      new NSStuff(String.class);
      throw new AssertionError("NSStuff created");
    } catch (RuntimeException e) {
      assertEquals("NetscapeStuff not created", e.getMessage());
    }
  }
}
