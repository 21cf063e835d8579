package com.lanvebex.catweb.ice;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;

/**
 * A ClassLoader for portal Applet.<br>
 * After the system ClassLoader and the secondary ClassLoader failed to find
 * a class, it looks for the class bytes in the cached jar files and then
 * at the codebase, and defines the class from them.<br>
 * It is not designed to be first in the delegation chain.
 */
public class URLClassLoader extends ClassLoader implements IURLClassLoader {
  
  /**
   * This class is reached only by reflection through the secondary class loader, so this package
   * does not depend on it at compile time.
   */
  public static final String portalUrlClassName = "com.lanvebex.catweb.base.net.url.PortalURL";
  
  /**
   * Static, so it is shared by all instances. While it is null, loadClass skips this step (the
   * call throws and is caught) and the reflective helpers return null.
   */
  protected static ClassLoader secondaryCL = null;
  
  public static void setSecondaryClassLoader(ClassLoader cl) {
      secondaryCL = cl;
  }
  
  protected URL   codebase = null;
  protected URL[] urls = null;
  
  public URLClassLoader() {
      super();
  }
  
  /**
   * Sets the codebase and the urls of the custom classloader
   * @param urls the codebase is urls[0], and the next urls are jar resources
   *        added to the classloader
   */
  public synchronized void setURLs(URL[] urls) {
      // urls must hold at least one element. Index 0 is the codebase and is never registered as a
      // jar; indexes 1 and up are.
      this.codebase = urls[0];
      this.urls = urls;
      for (int i=1; i<urls.length; i++) {
          JarCache.getInstance().addJarFile(urls[i]);
      }
  }
  
  /**
   * Adds urls to the custom classloader; urls already known are skipped.
   * @param newUrls if no codebase is set yet, it is newUrls[0]
   */
  public synchronized void addURLs(URL[] newUrls) {
      // The codebase is set once; later calls keep the first one.
      if (codebase == null) {
          codebase = newUrls[0]; 
      }
      if (urls == null) {
          urls = newUrls;
          for (int i=1; i<urls.length; i++) {
              JarCache.getInstance().addJarFile(urls[i]);
          }
      }
      else {
          Vector urlsToAdd = new Vector();
          // Here every unknown URL is registered as a jar, index 0 included.
          for (int i=0; i<newUrls.length; i++) {
              boolean alreadyDefined = false;
              for (int j = 0; j < urls.length; j++) {
                  if ( newUrls[i].equals(urls[j]) ) {
                      alreadyDefined = true;
                      break;
                  }
              }
              if ( ! alreadyDefined ) {
                  JarCache.getInstance().addJarFile(newUrls[i]);
                  urlsToAdd.addElement(newUrls[i]);
              }
          }//End for(i)
          int nbUrlsToAdd = urlsToAdd.size();
          if ( nbUrlsToAdd > 0 ) {
              // Example: 2 known and 3 new URLs give a 5-element array with the old ones first, so
              // urls[1] keeps its place.
              URL[] tmp = new URL[urls.length + nbUrlsToAdd];
              System.arraycopy(urls, 0, tmp, 0, urls.length);
              for (int i = 0; i < nbUrlsToAdd; i++) {
                  tmp[urls.length+i] = (URL)urlsToAdd.elementAt(i);
              }
              urls = tmp;
          }
      }
      
      
  }
  
  
  
  // _____________________________________________________________
  // --- WORKING METHODS ---------------------------------------
  // _____________________________________________________________

