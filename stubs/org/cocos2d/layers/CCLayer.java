// Stand-in for the cocos2d-android engine: only the members that the game calls. It draws nothing.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * A screen-sized node that scales about the screen's centre. Once touch-enabled, the director
 * hands it the running scene's touches.
 */
public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public CCLayer() {
		CGSize s = CCDirector.sharedDirector().winSize();
		contentSize.set(s.width, s.height);
		anchorX = anchorY = 0.5f;
		relativeAnchorPoint = false;
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** A finger going down, the first or a further one. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	/** A finger lifting. */
	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
