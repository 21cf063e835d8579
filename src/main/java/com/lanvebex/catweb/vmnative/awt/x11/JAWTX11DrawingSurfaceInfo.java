/*
 * Holds the X11 drawable, display, visual, colormap and depth of a drawing surface. The native
 * init receives the pointer that getDrawingSurfaceInfo returns, while the Object init reads each
 * value by reflection from the Motif AWT info on older runtimes. lock and unlock follow the same
 * two paths as the Win32 variant, keyed on whether the reflective info or the owning surface is
 * set.
 */
package com.lanvebex.catweb.vmnative.awt.x11;

import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.MJAWT;

/*
 * 
 * This class is used to initialize the X11 platform specific drawing surface info. It wraps the java method for
 * the dynamic acquire and release the drawing surface awt object structure.
 * 
 */

public class JAWTX11DrawingSurfaceInfo extends JAWTDrawingSurfaceInfo
{
	protected long		_drawable;
	protected long		_display;
	protected long		_visualID;
	protected long		_colorMapID;
	protected int		_depth;

	public JAWTX11DrawingSurfaceInfo()
	{
	}
	
	protected native void init( long val );
	
	public long getDrawable()
	{
		return _drawable;
	}

	public long getDisplay()
	{
		return _display;
	}
	
	public long getVisualID()
	{
		return _visualID;
	}
	
	public long getColorMapID()
	{
		return _colorMapID;
	}

	public int getDepth()
	{
		return _depth;
	}

	protected void init( Object val )
	{
		if( null != val && MJAWT.getLevel() == MJAWT.BEFORE13 )
		{
			// All five values are read between one lock and one unlock; depth is fetched before
			// the unlock but converted after it, and any reflective call that fails leaves null,
			// so the matching longValue or intValue throws NullPointerException.
			_dsi = val;
			MJAWT.invoke118AwtMethod( "sun.awt.motif.MDrawingSurfaceInfo",
										"lock",
										val);
			Object ret = MJAWT.invoke118AwtMethod(
										"sun.awt.motif.MDrawingSurfaceInfo",
										"getDrawable",
										val);
			_drawable = ((Number)ret).longValue();
			ret = MJAWT.invoke118AwtMethod(	"sun.awt.motif.MDrawingSurfaceInfo",
											"getDisplay",
											val);
			_display = ((Number)ret).longValue();
			ret = MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo",
											"getVisualID",
											val);
			_visualID = ((Number)ret).longValue();
			ret = MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo",
											"getColormapID",
											val);
			_colorMapID = ((Number)ret).longValue();
			ret = MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo",
											"getDepth",
											val);
			MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo",
										"unlock",
										val);
			
			_depth = ((Number)ret).intValue();
		}
	}

	public  int lock()
	{
	    // The reflective lock returns the AWT lock result as an int; on the JAWT path the owner's
	    // native lock is used, and otherwise the result is 0.
	    if( MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi )
        {
        	// lock()
        	Object intval = MJAWT.invoke118AwtMethod( "sun.awt.motif.MDrawingSurfaceInfo",
        											"lock",
        											_dsi);
            return ((Number)intval).intValue();
        } 
        else if( null != _ds && MJAWT.getLevel() != MJAWT.BEFORE13 )
        	return _ds.Lock();
        else
           return 0;
	}
	
	public  void unlock()
	{
	    // Mirrors lock: the level check keeps the owner's older-runtime branch, which would build
	    // a fresh info, out of reach.
	    if( MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi )
        {
        	MJAWT.invoke118AwtMethod( "sun.awt.motif.MDrawingSurfaceInfo",
										"unlock",
										_dsi);
        } else if( null != _ds && MJAWT.getLevel() != MJAWT.BEFORE13 )
        	_ds.Unlock();
	}

}
