// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

/** A named list of frame images. */
public class CCAnimation {
	private final String name;
	private final List<String> frames = new ArrayList<String>();

	private CCAnimation(String name) {
		this.name = name;
	}

	/** delay, the time between frames, is unused: the game only sets frames directly. */
	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(name);
	}

	public void addFrame(String image) {
		frames.add(image);
	}

	String name() {
		return name;
	}

	List<String> frames() {
		return frames;
	}
}
