package com.lanvebex.catweb.base.net.url;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The URL through which the portal's class loader and jar cache read the codebase and the jars.
 * They reach it only by reflection, through the secondary class loader.
 */
public class PortalURL {
  
  private URL url;
  
  public PortalURL(String spec) throws MalformedURLException {
      url = new URL(spec);
  }
  
  public PortalURL(URL context, String spec) throws MalformedURLException {
      url = new URL(context, spec);
  }
  
  public InputStream openStream() throws IOException {
      return url.openStream();
  }
}
