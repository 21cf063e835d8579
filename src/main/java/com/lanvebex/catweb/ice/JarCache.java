package com.lanvebex.catweb.ice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The cache contain resources already loaded from Jar file: i.e a list of byte
 * contents.<br>
 * The resources are stored according to the jar URL, plus the separator ("!/")
 * plus the complete path of the resource.<br>
 */
public class JarCache {
  
  // _________________________________________________________________________
  // STATIC INTERFACE
  // 
  
  private static JarCache jarCache = null;
  /**
   * Creates the single shared cache on first use. Every loader here registers jars into this one
   * instance and reads from it.
   */
  public static synchronized JarCache getInstance() {
      if (jarCache == null) {
          jarCache = new JarCache();
      }
      return jarCache;
  }
  
  // _________________________________________________________________________
  // INSTANCE FULL/PUBLIC INTERFACE
  // 
  
  private Hashtable loadedJarFiles = new Hashtable();
  private Hashtable resources = new Hashtable();
  
  synchronized void clear() { 
      loadedJarFiles.clear(); 
      resources.clear();
  }
  
  /**
   * Reads every entry of the jar into memory in one pass. Entries already read stay cached even if
   * a later entry fails.
   */
  public synchronized void addJarFile(URL jarURL) {
      
      /* If already there, do nothing (quick return).
       */
      if (loadedJarFiles.get(jarURL) != null) {
          return;
      }
      
      // open stream on the jar file described by URL
      InputStream jarStream = null;
      
      Object portalUrlObj = null;
      try {
          String stringURL = jarURL.toString();
          // First opens the jar through the portal URL class, loaded by reflection. Any exception
          // here, including one from a null portal object, and a null stream fall through to the
          // plain URLConnection path.
          portalUrlObj = URLClassLoader.introNewInstance(URLClassLoader.portalUrlClassName, new Object[]{stringURL});
          InputStream is = (InputStream)URLClassLoader.introCallMethod(portalUrlObj,
                                                                       "openStream",
                                                                       new Object[]{});
          jarStream = (is == null) ? null : new BufferedInputStream(is);
      }
      catch (Exception ex) {
          System.out.println("Couldn't open stream for URL as a PortalURL. Trying as a URL.");
          jarStream = null;
      }
      
      if (jarStream == null) {
          try {
              URLConnection uc = jarURL.openConnection();
              InputStream is = uc.getInputStream();
              jarStream = new BufferedInputStream(is);
          }
          catch (Exception e) {
              System.out.println("Couldn't open stream for URL");
              e.printStackTrace();
              return;
          }
      }
      
      // read the content of the stream. This obviously assumes that the byte
      // stream is a jar (zip) file.
      ZipInputStream zis = null;
      byte[] buffer = new byte[1024];
      
      try {
          zis = new ZipInputStream(jarStream);
          ZipEntry ent = null;
          while ((ent = zis.getNextEntry()) != null) {
              String name = ent.getName();
              // make the key into the hashtable:
              // "jar:<URL to jar>!/<resource path>"
              String fullName = "jar:" + jarURL.toString() + "!/" + name;
              
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
              while (true) {
                  // Returns -1 at the end of the current entry, not of the archive; getNextEntry
                  // then moves to the next entry.
                  int len = zis.read(buffer);
                  if (len < 0) break;
                  baos.write(buffer, 0, len);
              }
              byte[] buf = baos.toByteArray();
              resources.put(fullName, buf);
          }
          // The URL is marked loaded only after all entries were read. An IOException midway
          // leaves it unmarked, so a later call reads the jar again.
          loadedJarFiles.put(jarURL, jarURL) ;
      }
      catch (java.io.IOException e) {
      }
      finally {
          if (zis != null) {
              try {
                  zis.close();
              }
              catch (Exception ex) {
              }
          }
      }
  }
  
  /**
   * Returns the cached resource whose key is the given URL.
   * @param url the URL to resolve to get a resource.
   * @return the byte array representing the resource, or null
   */
  public synchronized byte[] getResource(URL url) {
      // Matches only when url.toString() is character for character the stored key.
      return (byte[])resources.get(url.toString());
  }
  public synchronized byte[] getResource(String fullName) {
      return (byte[])resources.get(fullName);
  }
  
}
