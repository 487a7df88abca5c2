// Stand-in for the cocos2d-android engine: only the members that the game calls. It draws nothing.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Holds menu items placed relative to its own position, the centre of the screen unless moved.
 * The director hands it a touch that goes down on one of its enabled, visible items.
 */
public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	private CCMenu() {
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
	}

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	private CCMenuItem itemFor(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		for (int k = getChildren().size() - 1; k >= 0; k--) {
			CCNode child = getChildren().get(k);
			if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled()) {
				CGPoint local = child.convertToNodeSpace(p.x, p.y);
				CGSize size = child.getContentSize();
				if (local.x >= 0 && local.x <= size.width && local.y >= 0 && local.y <= size.height)
					return (CCMenuItem) child;
			}
		}
		return null;
	}

	/** Takes the touch when it goes down on an item, which then shows itself pressed. */
	public boolean ccTouchBegan(MotionEvent event) {
		selectedItem = itemFor(event);
		if (selectedItem != null)
			selectedItem.selected();
		return selectedItem != null;
	}

	public void ccTouchMoved(MotionEvent event) {
		CCMenuItem item = itemFor(event);
		if (item != selectedItem) {
			if (selectedItem != null)
				selectedItem.unselected();
			selectedItem = item;
			if (item != null)
				item.selected();
		}
	}

	/** Activates the item when the touch is released inside it. */
	public void ccTouchEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item != null) {
			item.unselected();
			if (event.getActionMasked() == MotionEvent.ACTION_UP && item == itemFor(event))
				item.activate();
		}
	}
}
