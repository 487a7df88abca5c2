// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.types;

/** A point, mutable as in the engine. */
public class CGPoint {
	public float x, y;

	private CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint(0, 0);
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}
}
