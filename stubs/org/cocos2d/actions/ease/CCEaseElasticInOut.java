// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs the inner action over its own time on an eased curve (a plain smooth step, without the elastic swing). */
public class CCEaseElasticInOut extends CCFiniteTimeAction {
	private final CCFiniteTimeAction inner;

	private CCEaseElasticInOut(CCFiniteTimeAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	/** period would shape the elastic swing, which this stand-in leaves out. */
	public static CCEaseElasticInOut action(CCFiniteTimeAction inner, float period) {
		return new CCEaseElasticInOut(inner);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		inner.start(aTarget);
	}

	@Override
	public void update(float t) {
		inner.update(t * t * (3 - 2 * t));
	}
}
