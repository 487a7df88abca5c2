/*
 * Checks the two menus: help opening and closing, the Korean help image on a Korean locale, the
 * sound buttons with the music they stop and restart, Exit, where each second-menu button leads,
 * and that effects play only while sound is on.
 */
package com.evsabex.Blocks_GO3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Player {
	@Test
	public void helpShowsAndTheNextTapClosesItWithoutFiringAButton() {
		start();
		MenuLayer menu = (MenuLayer) screen();
		tap(370, 225);
		assertTrue(shows(menu, "help_screen.png"));
		// The tap that closes help lands on the Classic button yet stays on the main menu; only
		// the next tap opens the second menu.
		tap(110, 225);
		assertFalse(shows(menu, "help_screen.png"));
		assertSame(menu, screen());
		tap(110, 225);
		assertTrue(screen() instanceof MenuLayer2);
	}

	/**
	 * The "ko" qualifier sets the locale that GameManager.setUp reads for isKorean.
	 */
	@Test
	@Config(qualifiers = "ko")
	public void aKoreanDeviceShowsTheKoreanHelp() {
		start();
		tap(370, 225);
		assertTrue(shows(screen(), "help_screen_ko.png"));
	}

	@Test
	public void theSoundIconTurnsSoundOffAndOnAgain() {
		start();
		assertTrue(GameManager.music.isLooping() && GameManager.music.isPlaying());
		tap(115, 95);
		assertFalse(GameManager.bSound);
		// Sound off releases the player, so music stays null until sound on starts a new looping
		// one.
		assertNull(GameManager.music);
		assertTrue(shows(screen(), "btn_sound_off.png"));
		tap(115, 95);
		assertTrue(GameManager.bSound);
		assertTrue(GameManager.music.isLooping() && GameManager.music.isPlaying());
		assertTrue(shows(screen(), "btn_sound_on.png"));
	}

	@Test
	public void exitFinishesTheActivity() {
		start();
		// (365, 95) is Exit on the main menu but Choose Level on the second.
		tap(365, 95);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSecondMenuLeadsToEachPlace() {
		start();
		// Classic in the second menu continues at game_level.
		GameManager.game_level = 5;
		tap(110, 225);
		assertTrue(screen() instanceof MenuLayer2);
		tap(110, 225);
		GameScene classic = (GameScene) screen();
		assertEquals(Constants.GAME_MODE_CLASSIC, GameManager.game_mode);
		assertEquals("5", classic.levelLabel.getString());
		assertTrue(classic.lbl_your_moves.getVisible());

		start();
		tap(110, 225);
		tap(370, 225);
		GameScene free = (GameScene) screen();
		assertEquals(Constants.GAME_MODE_FREEPLAY, GameManager.game_mode);
		assertFalse(free.levelLabel.getVisible() || free.lbl_your_moves.getVisible());

		start();
		tap(110, 225);
		tap(365, 95);
		assertTrue(screen() instanceof GameLevels);

		start();
		tap(110, 225);
		tap(115, 95);
		assertTrue(screen() instanceof MenuLayer);
	}

	@Test
	public void theSecondMenusSoundButtonTogglesSoundAndItsImage() {
		start();
		tap(110, 225);
		tap(455, 297);
		assertFalse(GameManager.bSound);
		assertTrue(shows(screen(), "btn_sound_off_small.png"));
		tap(455, 297);
		assertTrue(GameManager.bSound);
		assertTrue(shows(screen(), "btn_sound_on_small.png"));
	}

	@Test
	public void effectsPlayOnlyWhileSoundIsOn() {
		start();
		ShadowSoundPool pool = shadowOf(GameManager.soundPool);
		tap(110, 225);
		assertTrue(pool.wasResourcePlayed(R.raw.menuclick));
		tap(455, 297);
		// Cleared once sound is off, so only the back tap could play; playSoundEffect plays
		// nothing while bSound is false.
		pool.clearPlayed();
		tap(115, 95);
		assertTrue(screen() instanceof MenuLayer);
		assertFalse(pool.wasResourcePlayed(R.raw.menuclick));
	}
}
