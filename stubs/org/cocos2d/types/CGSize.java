// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.types;

/** A width and a height, mutable as in the engine. */
public class CGSize {
	public float width, height;

	private CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) {
		return new CGSize(width, height);
	}

	public void set(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
