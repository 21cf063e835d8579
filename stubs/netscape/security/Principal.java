/*
 * Stand-in for netscape.security.Principal, of the Netscape browser's privilege API, which no
 * registry serves: a principal made from a codebase.
 */
package netscape.security;

import java.net.URL;

public class Principal {

	private final URL codebase;

	public Principal(URL codebase) {
		this.codebase = codebase;
	}

	public boolean isCodebase() {
		return codebase != null;
	}
}
