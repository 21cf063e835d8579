/*
 * Decides once per run whether the JAWT native path or the older reflective AWT path is used, and
 * on the JAWT path loads the native library and keeps a native AWT handle in a lazily created
 * shared instance. getDrawingSurface turns a Canvas into a JAWTDrawingSurface for either path, and
 * invoke118AwtMethod lets the older-path classes call no-argument AWT methods by name.
 */
package com.lanvebex.catweb.vmnative.awt;

import java.awt.Canvas;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * 
 * This class is used to initialize the native class library. It wraps the java method for
 * the dynamic acquire and release the drawing surface awt object structure.
 * 
 */

public final class MJAWT
{

	public  static int 		SINCE13	= 1;
	public  static int 		BEFORE13	= 2;
	protected static int 	_level		= 0;
	protected static MJAWT  _sAwt = null;
	protected long       	_pAwt		= 0;


	static{
		// Running getLevel here fixes the level at class load; a failed library load is swallowed,
		// so it surfaces only as UnsatisfiedLinkError on later native calls.
		if( getLevel() == SINCE13 )
			try{
			System.loadLibrary("PLNnativeJNI");
			}
			catch(Throwable t){
			}

		_sAwt = null;
	}

	protected MJAWT( long val )
	{
		_pAwt = val;
	}

	public JAWTDrawingSurface getDrawingSurface( Canvas obj )
	{
		if( null == obj )
			return null;
		JAWTDrawingSurface pds = null;
		// On the JAWT path the surface is a native handle; otherwise it wraps the canvas peer
		// object.
		if( _level == SINCE13 )
		{
			long ds = NativegetDrawingSurface( obj );
			pds = new JAWTDrawingSurface( ds );
		}
		else
		{
			Object ds = obj.getPeer();
			pds = new JAWTDrawingSurface( ds );
		}
		return pds;
	}

	public void freeDrawingSurface( JAWTDrawingSurface ds )
	{
		if( _level == SINCE13 )
			NativefreeDrawingSurface( ds );
		ds = null;// To make sure ...
	}

	private static boolean isJAWTforced=false;
	public static int getLevel()
	{
		// Cached after the first call; a zero level means not yet computed.
		if( _level != 0 )
			return _level;

		String version = System.getProperty( "java.version" );

		String JAWTprop = System.getProperty( "forceJAWT" );

		// forceJAWT is compared case-insensitively, so TRUE counts; a java.version of 1.6.0 gives
		// BEFORE13 unless forced, while 1.5.0 gives SINCE13.
		if (JAWTprop != null && JAWTprop.toLowerCase().equals("true")) {
			isJAWTforced = true;
		}

		if (version.startsWith("1.4") || version.startsWith("1.5") || isJAWTforced)
		{
			_level = SINCE13;
		}
		else
		{
			_level = BEFORE13;
		}
		if (_level == SINCE13)
		    System.out.println("JAWT enabled"); //$NON-NLS-1$
		else
		    System.out.println("JAWT disabled"); //$NON-NLS-1$
		return _level;
	}

	protected static native boolean isX();

	public static  boolean isWin32()
	{
		return !isX();
	}
	
	public static  boolean platformSupportAWT()
	{
		if( _level == SINCE13 )
			return true;
		
		// Below the JAWT level the answer comes from whether GetAWT yields an instance.
		return null != GetAWT();
	}
	public static MJAWT GetAWT()
	{
		// getLevel runs first so _level is set; the shared instance is created once, with a native
		// AWT handle on the JAWT path and 0 otherwise.
		getLevel();
		if( _level == SINCE13 && null == _sAwt )
		{
			long awt = NativeGetAWT();
			_sAwt = new MJAWT( awt );
		}
		else if( null == _sAwt )
			_sAwt = new MJAWT( 0 );		
		return _sAwt;
	}
	protected static native long NativeGetAWT();

	protected native void NativefreeDrawingSurface( JAWTDrawingSurface obj );
	protected native long NativegetDrawingSurface( Object obj );

	//////////////////////////////////////////////////////////////////////
	//		Allow to dynamic invoke an AWT method for java1.1.8
	//////////////////////////////////////////////////////////////////////

	public static Object invoke118AwtMethod( String classname,
					   String name,Object obj )
	{
		// A failed class or method lookup is printed and returns null, as a failed invoke does.
		Class cl = null;
	  	try 
	  	{
		  	cl = Class.forName( classname );
	    } 
	  	catch( LinkageError e )   
	  	{
            e.printStackTrace();
	    } 
	  	catch( ClassNotFoundException e )  
	  	{
		  	e.printStackTrace();
	    }
		if( null == cl )
			return null;
		Method meth = null;
	  	try  
	  	{
		  	meth = cl.getMethod( name, null );
	    } 
	  	catch( NoSuchMethodException e )  
	  	{
		  	e.printStackTrace();
	    } 
	  	catch( SecurityException e )  
	  	{
		  	e.printStackTrace();
	    }
		if( null == meth )
			return null;
	    Object retObj = null;
	  	try  
	 	{
		   	// A primitive result comes back boxed, which callers cast to Number; a null obj for an
		   	// instance method throws NullPointerException, which is not among the caught
		   	// exceptions.
		   	retObj = meth.invoke(obj, null);
	    } 
	  	catch( IllegalAccessException e )  
	  	{
		   	e.printStackTrace();
	    } 
	  	catch( IllegalArgumentException e )  
	  	{
		   	e.printStackTrace();
	    } 
	  	catch( InvocationTargetException e )  
	  	{
		   	e.printStackTrace();
	    }
	  	return retObj;
	}
}