  /**
   * Overloading for the NAIVE delegation model.<br>
   * IMPORTANT: this ResourceClassLoader is not designed to be
   * the ClassLoader which is tried before the others.
   *
   * @param name the name of the class from which the ResourceClassLoader will
   * try to instantiate a Class.
   * @param resolve true if the class object must be link with other class, or
   * false.
   * @throws ClassNotFoundException
   * @return a Class object (that is java.lang)
   */
  public synchronized Class loadClass(String name,
                                      boolean resolve) throws ClassNotFoundException {
      // try to find a "native" already loaded class
      Class c = findLoadedClass(name);
      
      // Search order: already defined here, system, secondary loader, then bytes from the cache or
      // the codebase. A system class is returned without resolveClass.
      if (c == null) {
          try {
              // system classes are returned directly, without resolving
              return findSystemClass(name);
          } catch (ClassNotFoundException cnfe) {
          }
          if (c == null) {
              try {
                  c = secondaryCL.loadClass(name);
                  if (c != null) {
                      System.out.println("Class find with secodaryCL : " + name);
                      return c;
                  }
              } catch (Exception ex) {
                  //if we are here, it's because our parent(s) couldn't find the class
                  //and our secondaryCL couldn't find it either
              }
              
              // try to extract from urls to check if it is defined as a res.
              try {
                  // Example: "a.b.C" becomes "a/b/C.class".
                  String r = name.replace('.','/') + ".class";
                  byte[] data = getResourceAsByteArray(r);
                  if (data != null) {
                      // This loader becomes the defining loader. A second request for the name is
                      // answered by findLoadedClass above, so the class is not defined twice.
                      c = defineClass(name, data, 0, data.length);
                  }
              } catch (Exception ex) {
                  ex.printStackTrace();
              }
              //if c is still null when exiting this try/catch bloc, the next statement
              //will cause a CNFE to be thrown with a message
          }
      }
      
      if (c== null) {
          throw new ClassNotFoundException("Class <"+name+"> not found anywhere");
      }
      
      if (resolve) {
          resolveClass(c);
      }
      return c;
  }

  // _____________________________________________________________
  // --- RESOURCE METHODS  [ClassLoader] -----------------------
  // _____________________________________________________________

  /**
   * Method of the classloader interface.
   * @return array of byte corresponding to the ressource.
   */
  public synchronized byte[] getResourceAsByteArray(String name) {
      byte[] data = null;
      // Requires setURLs or addURLs to have run, since urls is read here. The jars from urls[1]
      // on are consulted in the cache, in order.
      for (int i = 1; data == null && i < urls.length; i++) {//If we have archives (which are localy cached) find the ressource inside
          String fullName = "jar:" + urls[i] + "!/" + name;
          data = JarCache.getInstance().getResource(fullName);
      }
      if (data == null) {//If no data yet AND there's a codebase
          if (codebase != null) {
              InputStream in = null;
              try {
                  // The constructor is looked up by the runtime classes of the arguments, here URL
                  // and String.
                  Object portalUrlObj = introNewInstance(portalUrlClassName, new Object[]{codebase, name});
                  in = (InputStream)introCallMethod(portalUrlObj, "openStream", new Object[]{});
                  
                  // The buffer doubles whenever it fills (4096, 8192, ...), so each read gets room
                  // for at least one byte. Example: 5000 bytes end in an 8192 buffer copied into a
                  // 5000-byte array.
                  byte[] tmp = new byte[4096];
                  int pos = 0;
                  int r = in.read(tmp, pos, tmp.length-pos);
                  while (r > 0) {
                      pos += r;
                      if (pos == tmp.length) {
                          byte[] tt = new byte[2*tmp.length]; 
                          System.arraycopy( tmp, 0, tt, 0, tmp.length);
                          tmp = tt;
                      }
                      r = in.read(tmp, pos, tmp.length-pos);
                  }
                  in.close();
                  
                  data = new byte[pos];
                  System.arraycopy( tmp, 0, data, 0, pos);
              }
              catch (Exception e) {
                  // also a missing resource: openStream failed and in is null
                  if (in != null) {
                      try { in.close(); } catch (Exception ex) { }
                  }
              }
              
          }
      }
      return data;
  }

  public synchronized URL getResource(String name) {
      // System resources win over the archive and the codebase.
      URL u = getSystemResource(name);
      
      if (u != null) {
          return u;
      }
      
      //try to get ressource from archive;
      if (urls.length > 1) {
          try {
              // The first jar whose cached entries hold the name, else urls[1].
              int jar = 1;
              for (int i = 1; i < urls.length; i++) {
                  if (JarCache.getInstance().getResource("jar:" + urls[i] + "!/" + name) != null) {
                      jar = i;
                      break;
                  }
              }
              u = new URL("jar:" + urls[jar].toString() + "!/" + name);
              return u;
          }
          catch (java.net.MalformedURLException e) {}
      }
      // Reached only when there is no archive URL or it could not be formed. u stays null when
      // there is no codebase.
      if (codebase != null) {
          try {
              u = new URL(codebase, name);
          } 
          catch (Exception ex) {
          }
      }
      return u;
  }


