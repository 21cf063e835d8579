/*
 * Keeps the codebase principal of a signed class and its class loader, then passes both with
 * another class to NetscapeStuff.setPrincipals.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import com.lanvebex.catweb.vmnative.jni.NetscapeStuff;

import netscape.security.Principal;
import netscape.security.PrivilegeManager;

public final class NSStuff {

  private ClassLoader appletClassLoader;
  private Object[] principals;
  
  public NSStuff (Class signedClass){
       appletClassLoader = signedClass.getClassLoader() ;
       Principal[] allPrincipals = PrivilegeManager.getPrivilegeManager().getClassPrincipals(signedClass);
	boolean stop = false;
       for (int i = 0 ; i < allPrincipals.length; i++) {
         Principal principal = allPrincipals[i];
         // Only the first codebase principal is kept, as a one-element array; if none exists the
         // constructor throws, so no instance is created.
         if (principal.isCodebase()) {
		    principals = new Principal[1] ;
		    principals[0] = principal ;
		    stop=true;
		    break;
		 }
       }
       if (!stop)
         throw new RuntimeException("NetscapeStuff not created");
  }
  public final void setThePrincipals(Class clazz) {
	if (principals != null) {
	  NetscapeStuff.setPrincipals(appletClassLoader, clazz, principals) ;
	}
  }

}
