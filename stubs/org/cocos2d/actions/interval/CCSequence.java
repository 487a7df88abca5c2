// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another. */
public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	private CCSequence(CCFiniteTimeAction[] actions, float d) {
		super(d);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return new CCSequence(actions, d);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	/** Time left over when one action ends goes on to the next. */
	@Override
	public float step(float dt) {
		float left = dt;
		while (current < actions.length) {
			left = actions[current].step(left);
			if (left < 0)
				return left;
			if (++current < actions.length)
				actions[current].start(target);
		}
		return left;
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void update(float t) {
	}
}
