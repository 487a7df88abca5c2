/*
 * Checks the level selection screen reached through Classic and Choose Level: the page it opens
 * on, the box drawn for each level, sliding between pages, the preview of a locked level, and
 * progress and sound surviving a restart. Pages lie 480 apart, read from the x of the child tagged
 * 104, and the arrows are the children tagged 102 and 103.
 */
package com.evsabex.Blocks_GO3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest extends Player {
	/** From the main menu: Classic, then Choose Level. */
	GameLevels openLevels() {
		tap(110, 225);
		tap(365, 95);
		return (GameLevels) screen();
	}

	private static float pageX(GameLevels gl) {
		return gl.getChildByTag(104).getPosition().x;
	}

	private static boolean arrows(GameLevels gl, boolean left, boolean right) {
		return gl.getChildByTag(102).getVisible() == left && gl.getChildByTag(103).getVisible() == right;
	}

	@Test
	public void itOpensOnThePageOfTheLevelAndShowsEachBox() {
		start();
		GameManager.setGameDataInt("passed_levels", 10);
		GameManager.setGameDataInt("at_best_1", 3);
		GameManager.setGameDataInt("at_pl_best_1", 3);
		GameManager.setGameDataInt("at_best_2", 4);
		GameManager.setGameDataInt("at_pl_best_2", 9);
		// Level 14 sits on the second page, where both arrows show.
		GameManager.game_level = 14;
		GameLevels gl = openLevels();
		assertEquals(-480, pageX(gl), 0.01);
		assertTrue(arrows(gl, true, true));
		CCMenuItemImage one = gl.levels.get(0), two = gl.levels.get(1), three = gl.levels.get(2), twelve = gl.levels.get(11);
		// A best equal to par gives box 3; a worse one gives box 1 with both counts; an unplayed
		// level shows "-", level 11 after ten passed is box 1, and locked level 12 is box 2 with
		// its par before its number.
		assertTrue(shows(one, "btn_level_selection_box_3.png") && texts(one).containsAll(Arrays.asList("1", "3")));
		assertTrue(shows(two, "btn_level_selection_box_1.png") && texts(two).containsAll(Arrays.asList("2", "9", "4")));
		assertTrue(shows(three, "btn_level_selection_box_1.png") && texts(three).containsAll(Arrays.asList("3", "-")));
		assertTrue(shows(gl.levels.get(10), "btn_level_selection_box_1.png"));
		assertTrue(shows(twelve, "btn_level_selection_box_2.png"));
		assertEquals(Arrays.asList("" + GameManager.getGameDataInt("at_best_12"), "12"), texts(twelve));
	}

	@Test
	public void theArrowsSlideOnePageAndARunOfTurnsGrowsQuicker() {
		start();
		GameLevels gl = openLevels();
		assertTrue(arrows(gl, false, true));
		tap(470, 135);
		// While a slide runs both arrows hide, and a second tap leaves the slide unfinished.
		assertTrue(arrows(gl, false, false));
		tap(470, 135);
		assertTrue(pageX(gl) < 0 && pageX(gl) > -480);
		idle(1400);
		assertEquals(-480, pageX(gl), 0.01);
		assertTrue(arrows(gl, true, true));
		// Each tap in a run shortens the slide, from 1.2 s down to 0.5 s; the left arrow then
		// takes 1.5 s.
		float[] times = { 1.2f, 0.9f, 0.6f, 0.5f, 0.5f };
		for (int k = 0; k < times.length; k++) {
			tap(470, 135);
			assertEquals(times[k], gl.moveSpeed, 0.001);
			idle((long) (times[k] * 1000) + 50);
			assertEquals(-480 * (k + 2), pageX(gl), 0.01);
		}
		tap(10, 135);
		assertEquals(1.5f, gl.moveSpeed, 0.001);
		idle(1500);
		assertEquals(-480 * 5, pageX(gl), 0.01);
	}

	@Test
	public void aLockedLevelOpensItsPreviewUntilATouch() {
		start();
		GameLevels gl = openLevels();
		// With nothing passed, level 5 is locked, so its box opens a preview.
		tap(gl.levels.get(4));
		PreviewLayer pl = gl.pl;
		assertTrue(texts(pl).containsAll(Arrays.asList("Preview", "Level 5")));
		float minX = 480, maxX = 0, minY = 320, maxY = 0;
		for (CCNode cell : pl.panningLayer.getChildren()) {
			CGPoint p = cell.convertToWorldSpace(cell.getContentSize().width / 2, cell.getContentSize().height / 2);
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		// The preview board is drawn at scale 0.3, centred within 8 points of the screen middle.
		assertEquals(0.3f, pl.panningLayer.getParent().getScale(), 0.001);
		assertEquals(240, (minX + maxX) / 2, 8);
		assertEquals(160, (minY + maxY) / 2, 8);
		tap(25, 297);
		tap(455, 297);
		// The corner buttons do nothing while the preview shows; a tap at (240, 20) closes it.
		assertTrue(screen() == gl && GameManager.bSound && gl.pl == pl);
		tap(240, 20);
		assertNull(gl.pl);
		tap(gl.levels.get(0));
		assertTrue(screen() instanceof GameScene);
	}

	@Test
	public void aPlayableLevelStartsHomeLeavesAndSoundToggles() {
		start();
		// Three passed makes level 4 playable.
		GameManager.setGameDataInt("passed_levels", 3);
		GameLevels gl = openLevels();
		tap(455, 297);
		assertFalse(GameManager.bSound);
		assertTrue(shows(gl, "btn_sound_off_small.png"));
		tap(gl.levels.get(3));
		assertEquals(4, GameManager.game_level);
		assertTrue(screen() instanceof GameScene);
		start();
		openLevels();
		tap(25, 297);
		assertTrue(screen() instanceof MenuLayer);
	}

	@Test
	public void progressAndSoundOutliveTheApp() {
		play(1, "S#E/");
		// Closes level 1's hint.
		tap(240, 160);
		swipe(0, -40);
		swipe(0, -40);
		// Turns sound off from the completion screen.
		tap(455, 297);
		// Tearing down runs onPause, which saves the sound setting.
		controller.pause().stop().destroy();
		start();
		assertFalse(GameManager.bSound);
		GameLevels gl = openLevels();
		assertTrue(texts(gl.levels.get(0)).contains("2"));
		// The tag is 1 for the next playable level and 0 for a locked one.
		assertEquals(1, gl.levels.get(1).getTag());
		assertEquals(0, gl.levels.get(2).getTag());
		tap(25, 297);
		tap(110, 225);
		tap(110, 225);
		// Continue opens passed_levels + 1, as GameManager.setUp sets game_level.
		assertEquals("2", ((GameScene) screen()).levelLabel.getString());
	}
}
