// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Calls the target's public method selector() once. */
public class CCCallFunc extends CCFiniteTimeAction {
	private final Object callee;
	private final String selector;
	private boolean called;

	private CCCallFunc(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t) {
		if (!called) {
			called = true;
			CCNode.perform(callee, selector, new Class<?>[0]);
		}
	}
}
