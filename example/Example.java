/*
 * Loads the class named by the second argument through URLClassLoader, using the jar's folder as
 * codebase and the jar itself as a jar resource. It then shows a canvas and prints the fields of
 * its X11 drawing surface info, calls GLW and Wininet natives after loading win32stub, and reads
 * the jar's length through NSFile. The secondary class loader is set before the loader is made,
 * and the frame is shown before its surface is asked for.
 */
import java.awt.Canvas;
import java.awt.Frame;
import java.io.File;
import java.net.URL;

import com.lanvebex.catweb.ice.URLClassLoader;
import com.lanvebex.catweb.vmnative.CATwebGL.GLW;
import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurface;
import com.lanvebex.catweb.vmnative.awt.MJAWT;
import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.dsar.ns.NSFile;
import com.lanvebex.catweb.vmnative.jni.Wininet;

/**
 * Uses the library as its caller does. Arguments: a jar file and the name of a class in it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Made absolute so that getParentFile gives the folder even for a bare name such as
		// lib.jar.
		File jar = new File(args[0]).getAbsoluteFile();

		URLClassLoader.setSecondaryClassLoader(ClassLoader.getSystemClassLoader());
		URLClassLoader loader = new URLClassLoader();
		loader.setURLs(new URL[] { jar.getParentFile().toURI().toURL(), jar.toURI().toURL() });
		Class c = loader.loadClass(args[1]);
		System.out.println("class: " + c.getName() + " loaded by " + c.getClassLoader());

		Frame frame = new Frame("Example");
		Canvas canvas = new Canvas();
		frame.add(canvas);
		frame.setSize(200, 100);
		frame.setVisible(true);
		MJAWT awt = MJAWT.GetAWT();
		JAWTDrawingSurface ds = awt.getDrawingSurface(canvas);
		// The cast expects an X11 info; any other info type throws ClassCastException here.
		JAWTX11DrawingSurfaceInfo dsi = (JAWTX11DrawingSurfaceInfo) ds.getDSI();
		System.out.println("drawable: " + dsi.getDrawable() + ", display: " + dsi.getDisplay()
				+ ", visual ID: " + dsi.getVisualID() + ", depth: " + dsi.getDepth());
		// The info is freed before the surface it came from, and both are freed before the frame
		// is disposed.
		ds.freeDSI(dsi);
		awt.freeDrawingSurface(ds);
		frame.dispose();

		// Loaded before the GLW and Wininet native calls below, as their tests also do.
		System.loadLibrary("win32stub");
		System.out.println("pixel format: " + GLW.getFirstAvailablePixelFormat(1)
				+ ", bSetupPixelFormat: " + GLW.bSetupPixelFormat(1));
		Wininet.InternetSetCookieA("http://localhost/", "example", "value=1");
		System.out.println("cookie: " + Wininet.InternetGetCookieA("http://localhost/", "example"));

		NSFile file = new NSFile(jar.getPath());
		System.out.println("NSFile exists: " + file.exists() + ", length: " + file.length());
	}
}
