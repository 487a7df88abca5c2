/*
 * Checks, under Robolectric, that the game shows the splash layer right after starting, then the
 * menu layer after a further idle of 1000.
 */
package com.evsabex.Blocks_GO3;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Player {
	@Test
	public void splashShowsForAboutASecondThenTheMainMenu() {
		start(500);
		assertTrue(screen() instanceof SplashScreenLayer);
		idle(1000);
		// Printing the screen's class name shows which screen was up when the menu assertion below
		// fails.
		System.out.println("The screen shows: " + screen().getClass().getSimpleName());
		assertTrue(screen() instanceof MenuLayer);
	}
}
