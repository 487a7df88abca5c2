// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by delta over its duration. */
public class CCMoveBy extends CCFiniteTimeAction {
	private final CGPoint delta;
	private CGPoint startPosition;

	private CCMoveBy(float d, CGPoint delta) {
		super(d);
		this.delta = CGPoint.make(delta.x, delta.y);
	}

	public static CCMoveBy action(float d, CGPoint delta) {
		return new CCMoveBy(d, delta);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
	}
}
