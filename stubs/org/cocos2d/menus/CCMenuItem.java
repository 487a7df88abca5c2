// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** A menu entry that calls its target's public method selector(Object sender) when activated. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean enabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchorX = anchorY = 0.5f;
	}

	public void activate() {
		if (enabled)
			perform(target, selector, new Class<?>[] { Object.class }, this);
	}

	public void selected() {
	}

	public void unselected() {
	}

	public void setIsEnabled(boolean e) {
		enabled = e;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
