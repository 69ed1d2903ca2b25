/*
 * Covers the pause menu from each of the four game screens. The pause button and back both open
 * AccessMainMenuActivity without finishing the game. Continue lets a paused game and its timer
 * carry on, menu returns to the main menu, and destroying one game instance leaves another
 * instance's bitmaps usable.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Cell;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {

	static final List<Class<? extends Activity>> GAMES = List.of(HeadToHeadActivity.class,
			RelaxedActivity.class, TimeChallengeActivity.class, VsDeviceActivity.class);

	@Test
	public void pauseButtonAndBackOpenTheMenuInEveryGame() {
		// The mode each game names to the menu, 0 where it names none.
		int[] modes = { 0, 2, 3, 0 };
		for (int i = 0; i < GAMES.size(); i++) {
			// Every game is built from the intent that TimeChallengeTest.timeChallenge(30)
			// returns; only the GAME_MODE extra on the menu intent differs by screen.
			Activity screen = Robolectric.buildActivity(GAMES.get(i), TimeChallengeTest.timeChallenge(30)).setup().get();
			screen.findViewById(R.id.ibt_pause).performClick();
			Intent menu = shadowOf(screen).getNextStartedActivity();
			assertEquals(AccessMainMenuActivity.class.getName(), menu.getComponent().getClassName());
			assertEquals(modes[i], menu.getIntExtra("GAME_MODE", 0));
			// Back acts like the pause button: it starts the menu again and does not finish the
			// game.
			screen.onBackPressed();
			assertEquals(AccessMainMenuActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void continueResumesTheGameAndItsTimer() {
		GameDriver<RelaxedActivity> driver = new GameDriver<>(RelaxedActivity.class,
				new Intent().putExtra("THEME_ID", 2));
		TextView time = (TextView) driver.activity.findViewById(R.id.txv_beat_time);
		// One second of main-looper time moves the timer to 1. While the activity is paused, three
		// more seconds leave it at 1, and a tap does not turn the card.
		RelaxedTest.idleFor(1000);
		driver.activity.findViewById(R.id.ibt_pause).performClick();
		Intent menuIntent = shadowOf(driver.activity).getNextStartedActivity();
		driver.controller.pause();
		RelaxedTest.idleFor(3000);
		assertEquals("1", time.getText().toString());
		Cell card = driver.twoCards(true)[0];
		driver.tap(card);
		assertFalse(card.isExposed());

		// The menu is rebuilt from the intent the game started. Continue finishes it, and resuming
		// the game then lets the timer go on from 1 to 2 and makes taps work again.
		AccessMainMenuActivity menu = Robolectric.buildActivity(AccessMainMenuActivity.class, menuIntent).setup().get();
		menu.findViewById(R.id.ibt_continue).performClick();
		assertTrue(menu.isFinishing());
		driver.controller.resume();
		RelaxedTest.idleFor(1000);
		assertEquals("2", time.getText().toString());
		driver.tap(card);
		assertTrue(card.isExposed());
	}

	@Test
	public void menuButtonGoesToTheMainMenu() {
		AccessMainMenuActivity menu = Robolectric.setupActivity(AccessMainMenuActivity.class);
		menu.findViewById(R.id.ibt_menu).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MemoryIslandMain.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void closingAnOlderGameLeavesTheNewBoardAlone() {
		for (Class<? extends Activity> game : GAMES) {
			GameDriver<? extends Activity> older = new GameDriver<>(game, TimeChallengeTest.timeChallenge(30));
			GameDriver<? extends Activity> newer = new GameDriver<>(game, TimeChallengeTest.timeChallenge(30));
			// Two boards of the same game exist at once here. Tearing down the older one must not
			// recycle the background or card bitmaps that the newer board draws.
			older.controller.pause().stop().destroy();
			assertFalse(newer.board().getBitmapBg().isRecycled());
			assertFalse(newer.board().getCells().get(0).getGraphic().getBitmap().isRecycled());
		}
	}
}
