// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action that runs on a node for its duration, stepped by the director's frames. */
public abstract class CCFiniteTimeAction {
	protected final float duration;
	protected CCNode target;
	private float elapsed;

	protected CCFiniteTimeAction(float d) {
		duration = d;
	}

	public void start(CCNode aTarget) {
		target = aTarget;
		elapsed = 0;
	}

	/** Moves the action on by dt; returns the time left over once it is done, negative before. */
	public float step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return elapsed - duration;
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public float getDuration() {
		return duration;
	}

	/** Shows the action at t, from 0 at its start to 1 at its end. */
	public abstract void update(float t);
}
