// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.types;

/** An RGB colour, 0 to 255 a channel. */
public class ccColor3B {
	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
	public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);

	public final int r, g, b;

	private ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
