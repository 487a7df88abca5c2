// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Waits for its duration. */
public class CCDelayTime extends CCFiniteTimeAction {
	private CCDelayTime(float d) {
		super(d);
	}

	public static CCDelayTime action(float d) {
		return new CCDelayTime(d);
	}

	@Override
	public void update(float t) {
	}
}
