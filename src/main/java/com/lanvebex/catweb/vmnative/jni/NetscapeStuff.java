package com.lanvebex.catweb.vmnative.jni;

public final class NetscapeStuff {
	/**
	 * Gives clazz the principals as its signers, through the loader (native, PLNnativeJNI).
	 */
	native static public void setPrincipals(ClassLoader loader, Class clazz, Object[] principals);
}
