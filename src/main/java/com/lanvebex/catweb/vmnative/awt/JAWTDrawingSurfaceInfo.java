package com.lanvebex.catweb.vmnative.awt;

/*
 * 
 * This class is used to initialize the class of JAWTDrawingSurfaceInfo. It wraps 
 * the java method for the dynamic acquire and release the drawing surface info
 * awt object structure.
 * 
 */

public abstract class JAWTDrawingSurfaceInfo
{
	protected long 		_platformInfo;
	protected Object  	_dsi;			// in Java 1.1.x
	/**
	 * Set by JAWTDrawingSurface.getDSI() after init; lock() and unlock() in subclasses delegate to
	 * it outside BEFORE13.
	 */
	protected JAWTDrawingSurface _ds = null;
	
	public JAWTDrawingSurfaceInfo( )
	{
	}
	public void setDS( JAWTDrawingSurface ds )
	{
		_ds = ds;
	}
	
	/**
	 * init(long) takes a native info pointer on SINCE13, init(Object) the reflected info object on
	 * BEFORE13.
	 */
	protected abstract void init( long val );
	protected abstract void init( Object val );

	public abstract int lock();
	public abstract void unlock();
}
