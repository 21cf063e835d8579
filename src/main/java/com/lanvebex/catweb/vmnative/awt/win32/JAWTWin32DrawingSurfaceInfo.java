/*
 * Holds the Win32 window, device context and palette handles of a drawing surface. On older
 * runtimes init reads the window handle by reflection and keeps the AWT info object for later lock
 * and unlock calls; on the JAWT path those calls go to the owning JAWTDrawingSurface.
 */
package com.lanvebex.catweb.vmnative.awt.win32;

import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.MJAWT;

/*
 * 
 * This class is used to initialize the Win32 platform specific drawing surface info.  
 * It wraps the java method for the dynamic acquire and release the drawing
 * surface info.
 * 
 */

public class JAWTWin32DrawingSurfaceInfo extends JAWTDrawingSurfaceInfo
{
	protected long		_hWnd		= 0;
	protected long		_hDC		= 0;
	protected long		_hPalette	= 0;

	public JAWTWin32DrawingSurfaceInfo()
	{
		
	}

	protected native void init( long val );
	
	protected void init( Object val )
	{
		if( null != val && MJAWT.getLevel() == MJAWT.BEFORE13 )
		{
			// Storing _dsi selects the reflective branch in lock and unlock; the window handle is
			// read between a lock and an unlock, and a failed getHWnd call leaves null, which
			// makes longValue throw NullPointerException.
			_dsi = val;
			MJAWT.invoke118AwtMethod( "sun.awt.windows.WDrawingSurfaceInfo",
																"lock",
																val);	
			Object hwndval = MJAWT.invoke118AwtMethod( "sun.awt.windows.WDrawingSurfaceInfo",
																"getHWnd",
																val);
			MJAWT.invoke118AwtMethod( "sun.awt.windows.WDrawingSurfaceInfo",
																"unlock",
																val);	
			_hWnd = ((Number)hwndval).longValue();
		}
	}

	public int lock()
	{
	    if( MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi )
        {
        	// lock()
        	Object intval = MJAWT.invoke118AwtMethod( "sun.awt.windows.WDrawingSurfaceInfo",
        											"lock",
        											_dsi);
            return ((Number)intval).intValue();
        } 
        else if( null != _ds && MJAWT.getLevel() != MJAWT.BEFORE13 )
        	return _ds.Lock();
        else
           return 0;
	}
	
	public void unlock()
	{
	    if( MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi )
        {
        	MJAWT.invoke118AwtMethod( "sun.awt.windows.WDrawingSurfaceInfo",
										"unlock",
										_dsi);
        } else if( null != _ds && MJAWT.getLevel() != MJAWT.BEFORE13 )
        	_ds.Unlock();
	}

	public long getHWnd()
	{
		return _hWnd;
	}
	public long getHBitmap()
	{
		return _hWnd;
	}
	public long getDC()
	{
		return _hDC;
	}
	public long getPalette()
	{
		return _hPalette;
	}

}
