/*
 * Checks that every stored level can be finished in exactly its par. Each line of solutions.txt is
 * replayed as D-pad codes into a fresh GameScene, ticking the game until each move is taken, and
 * the finish must earn the best-result message.
 */
package com.evsabex.Blocks_GO3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllLevelsTest extends Player {
	/** Replays the stored solution of every level, N S E W a move, through GameScene.MoveBlock and tick. */
	@Test
	public void everyLevelCanBeFinishedInItsPar() throws Exception {
		start();
		// No level's hint is shown, so none stands in front of the first move.
		Arrays.fill(GameManager.pausehelp_status, Constants.HLP_STATUS_ALREADY_SHOWN);
		BufferedReader solutions = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/solutions.txt"), "UTF-8"));
		for (int level = 1; level <= Constants.MAX_LEVELS; level++) {
			String moves = solutions.readLine();
			// The solution's length must equal the par, which at_best_N returns until it is set.
			assertEquals("level " + level, GameManager.getGameDataInt("at_best_" + level), moves.length());
			GameManager.game_level = level;
			GameScene gs = new GameScene();
			for (char move : moves.toCharArray()) {
				// The D-pad codes run on from KEYCODE_DPAD_UP, so 'S' at index 2 gives
				// KEYCODE_DPAD_LEFT, which Block.canMove maps to row + 1.
				int key = "WESN".indexOf(move) + KeyEvent.KEYCODE_DPAD_UP;
				int ticks = 0;
				// A move gets up to 300 ticks of a thirtieth of a second to be taken before the
				// test fails.
				while (!gs.MoveBlock(key) && ticks++ < 300)
					gs.tick(1 / 30f);
				assertTrue("level " + level + " move " + gs.player_moves, ticks <= 300);
				gs.player_moves++;
			}
			for (int ticks = 0; gs.msg_id == gs.MSG_GAME_NONE && ticks < 300; ticks++)
				gs.tick(1 / 30f);
			assertEquals("level " + level, gs.MSG_GAME_LEVEL_COMPLETED_BEST, gs.msg_id);
		}
	}
}
