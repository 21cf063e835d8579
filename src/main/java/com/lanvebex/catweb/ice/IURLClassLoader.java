package com.lanvebex.catweb.ice;

import java.net.URL;

/**
 * The operations by which a caller feeds a loader with its codebase and jars.
 */
public interface IURLClassLoader {
  
  /**
   * @param urls the codebase is urls[0], and the next urls are jar resources
   */
  public void setURLs(URL[] urls);
  
  /**
   * @param newUrls urls to add; urls already known are skipped
   */
  public void addURLs(URL[] newUrls);
}
