// Stand-in for the cocos2d-android engine: only the members that the game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** A menu item made from two images in assets/: normal and pressed. */
public class CCMenuItemImage extends CCMenuItemSprite {
	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}
}
