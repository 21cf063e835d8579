/*
 * Stand-in for netscape.security.PrivilegeManager, the privilege API of the Netscape browser's
 * Java VM, which no registry serves. Every privilege asked for is granted, but those that the
 * system property netscape.security.refused lists (comma-separated), as a user refusing them; a
 * class's principals are the codebase of its code source.
 */
package netscape.security;

import java.net.URL;
import java.security.CodeSource;
import java.util.Arrays;

public class PrivilegeManager {

	private static final PrivilegeManager privilegeManager = new PrivilegeManager();

	public static void enablePrivilege(String privilege) {
		String refused = System.getProperty("netscape.security.refused", "");
		if (Arrays.asList(refused.split(",")).contains(privilege)) {
			throw new SecurityException(privilege + " refused");
		}
	}

	public static PrivilegeManager getPrivilegeManager() {
		return privilegeManager;
	}

	/**
	 * One codebase principal, the location of the class's code source; none for a class
	 * without one.
	 */
	public Principal[] getClassPrincipals(Class clazz) {
		CodeSource source = clazz.getProtectionDomain().getCodeSource();
		URL location = (source == null) ? null : source.getLocation();
		if (location == null) {
			return new Principal[0];
		}
		return new Principal[] { new Principal(location) };
	}
}
