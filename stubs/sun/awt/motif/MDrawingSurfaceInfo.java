/*
 * Stand-in for sun.awt.motif.MDrawingSurfaceInfo, the Motif drawing surface info of Java 1.1
 * VMs, which no current VM has: it holds the values given to its constructor, for
 * DBGMDrawingSurfaceInfo to read by reflection.
 */
package sun.awt.motif;

public class MDrawingSurfaceInfo {

	private final long display;
	private final long drawable;
	private final long visualID;

	public MDrawingSurfaceInfo(long display, long drawable, long visualID) {
		this.display = display;
		this.drawable = drawable;
		this.visualID = visualID;
	}

	public long getDisplay() {
		return display;
	}

	public long getDrawable() {
		return drawable;
	}

	public long getVisualID() {
		return visualID;
	}
}
