/*
 * Plays whole games through the view with Player's swipes and taps, and checks the block, the
 * counters, the popups and the saved data. Each test puts a small board into a level's string
 * before starting, and checks the block's place against Cell.x and Cell.y. Level 9 is used where
 * no hint should show, while levels 1 to 6 show theirs. Popup buttons are reached by fixed screen
 * points.
 */
package com.evsabex.Blocks_GO3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends Player {
	/** Swipes: right is north (row - 1), left south, up west (column - 1), down east. */
	static final String BOARD = "S#BT1-/>#*1T1E/#/";

	/**
	 * Checks that the block sprite stands on the cell's screen point and that the counter field
	 * and its label agree.
	 */
	private static void assertAt(GameScene gs, int i, int j, int moves) {
		CGPoint p = block(gs);
		assertEquals(Cell.x(i, j), p.x, 0.01);
		assertEquals(Cell.y(i, j), p.y, 0.01);
		assertEquals(moves, gs.player_moves);
		assertEquals("" + moves, gs.lbl_your_moves.getString());
	}

	@Test
	public void aSwipeMovesTheBlockOneCellAndTheBoardsCellsActOnIt() {
		GameScene gs = play(9, BOARD);
		// Par 6 for level 9, so the six-move finish below counts as a best.
		GameManager.setGameDataInt("at_best_9", 6);
		// A press puts the pad button where it lands, here the middle of the screen.
		touch(MotionEvent.ACTION_DOWN, CGPoint.make(240, 160));
		assertEquals(240, gs.m_vPadButton.getPosition().x, 0.01);
		touch(MotionEvent.ACTION_UP, CGPoint.make(240, 160));
		// West and north from (0, 0) lead off the board, so neither is counted.
		swipe(0, 40);
		swipe(40, 0);
		assertAt(gs, 0, 0, 0);
		swipe(0, -40);
		assertAt(gs, 0, 1, 1);
		// A refused move leaves both the place and the count as they were.
		swipe(0, -40);
		assertAt(gs, 0, 1, 1);
		swipe(0, 40);
		swipe(-40, 0);
		assertAt(gs, 1, 1, 3);
		swipe(-40, 0);
		assertAt(gs, 1, 1, 3);
		swipe(0, -40);
		assertAt(gs, 1, 2, 4);
		assertTrue(gs.lbl_your_moves.getVisible());
		// After the move to (1, 2), the bridge at (0, 3) is away and the one at (1, 3) is there.
		assertFalse(bridgeShows(gs, 0, 3));
		assertTrue(bridgeShows(gs, 1, 3));
		swipe(0, -40);
		swipe(0, -40);
		assertEquals(gs.MSG_GAME_LEVEL_COMPLETED_BEST, gs.msg_id);
		assertTrue(texts(gs.popupLayer).containsAll(Arrays.asList("Level Completed", "Your Moves:6", "Best Moves:6")));
		assertTrue(shows(gs.popupLayer, "best.png"));
		assertEquals(6, GameManager.getGameDataInt("at_pl_best_9"));
		assertEquals(9, GameManager.getGameDataInt("passed_levels"));
	}

	@Test
	public void aCountAboveTheBestEarnsNoBadgeAndThePopupsButtonsLeadOn() {
		GameScene gs = play(9, "S#E/");
		// level_strings[9] is level 10's board, so the next-level button opens the same small
		// board.
		GameManager.level_strings[9] = "S#E/";
		// With par 1, the two-move finish misses the best, while the player's own best becomes 2.
		GameManager.setGameDataInt("at_best_9", 1);
		swipe(0, -40);
		swipe(0, -40);
		assertEquals(gs.MSG_GAME_LEVEL_COMPLETED, gs.msg_id);
		assertFalse(shows(gs.popupLayer, "best.png"));
		assertEquals(1, GameManager.getGameDataInt("at_best_9"));
		assertEquals(2, GameManager.getGameDataInt("at_pl_best_9"));
		// (240, 70) on this popup restarts the level.
		tap(240, 70);
		assertNull(gs.popupLayer);
		assertAt(gs, 0, 0, 0);
		swipe(0, -40);
		swipe(0, 40);
		swipe(0, -40);
		swipe(0, -40);
		// A four-move finish leaves the stored player best at 2.
		assertEquals(2, GameManager.getGameDataInt("at_pl_best_9"));
		// (310, 140) leads to the next level, (170, 140) back to the previous one and (140, 70) to
		// the level screen.
		tap(310, 140);
		assertEquals(10, GameManager.game_level);
		assertNull(gs.popupLayer);
		swipe(0, -40);
		swipe(0, -40);
		tap(170, 140);
		assertEquals(9, GameManager.game_level);
		swipe(0, -40);
		swipe(0, -40);
		tap(140, 70);
		assertTrue(screen() instanceof GameLevels);
	}

	@Test
	public void pauseShowsItsPopupAndItsButtonsAct() {
		GameScene gs = play(9, "S#E/");
		GameManager.level_strings[9] = "S#E/";
		swipe(0, -40);
		tap(21, 300);
		assertTrue(texts(gs.popupLayer).contains("Game Paused"));
		// While paused, a swipe leaves the block where it was.
		swipe(0, -40);
		assertAt(gs, 0, 1, 1);
		// (240, 180) resumes and closes the popup.
		tap(240, 180);
		assertNull(gs.popupLayer);
		tap(21, 300);
		tap(240, 70);
		assertAt(gs, 0, 0, 0);
		tap(21, 300);
		// Next from the pause popup stays on level 9 until passed_levels reaches 9.
		tap(310, 140);
		assertEquals("9", gs.levelLabel.getString());
		GameManager.setGameDataInt("passed_levels", 9);
		tap(310, 140);
		assertEquals("10", gs.levelLabel.getString());
		tap(21, 300);
		// (340, 70) leads to the main menu.
		tap(340, 70);
		assertTrue(screen() instanceof MenuLayer);
		play(9, "S#E/");
		tap(21, 300);
		tap(140, 70);
		assertTrue(screen() instanceof GameLevels);
	}

	@Test
	public void aTutorialLevelShowsItsHintTheFirstTimeOnly() {
		GameScene gs = play(1, "S#E/");
		assertTrue(gs.bHintShown);
		assertTrue(shows(gs, "pause_help.png"));
		// The first swipe only closes the hint.
		swipe(0, -40);
		assertFalse(shows(gs, "pause_help.png"));
		assertAt(gs, 0, 0, 0);
		swipe(0, -40);
		assertAt(gs, 0, 1, 1);
		tap(21, 300);
		// Restarting from the pause popup brings the block back without the hint.
		tap(170, 140);
		assertFalse(gs.bHintShown);
		assertAt(gs, 0, 0, 0);
	}

	@Test
	public void aBlockOnTheHoleTakesNoFurtherMove() {
		GameScene gs = play(9, "S#E#/");
		swipe(0, -40);
		touch(MotionEvent.ACTION_DOWN, CGPoint.make(240, 160));
		// The drag rolls the block one cell, and six ticks, Block.ROLL_STEPS, let that roll finish
		// before the drag goes on 40 more with the block on the hole; the count must stay at 2.
		touch(MotionEvent.ACTION_MOVE, CGPoint.make(240, 120));
		for (int k = 0; k < 6; k++)
			gs.tick(1 / 30f);
		touch(MotionEvent.ACTION_MOVE, CGPoint.make(240, 80));
		touch(MotionEvent.ACTION_UP, CGPoint.make(240, 80));
		idle(600);
		assertTrue(texts(gs.popupLayer).contains("Your Moves:2"));
	}

	@Test
	public void pauseOverAHintStartsTheNewLevel() {
		GameScene gs = play(3, "S#E/");
		// level_strings[3] is level 4's board.
		GameManager.level_strings[3] = "S#E/";
		swipe(0, -40);
		swipe(0, -40);
		swipe(0, -40);
		tap(310, 140);
		// Level 4 is a hint level, yet pausing over its hint still opens the pause popup with a
		// fresh count.
		assertTrue(gs.bHintShown);
		tap(21, 300);
		assertTrue(texts(gs.popupLayer).contains("Game Paused"));
		assertEquals("0", gs.lbl_your_moves.getString());
		tap(240, 180);
		swipe(0, -40);
		swipe(0, -40);
		assertTrue(texts(gs.popupLayer).containsAll(Arrays.asList("Your Moves:2", "Best Moves:2")));
	}

	@Test
	public void freePlayHidesTheHudAndOffersResetAndMenu() {
		start();
		// Every level gets the small board, whichever one free play opens.
		Arrays.fill(GameManager.level_strings, "S#E/");
		// (110, 225) opens the second menu and (370, 225) free play.
		tap(110, 225);
		tap(370, 225);
		GameScene gs = (GameScene) screen();
		assertFalse(gs.lbl_best_moves.getVisible());
		swipe(0, -40);
		swipe(0, -40);
		assertTrue(texts(gs.popupLayer).containsAll(Arrays.asList("Level Completed", "Your Moves:2")));
		// (240, 160) on the free-play popup resets the level and (240, 70) leads to the main menu.
		tap(240, 160);
		assertNull(gs.popupLayer);
		assertEquals(0, gs.player_moves);
		swipe(0, -40);
		swipe(0, -40);
		tap(240, 70);
		assertTrue(screen() instanceof MenuLayer);
	}

	@Test
	public void twoFingersPanAndZoomTheBoardWithinItsBounds() {
		GameScene gs = play(9, "S#E/");
		CGPoint at = gs.panningLayer.getPosition();
		CGPoint a = CGPoint.make(200, 160), b = CGPoint.make(300, 160);
		touch(MotionEvent.ACTION_DOWN, a);
		// The second finger goes down with pointer index 1.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
		touch(MotionEvent.ACTION_MOVE, a, b);
		touch(MotionEvent.ACTION_MOVE, CGPoint.make(230, 140), CGPoint.make(430, 140));
		// The board follows the first finger's shift of (30, -20) while the scale stays 1, though
		// the gap doubles.
		assertEquals(at.x + 30, gs.panningLayer.getPosition().x, 0.5);
		assertEquals(at.y - 20, gs.panningLayer.getPosition().y, 0.5);
		assertEquals(1, gs.panningLayer.getScale(), 0.001);
		touch(MotionEvent.ACTION_MOVE, CGPoint.make(230, 140), CGPoint.make(240, 140));
		// Narrowing the gap from 200 to 10 leaves the scale at 0.25, not a twentieth.
		assertEquals(0.25, gs.panningLayer.getScale(), 0.001);
	}

	@Test
	public void theCornerButtonTogglesSoundAndItsImage() {
		GameScene gs = play(9, "S#E/");
		tap(455, 297);
		assertFalse(GameManager.bSound);
		assertTrue(shows(gs, "btn_sound_off_small.png"));
		tap(455, 297);
		assertTrue(GameManager.bSound);
		assertTrue(shows(gs, "btn_sound_on_small.png"));
	}

	/**
	 * Finds the bridge sprite on the cell's screen point and throws when there is none.
	 */
	private static boolean bridgeShows(GameScene gs, int i, int j) {
		for (CCNode n : gs.panningLayer.getChildren())
			if (n.getPosition().x == Cell.x(i, j) && n.getPosition().y == Cell.y(i, j) && "cell_bridge.png".equals(((CCSprite) n).getImage()))
				return n.getVisible();
		throw new AssertionError("no bridge at " + i + "," + j);
	}
}
