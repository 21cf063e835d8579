/*
 * For each test, builds a codebase folder and a separate jar under a temporary folder, from two
 * one-line classes compiled at run time. It then checks that URLClassLoader defines classes itself
 * from either place, returns resources as bytes, streams and URLs, and merges URL lists in
 * addURLs. The JarCache test works on the shared instance from getInstance, so what one test adds
 * stays for later ones; each test uses fresh file URLs.
 */
package com.lanvebex.catweb.ice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class URLClassLoaderTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static final byte[] IN_JAR = "in the jar".getBytes();
  private static final byte[] AT_CODEBASE = "at the codebase".getBytes();

  private URL codebase;
  private URL jar;

  /** A jar holding t/InJar.class and res/in-jar.txt; a codebase with t/AtCodebase.class and res/at-codebase.txt. */
  @Before
  public void writeJarAndCodebase() throws Exception {
    File src = tmp.newFolder("src");
    File classes = tmp.newFolder("classes");
    File cb = tmp.newFolder("codebase");
    File inJar = write(new File(src, "InJar.java"), "package t; public class InJar {}".getBytes());
    File atCodebase = write(new File(src, "AtCodebase.java"), "package t; public class AtCodebase {}".getBytes());
    // The system compiler returns 0 on success, and the null streams leave its output on the
    // standard streams. getSystemJavaCompiler gives null on a runtime without a compiler, so this
    // needs a JDK.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-d", classes.getPath(), inJar.getPath(), atCodebase.getPath()));

    // The jar lies beside the codebase folder, not in it, so t.InJar is only in the jar and
    // t.AtCodebase is only under the codebase.
    File jarFile = new File(tmp.getRoot(), "lib.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile));
    out.putNextEntry(new ZipEntry("t/InJar.class"));
    out.write(Files.readAllBytes(new File(classes, "t/InJar.class").toPath()));
    out.putNextEntry(new ZipEntry("res/in-jar.txt"));
    out.write(IN_JAR);
    out.close();

    new File(cb, "t").mkdirs();
    Files.copy(new File(classes, "t/AtCodebase.class").toPath(), new File(cb, "t/AtCodebase.class").toPath());
    new File(cb, "res").mkdirs();
    write(new File(cb, "res/at-codebase.txt"), AT_CODEBASE);

    codebase = cb.toURI().toURL();
    jar = jarFile.toURI().toURL();
    // Set before each test makes its loader, in the same order that Example uses.
    URLClassLoader.setSecondaryClassLoader(getClass().getClassLoader());
  }

  private static File write(File f, byte[] data) throws Exception {
    Files.write(f.toPath(), data);
    return f;
  }

  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[256];
    // Reads until read returns -1 at the end of the stream; with this non-empty buffer a 0 cannot
    // occur. The stream is closed here, so each caller passes a fresh one.
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    in.close();
    return out.toByteArray();
  }

  private URLClassLoader loader() {
    URLClassLoader loader = new URLClassLoader();
    // The codebase comes first, since setURLs takes urls[0] as the codebase and the rest as jars.
    loader.setURLs(new URL[] { codebase, jar });
    return loader;
  }

  @Test
  public void loadsClassesFromTheJarAndFromTheCodebase() throws Exception {
    URLClassLoader loader = loader();
    // assertSame checks that the class was defined by this loader and not by a parent; the test
    // classpath holds no t classes, since they were compiled into the temporary folder.
    assertSame(loader, loader.loadClass("t.InJar").getClassLoader());
    assertSame(loader, loader.loadClass("t.AtCodebase").getClassLoader());
    try {
      // A name found in neither the jar nor the codebase must end in ClassNotFoundException, not
      // in null.
      loader.loadClass("t.Nowhere");
      throw new AssertionError("t.Nowhere loaded");
    } catch (ClassNotFoundException expected) {
    }
  }

  @Test
  public void readsResourcesFromTheJarThenTheCodebase() throws Exception {
    URLClassLoader loader = loader();
    // Reads the same entry through all three access methods; the byte array and both streams must
    // match.
    assertArrayEquals(IN_JAR, loader.getResourceAsByteArray("res/in-jar.txt"));
    assertArrayEquals(IN_JAR, readAll(loader.getResourceAsStream("res/in-jar.txt")));
    assertArrayEquals(IN_JAR, readAll(loader.getResource("res/in-jar.txt").openStream()));
    assertArrayEquals(AT_CODEBASE, loader.getResourceAsByteArray("res/at-codebase.txt"));
    assertArrayEquals(AT_CODEBASE, readAll(loader.getResourceAsStream("res/at-codebase.txt")));
    // A missing resource gives null from both getResourceAsByteArray and getResourceAsStream
    // rather than an exception.
    assertNull(loader.getResourceAsByteArray("res/nowhere.txt"));
    assertNull(loader.getResourceAsStream("res/nowhere.txt"));
  }

  @Test
  public void jarCacheFindsEntriesAndCachesNothingOfAnUnreadableJar() throws Exception {
    JarCache cache = JarCache.getInstance();
    cache.addJarFile(jar);
    // Full names take the form jar:<jar URL>!/<entry>, which is accepted both as a URL and as a
    // string.
    String fullName = "jar:" + jar + "!/res/in-jar.txt";
    assertArrayEquals(IN_JAR, cache.getResource(new URL(fullName)));
    assertArrayEquals(IN_JAR, cache.getResource(fullName));

    File later = new File(tmp.getRoot(), "later.jar");
    URL laterURL = later.toURI().toURL();
    // later.jar does not exist yet, so adding it reads nothing and the lookup gives null.
    cache.addJarFile(laterURL);
    assertNull(cache.getResource("jar:" + laterURL + "!/res/in-jar.txt"));
    // Not marked loaded: once the jar can be read, it is read.
    Files.copy(new File(jar.toURI()).toPath(), later.toPath());
    // Adding the same URL again after the file exists must read it this time.
    cache.addJarFile(laterURL);
    assertArrayEquals(IN_JAR, cache.getResource("jar:" + laterURL + "!/res/in-jar.txt"));
  }

  @Test
  public void addURLsKeepsTheFirstCodebaseAndAppendsOnlyNewURLs() throws Exception {
    URLClassLoader loader = new URLClassLoader();
    // On a fresh loader, the first addURLs takes its first URL as the codebase, as setURLs does.
    loader.addURLs(new URL[] { codebase, jar });
    URL other = tmp.newFolder("other").toURI().toURL();
    URL second = new URL(other, "second.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(second.toURI())));
    out.putNextEntry(new ZipEntry("res/in-second-jar.txt"));
    out.write(IN_JAR);
    out.close();
    // jar is already known and is skipped, while other and second are appended in order. other
    // does not replace the codebase, which gives {codebase, jar, other, second}.
    loader.addURLs(new URL[] { other, jar, second });
    assertEquals(codebase, loader.getCodeBase());
    // urls is read directly, which works because the test shares the loader's package.
    assertArrayEquals(new URL[] { codebase, jar, other, second }, loader.urls);
    assertSame(loader, loader.loadClass("t.InJar").getClassLoader());
    // A later jar is looked up too.
    assertArrayEquals(IN_JAR, loader.getResourceAsByteArray("res/in-second-jar.txt"));
    assertArrayEquals(IN_JAR, readAll(loader.getResource("res/in-second-jar.txt").openStream()));
  }
}
