/*
 * Stands in for java.io.File by handing the superclass a dummy path and forwarding real work to a
 * wrapped File. Each method that touches the file system first enables UFA through the retrying
 * helper, then makes one direct request for a privilege matching the access, and only then calls
 * the wrapped file. Methods that only read the name or path (getName, getPath, getParent,
 * isAbsolute) request nothing. Equality, hashing and string form all come from the wrapped file.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import netscape.security.PrivilegeManager;

// succedane de java.io.File qui delegue a un vrai objet File
// en activant au prealable les privileges Netscape necessaires.

public class NSFile extends File {


  /**
   * Privilege names passed to PrivilegeManager.enablePrivilege; UFA comes first in every
   * privileged method, and one of the others names the kind of access.
   */
  static final String UFA = "UniversalFileAccess"; 
  static final String UFR = "UniversalFileRead"; 
  static final String UFW = "UniversalFileWrite";
  static final String UFD = "UniversalFileDelete";
  static final String UPR = "UniversalPropertyRead";

  /**
   * Only truefile holds the real path, so any File method not overridden here runs against "."
   * instead.
   */
  private static final String DUMMY_FILE = "." ;

  /**
   * Attempts allowed for the retried privilege; with 3, the first two refusals are swallowed and
   * the third is rethrown.
   */
  private static final int MAX_TRIES = 3;

  // le vrai objet File
  
  private File truefile ;

  // reessaie jusqu'a MAX_TRIES fois; le dernier refus remonte a l'appelant

  private static void enablePrivilege(String privilege) {
	boolean ok;
	// Counts failed attempts only; a success leaves the loop at once.
	int tries = 0;
	do {
	  try {
		PrivilegeManager.enablePrivilege(privilege) ;
		ok = true;
	  } catch (Exception ex) {
		// Pre-increment makes the third failure give tries == 3 == MAX_TRIES, so that exception
		// escapes unchanged.
		if (++tries == MAX_TRIES) throw ex;
		ok = false;
	  }
	} while (!ok);
  }
  

  
  // on passe un fichier bidon en parametre, juste pour satisfaire le constructeur parent...

  public NSFile(String filename) {
    super(DUMMY_FILE);
    truefile = new File(filename);
  }

  public NSFile(String path, String name) {
    super(DUMMY_FILE);
    truefile = new File(path, name);
  }

  public NSFile(File dir, String name) {
    super(DUMMY_FILE);
	// dir must be an NSFile or this cast throws ClassCastException; the child is built on dir's
	// real file, not on the "." that dir's superclass holds.
	NSFile nsfile = (NSFile) dir ;
    truefile = new File(nsfile.truefile, name);
  }

  public String getName() {
    return truefile.getName();
  }

  public String getPath() {
    return truefile.getPath();
  }

  public String getAbsolutePath() {
    // UFA is tried up to MAX_TRIES times; the second privilege is requested once. A refusal
    // propagates to the caller.
    enablePrivilege(UFA);
    // A refusal here is not retried, unlike UFA above.
    PrivilegeManager.enablePrivilege(UPR);
    return truefile.getAbsolutePath();
  }

  public String getCanonicalPath() throws IOException {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.getCanonicalPath();
  }

  public String getParent() {
    return truefile.getParent();
  }

  public boolean exists() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.exists();
  }

  public boolean canWrite() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFW);
    return truefile.canWrite();
  }

  public boolean canRead() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.canRead();
  }

  public boolean isFile() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.isFile();
  }

  public boolean isDirectory() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.isDirectory();
  }

  public boolean isAbsolute() {
    return truefile.isAbsolute();
  }

  public long lastModified() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.lastModified();
  }

  public long length() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.length() ;
  }

  public boolean mkdir() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFW);
    return truefile.mkdir();
  }

  public boolean renameTo(File dest) {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFW);
    // An NSFile destination is unwrapped because its own File state is "."; a plain File is passed
    // as is.
    return truefile.renameTo(dest instanceof NSFile ? ((NSFile) dest).truefile : dest);
  }

  public boolean mkdirs() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFA);
    return truefile.mkdirs();
  }

  public String[] list() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.list();
  }

  public String[] list(FilenameFilter filter) {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFR);
    return truefile.list(filter);
  }

  public boolean delete() {
    enablePrivilege(UFA);
    PrivilegeManager.enablePrivilege(UFD);
    return truefile.delete();
  }

  public int hashCode() {
    return truefile.hashCode();
  }
 
  /**
   * A plain File with the same path is never equal here, since only NSFile instances reach the
   * comparison.
   */
  public boolean equals(Object obj) {
	if (obj instanceof NSFile) {
	  NSFile nsfile = (NSFile)obj ;
      return truefile.equals(nsfile.truefile);
    } else {
	  return false;
	}
  }
  
  public String toString() {
	return truefile.toString() ;
  }

  /**
   * Package-private access to the wrapped file for other classes in this package.
   */
  File getTrueFile() {
	return truefile ;
  }

}
