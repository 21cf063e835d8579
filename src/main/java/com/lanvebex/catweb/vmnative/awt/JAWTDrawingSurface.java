/*
 * Wraps one AWT drawing surface, held either as a native handle from the JAWT path or as a peer
 * object on older runtimes, and each call picks its path from MJAWT.getLevel(). getDSI builds a
 * Win32 or X11 info object, fills it from a native info pointer taken under lock or from
 * reflective AWT calls, and links it back to this surface; freeDSI hands it back to native code
 * under lock.
 */
package com.lanvebex.catweb.vmnative.awt;

import com.lanvebex.catweb.vmnative.awt.win32.JAWTWin32DrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;

/*
 * 
 * This class is used to initialize the class of JAWTDrawingSurface. It wraps the java method for
 * the dynamic acquire and release the drawing surface awt object structure.
 * 
 */
public final class JAWTDrawingSurface
{
	protected long		_ds			= 0;		// C++ address of JAWTDrawingSurface for Java1.4
	protected Object	_ds118		= null;		// DS object in Java1.1.x
	/**
	 * Distinct bits, so a lock result is tested with &, e.g. 6 & JAWT_LOCK_BOUNDS_CHANGED is 4.
	 */
	public static int	JAWT_LOCK_ERROR			= 1;
    public static int	JAWT_LOCK_CLIP_CHANGED	= 2;
    public static int	JAWT_LOCK_BOUNDS_CHANGED= 4;
    public static int	JAWT_LOCK_SURFACE_CHANGED=8;
    
	public JAWTDrawingSurface( long val )
	{
		_ds = val;
	}
	
	public JAWTDrawingSurface( Object val )
	{
		_ds118 = val;
	}

	public int Lock()
	{
	    // Below the JAWT level this builds a fresh info object through getDSI and locks that.
	    if( MJAWT.getLevel() == MJAWT.SINCE13 )
	    	return lock();
        else
        	return getDSI().lock();
	}
	
	public void Unlock()
	{
	    if( MJAWT.getLevel() == MJAWT.SINCE13 )
	    	unlock();
        else
        	getDSI().unlock();
	}
	
	protected native int lock();
	protected native void unlock();
	
	public JAWTDrawingSurfaceInfo getDSI()
	{
		JAWTDrawingSurfaceInfo dsi = null;

		if( MJAWT.isWin32() )
			dsi = new JAWTWin32DrawingSurfaceInfo();
		else
			dsi = new JAWTX11DrawingSurfaceInfo();
		if( MJAWT.getLevel() == MJAWT.SINCE13 )
		{
			Lock();
			long pi = getDrawingSurfaceInfo();
			dsi.init( pi );
			Unlock();
		}
		else{
			Object ds118 = MJAWT.invoke118AwtMethod( "sun.awt.DrawingSurface", 
											"getDrawingSurfaceInfo", 
											_ds118 );
			dsi.init( ds118 );
		}
		dsi.setDS( this );
		return dsi;
	}

	public void freeDSI( JAWTDrawingSurfaceInfo dsi )
	{
		if( MJAWT.getLevel() == MJAWT.SINCE13 )
		{
			Lock();
			freeDrawingSurfaceInfo( dsi );
			Unlock();
		}
		dsi = null;
	}
	
	protected native long getDrawingSurfaceInfo();
	protected native void freeDrawingSurfaceInfo( JAWTDrawingSurfaceInfo info );


}
