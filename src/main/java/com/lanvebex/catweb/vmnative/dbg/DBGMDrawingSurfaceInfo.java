package com.lanvebex.catweb.vmnative.dbg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * 
 * Debug helper that invokes methods of the Motif drawing surface info
 * by reflection and returns their results as int values.
 * 
 */

public class DBGMDrawingSurfaceInfo
{
	/**
	 * Shared across calls; if a later Class.forName fails, the class from an earlier call stays in
	 * place.
	 */
	private static Class cl = null;
	
	/**
	 * Calls a no-argument method of the Motif info by name. Lookup and invoke failures are printed
	 * and give 0, as does a non-Number result. Values are cut to int: a long of 0x100000005
	 * becomes 5.
	 */
	public static int invokeMethod(String name, Object obj )
	{
		try 
	  	{
		  	cl = Class.forName( "sun.awt.motif.MDrawingSurfaceInfo" );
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
			return 0;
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
			return 0;
	  	int ret = 0;
	  	try  
	 	{
		   	Object retObj = meth.invoke(obj, null);
		   	if( retObj instanceof Number )
	    		ret = ((Number) retObj).intValue();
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
	  	return ret;
	}
	
	public static int getDisplay( Object obj )
	{
		return invokeMethod("getDisplay", obj);
	}

	public static int getDrawable( Object obj )
	{
		return invokeMethod("getDrawable", obj);
	}
	
	public static int getVisualID( Object obj )
	{
		return invokeMethod("getVisualID", obj);
	}
}
