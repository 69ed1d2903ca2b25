/*
 * Exercises the countdown of TimeChallengeActivity, started through GameDriver with theme 4 and a
 * BEAT_TIME in seconds. RelaxedTest.idleFor moves the clock. There are three cases: clearing the
 * board in time sends winner 2 with the score and stores the records. Running out of time sends
 * winner 1 once. Clearing just before zero stops the clock for good.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeChallengeTest {

	static Intent timeChallenge(int beatTime) {
		return new Intent().putExtra("THEME_ID", 4).putExtra("BEAT_TIME", beatTime);
	}

	@Test
	public void clearingTheBoardInTimeShowsTheScoreAndRecords() {
		GameDriver<TimeChallengeActivity> driver = new GameDriver<>(TimeChallengeActivity.class, timeChallenge(12));
		TextView time = (TextView) driver.activity.findViewById(R.id.txv_beat_time);
		assertEquals("12", time.getText().toString());
		// One idle second lowers the display from 12 to 11, and the green colour is asserted only
		// after the second second.
		RelaxedTest.idleFor(1000);
		assertEquals("11", time.getText().toString());
		assertNotEquals(Color.GREEN, time.getCurrentTextColor());
		RelaxedTest.idleFor(1000);
		assertEquals(Color.GREEN, time.getCurrentTextColor());

		// Fourteen matching plays clear the board.
		for (int pair = 0; pair < 14; pair++) {
			driver.play(true);
		}
		RelaxedTest.idleFor(500);
		Intent result = driver.resultScreen();
		assertEquals(3, result.getIntExtra("GAME_MODE", 0));
		assertEquals(2, result.getIntExtra("WINNER", 0));
		// 300 + 400 + ... + 1600
		assertArrayEquals(new int[] { 13300, 2, 1 }, result.getIntArrayExtra("SCORE"));
		// All three record flags are set, and the same score, time and level are stored under the
		// T_ keys.
		assertArrayEquals(new int[] { 1, 1, 1 }, result.getIntArrayExtra("RECORD"));
		assertEquals(13300, LocalPreferenceManager.getInt("T_SCORE", 0));
		assertEquals(2, LocalPreferenceManager.getInt("T_TIME", 0));
		assertEquals(1, LocalPreferenceManager.getInt("T_LEVEL", 0));
		// The current level is stored as 2, one past the level just cleared.
		assertEquals(2, LocalPreferenceManager.getInt("T_CURRENT_LEVEL", 0));
	}

	@Test
	public void reachingZeroShowsGameOver() {
		GameDriver<TimeChallengeActivity> driver = new GameDriver<>(TimeChallengeActivity.class, timeChallenge(3));
		driver.play(true);
		RelaxedTest.idleFor(2000);
		// With a 3 second limit, nothing has been started at 2000 ms.
		assertEquals(null, shadowOf(driver.activity).getNextStartedActivity());
		RelaxedTest.idleFor(1000);
		Intent result = driver.resultScreen();
		assertEquals(3, result.getIntExtra("GAME_MODE", 0));
		assertEquals(1, result.getIntExtra("WINNER", 0));
		assertEquals(0, LocalPreferenceManager.getInt("T_SCORE", 0));

		// Back on the board the clock stays at zero.
		driver.controller.pause().resume();
		// After pause and resume the display stays at 0 and no second result screen starts, so
		// game over fires once.
		RelaxedTest.idleFor(2000);
		assertEquals("0", ((TextView) driver.activity.findViewById(R.id.txv_beat_time)).getText().toString());
		assertEquals(null, shadowOf(driver.activity).getNextStartedActivity());

		// A round given no time is over at the first tick.
		GameDriver<TimeChallengeActivity> none = new GameDriver<>(TimeChallengeActivity.class, timeChallenge(0));
		// With BEAT_TIME 0 a single idle second is enough for winner 1.
		RelaxedTest.idleFor(1000);
		assertEquals(1, shadowOf(none.activity).getNextStartedActivity().getIntExtra("WINNER", 0));
	}

	@Test
	public void clearingTheBoardJustBeforeZeroStopsTheClock() {
		GameDriver<TimeChallengeActivity> driver = new GameDriver<>(TimeChallengeActivity.class, timeChallenge(3));
		for (int pair = 0; pair < 13; pair++) {
			driver.play(true);
		}
		// At 2700 ms the deadline is 300 ms away when the last pair is played.
		RelaxedTest.idleFor(2700);
		driver.play(true);
		RelaxedTest.idleFor(500);
		assertEquals(2, shadowOf(driver.activity).getNextStartedActivity().getIntExtra("WINNER", 0));
		// The idling reaches 3200 ms, past the 3000 ms deadline, yet only the one win intent was
		// started.
		assertEquals(null, shadowOf(driver.activity).getNextStartedActivity());

		// Back on the cleared board the clock does not run again.
		driver.controller.pause().resume();
		RelaxedTest.idleFor(2000);
		// The display stays at 1, the value shown at 2700 ms, even after resume.
		assertEquals("1", ((TextView) driver.activity.findViewById(R.id.txv_beat_time)).getText().toString());
		assertEquals(null, shadowOf(driver.activity).getNextStartedActivity());
	}
}
