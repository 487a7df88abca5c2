package com.evsabex.Blocks_GO3;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the game as Android would and plays it through the game's view, as a person would. */
public abstract class Player {
	ActivityController<Blocks_GO3> controller;
	Blocks_GO3 activity;

	@Before
	public void allowMusic() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Launches the Activity and lets the splash screen give way to the main menu. */
	Blocks_GO3 start() {
		return start(1500);
	}

	/** Launches the Activity and lets ms of the game run. */
	Blocks_GO3 start(long ms) {
		controller = Robolectric.buildActivity(Blocks_GO3.class).setup();
		activity = controller.get();
		idle(ms);
		return activity;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The layer that the screen shows. */
	static CCNode screen() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Sends a touch at points given in the game's 480 x 320 space, y up. */
	void touch(int action, CGPoint... points) {
		View v = ((ViewGroup) activity.findViewById(R.id.layoutMain)).getChildAt(0);
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int k = 0; k < points.length; k++) {
			props[k] = new MotionEvent.PointerProperties();
			props[k].id = k;
			coords[k] = new MotionEvent.PointerCoords();
			coords[k].x = points[k].x * v.getWidth() / 480;
			coords[k].y = (320 - points[k].y) * v.getHeight() / 320;
		}
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A tap, then a few frames for what it starts. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, CGPoint.make(x, y));
		touch(MotionEvent.ACTION_UP, CGPoint.make(x, y));
		idle(100);
	}

	/** Taps the centre of a node on the screen. */
	void tap(CCNode node) {
		CGSize s = node.getContentSize();
		CGPoint p = node.convertToWorldSpace(s.width / 2, s.height / 2);
		tap(p.x, p.y);
	}

	/** A one-finger swipe from the middle of the screen by (dx, dy), then time for the roll. */
	void swipe(float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, CGPoint.make(240, 160));
		touch(MotionEvent.ACTION_MOVE, CGPoint.make(240 + dx, 160 + dy));
		touch(MotionEvent.ACTION_UP, CGPoint.make(240 + dx, 160 + dy));
		idle(600);
	}

	/** Whether a sprite with this image shows under node. */
	static boolean shows(CCNode node, String image) {
		if (!node.getVisible())
			return false;
		if (node instanceof CCSprite && image.equals(((CCSprite) node).getImage()))
			return true;
		for (CCNode child : node.getChildren())
			if (shows(child, image))
				return true;
		return false;
	}

	/** Opens the main menu, sets level's board, and starts it from Classic and Continue. */
	GameScene play(int level, String board) {
		start();
		GameManager.level_strings[level - 1] = board;
		GameManager.game_level = level;
		tap(110, 225);
		tap(110, 225);
		return (GameScene) screen();
	}

	/** The screen position of the block. */
	static CGPoint block(GameScene gs) {
		for (CCNode node : gs.panningLayer.getChildren())
			if ("block.png".equals(((CCSprite) node).getImage()))
				return node.getPosition();
		return null;
	}

	/** The texts of the labels under node. */
	static List<String> texts(CCNode node) {
		List<String> all = new ArrayList<String>();
		if (node instanceof CCLabel)
			all.add(((CCLabel) node).getString());
		for (CCNode child : node.getChildren())
			all.addAll(texts(child));
		return all;
	}
}
