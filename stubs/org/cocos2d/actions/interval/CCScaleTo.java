// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Scales the node to a scale over its duration. */
public class CCScaleTo extends CCFiniteTimeAction {
	private final float endScale;
	private float startScale;

	private CCScaleTo(float d, float s) {
		super(d);
		endScale = s;
	}

	public static CCScaleTo action(float d, float s) {
		return new CCScaleTo(d, s);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startScale = aTarget.getScale();
	}

	@Override
	public void update(float t) {
		target.setScale(startScale + (endScale - startScale) * t);
	}
}