  public synchronized InputStream getResourceAsStream(String name) {
      
      // Search order: system, cached archive bytes (which themselves fall back to the codebase),
      // then a portal stream on the codebase URL.
      InputStream s = getSystemResourceAsStream(name);
      if (s != null) {
          return s;
      }
      //try to get ressource from archive;
      if (urls.length > 1) {
          byte[] data = getResourceAsByteArray(name);
          if (data != null) {
              s = new ByteArrayInputStream(data);
          }
      }
      
      if (s == null && codebase != null) {
          //codebase try
          try {
              // Any failure here, including a null URL, leaves s null.
              URL u = getResource(name);
              String stringURL = u.toString();
              Object portalUrlObj = introNewInstance(portalUrlClassName, new Object[]{stringURL});
              s = (InputStream)introCallMethod(portalUrlObj, "openStream", new Object[]{});
          }
          catch (Exception ex) {
          }
      }
      return s;
  }


  /**
   * The codebase also serves as the security context.
   */
  public synchronized Object getSecurityContext() {
      return codebase;
  }
  
  public synchronized URL getCodeBase() {
      return codebase;
  }
  
  // _________________________________________________________________________
  // PRIVATE INTROSPECTION CODE
  // 
  
  static synchronized Object introNewInstance(String className, Object[] args) {
      
      String msgPrefix = "introNewInstance(" + className + ", [";
      for (int i=0; i<args.length; i++) {
          msgPrefix += args[i] + ", ";
      }
      msgPrefix += "])";
      
      if (secondaryCL == null) {
          System.out.println(msgPrefix + ": no secondary ClassLoader!");
          return null;
      }
      
      String msg = null;
      try {
          msg = "get the class";
          Class theClass = secondaryCL.loadClass(portalUrlClassName);
          msg = "make the consParam";
          // Argument types are the exact runtime classes of args. A null argument gives no type,
          // so null is returned.
          Class[] consParam = new Class[args.length];
          for (int i=0; i<args.length; i++) {
              if (args[i] == null) {
                  return null;
              }
              else {
                  consParam[i] = args[i].getClass();
              }
          }
          msg = "get the constructor";
          Constructor constructor = theClass.getConstructor(consParam);
          msg = "create the object";
          return constructor.newInstance(args);
      }
      catch (Exception ex) {
          System.out.println(msgPrefix + ": ERROR while trying to " + msg);
          ex.printStackTrace();
          return null;
      }
      
  }
  /**
   * obj must be non-null: obj.getClass() runs before the try block.
   */
  static synchronized Object introCallMethod(Object obj, String methodName, Object[] args) {
      
      String msgPrefix = "introCallMethod(" + obj.getClass().getName() + ", "  + methodName + ", [";
      for (int i=0; i<args.length; i++) {
          msgPrefix += args[i] + ", ";
      }
      msgPrefix += "])";
      
      String msg = null;
      try {
          msg = "make the consParam";
          Class[] consParam = new Class[args.length];
          for (int i=0; i<args.length; i++) {
              if (args[i] == null) {
                  System.out.println(msgPrefix + ": " + i + "th argument is NULL!");
                  return null;
              }
              else {
                  consParam[i] = args[i].getClass();
              }
          }
          msg = "get the method";
          // Finds public methods only, matched on the exact runtime argument types.
          Method theMethod = obj.getClass().getMethod(methodName, consParam);
          msg = "call the method";
          // Reflection errors and exceptions thrown by the method are both logged and returned as
          // null, so callers cannot tell them from a null result.
          Object result = theMethod.invoke(obj, args);
          System.out.println(msgPrefix + " OK: " + result);
          return result;
      }
      catch (Exception ex) {
          System.out.println(msgPrefix + ": Error while trying to " + msg);
          ex.printStackTrace();
          return null;
      }
      
  }


}
