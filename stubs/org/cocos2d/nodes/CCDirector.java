// Stand-in for the cocos2d-android engine: only the members that the game and its Activity call.
// It draws nothing; it runs the scenes, their schedules and actions, and hands on touches.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs one scene at a time. A frame loop on the main thread, about 60 times a second, swaps in a
 * replacing scene and steps the running scene's schedules and actions.
 */
public class CCDirector {
	private static final long FRAME_MILLIS = 1000 / 60;
	private static CCDirector sharedDirector;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private View view;
	private final CGSize screenSize = CGSize.make(480, 320);
	private CCScene runningScene, nextScene;
	private long lastFrame;
	/** The menu that the touch going on now belongs to, if any. */
	private CCMenu touchMenu;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			drawScene(dt);
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector == null)
			sharedDirector = new CCDirector();
		return sharedDirector;
	}

	public void attachInView(View v) {
		view = v;
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public void setScreenSize(float width, float height) {
		screenSize.set(width, height);
	}

	public CGSize winSize() {
		return CGSize.make(screenSize.width, screenSize.height);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		nextScene = null;
		scene.onEnter();
		resume();
	}

	/** The scene takes over at the next frame. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public void pause() {
		handler.removeCallbacks(frame);
	}

	public void resume() {
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	public void end() {
		pause();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = nextScene = null;
		touchMenu = null;
	}

	private void drawScene(float dt) {
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			touchMenu = null;
			if (old != null)
				old.onExit();
			runningScene.onEnter();
		}
		if (runningScene != null)
			((CCNode) runningScene).visit(dt);
	}

	/** View pixels to the screen's space, y up. */
	public CGPoint convertToGL(CGPoint p) {
		float w = view.getWidth() > 0 ? view.getWidth() : screenSize.width;
		float h = view.getHeight() > 0 ? view.getHeight() : screenSize.height;
		return CGPoint.make(p.x * screenSize.width / w, screenSize.height - p.y * screenSize.height / h);
	}

	/**
	 * A touch that goes down on an item of a menu belongs to that menu until it ends; every other
	 * touch goes to each touch-enabled layer of the running scene.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return false;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			List<CCMenu> menus = new ArrayList<CCMenu>();
			collect(runningScene, menus, null);
			for (int k = menus.size() - 1; k >= 0 && touchMenu == null; k--)
				if (menus.get(k).ccTouchBegan(event))
					touchMenu = menus.get(k);
		}
		if (touchMenu != null) {
			CCMenu menu = touchMenu;
			if (action == MotionEvent.ACTION_MOVE)
				menu.ccTouchMoved(event);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchMenu = null;
				menu.ccTouchEnded(event);
			}
			return true;
		}
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collect(runningScene, null, layers);
		for (CCLayer layer : layers) {
			if (!layer.isRunning())
				continue;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesEnded(event);
				break;
			}
		}
		return true;
	}

	/** Visible menus, and touch-enabled layers, in drawing order. */
	private static void collect(CCNode node, List<CCMenu> menus, List<CCLayer> layers) {
		if (menus != null && !node.getVisible())
			return;
		if (menus != null && node instanceof CCMenu)
			menus.add((CCMenu) node);
		if (layers != null && node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode child : node.getChildren())
			collect(child, menus, layers);
	}
}
