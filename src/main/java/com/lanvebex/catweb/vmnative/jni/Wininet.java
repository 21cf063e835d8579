/*
 * Declares native cookie set and get methods, plus a helper that reads a cookie through two native
 * calls.
 */
package com.lanvebex.catweb.vmnative.jni;

public class Wininet {
	public native static boolean InternetSetCookieA(String lpszUrlName, String lpszCookieName, String lpCookieData);
	public native static boolean InternetGetCookieA(String lpszUrlName, String lpszCookieName, StringBuffer lpszCookieData, int[] lpdwSizeArray);

	public static String InternetGetCookieA(String lpszUrlName, String lpszCookieName) {
		if ((lpszUrlName != null) && (lpszCookieName != null)) {
			int[] lpdwSizeArray=new int[1];
			lpdwSizeArray[0]=0;
			// premier appel pour obtenir la taille necessaire
			InternetGetCookieA(lpszUrlName, lpszCookieName, null, lpdwSizeArray);
			// Capacity is taken from lpdwSizeArray[0] after the first call; neither boolean result
			// is checked, so the returned text is whatever the second call left in the buffer.
			StringBuffer lpszCookieData=new StringBuffer(lpdwSizeArray[0]);
			InternetGetCookieA(lpszUrlName, lpszCookieName, lpszCookieData, lpdwSizeArray);
			return lpszCookieData.toString();
		} else {
			return null;
		}
	}

}
