/*
 * Plays the relaxed mode to the end and checks its scoring, the elapsed-time view, the result
 * screen's extras and the R_ records in preferences. idleFor advances the main looper's clock by
 * the given time and runs the work that falls due, which is how these tests move the game's timer.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelaxedTest {

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void relaxedRoundScoresStreaksAndStoresRecords() {
		// Set before the screen is created, so the game starts at level 3 and shows it.
		LocalPreferenceManager.setInt("R_CURRENT_LEVEL", 3);
		GameDriver<RelaxedActivity> driver = new GameDriver<>(RelaxedActivity.class,
				GameDriver.chosen(2, R.id.imv_theme_003));
		TextView time = (TextView) driver.activity.findViewById(R.id.txv_beat_time);
		TextView score = (TextView) driver.activity.findViewById(R.id.txv_score);
		assertEquals("Level 3", ((TextView) driver.activity.findViewById(R.id.txv_level)).getText().toString());
		idleFor(2000);
		assertEquals("2", time.getText().toString());

		// A first match scores 300, and each match straight after another scores 100 more than the
		// last. A miss takes 50 off, and the next match is back to 300: 300, 700, 650, 950.
		driver.play(true);
		assertEquals("300", score.getText().toString());
		driver.play(true);
		assertEquals("700", score.getText().toString());
		driver.play(false);
		assertEquals("650", score.getText().toString());
		driver.play(true);
		assertEquals("950", score.getText().toString());
		// Pairs 3 to 13 are the 11 remaining matches, adding 400 through 1400. That is 11 times
		// 900, or 9900, for a total of 10850.
		for (int pair = 3; pair < 14; pair++) {
			driver.play(true);
		}
		// 950 + 400 + 500 + ... + 1400
		assertEquals("10850", score.getText().toString());
		idleFor(500);
		Intent result = driver.resultScreen();
		assertEquals(2, result.getIntExtra("GAME_MODE", 0));
		assertEquals(2, result.getIntExtra("WINNER", 0));
		// SCORE holds the score, the seconds taken and the level. RECORD has a 1 for each of the
		// three that set a new record, and the current level moves on from 3 to 4.
		assertArrayEquals(new int[] { 10850, 2, 3 }, result.getIntArrayExtra("SCORE"));
		assertArrayEquals(new int[] { 1, 1, 1 }, result.getIntArrayExtra("RECORD"));
		assertEquals(10850, LocalPreferenceManager.getInt("R_SCORE", 0));
		assertEquals(2, LocalPreferenceManager.getInt("R_TIME", 0));
		assertEquals(3, LocalPreferenceManager.getInt("R_LEVEL", 0));
		assertEquals(4, LocalPreferenceManager.getInt("R_CURRENT_LEVEL", 0));
	}

	@Test
	public void recordsThatAreNotBeatenStay() {
		LocalPreferenceManager.setInt("R_SCORE", 20000);
		LocalPreferenceManager.setInt("R_TIME", 0);
		LocalPreferenceManager.setInt("R_LEVEL", 9);
		GameDriver<RelaxedActivity> driver = new GameDriver<>(RelaxedActivity.class,
				new Intent().putExtra("THEME_ID", 7));
		// Called directly at the start. Nothing beats a score of 20000, a time of 0 or level 9, so
		// all three records stay and RECORD is all zeros. The current level still advances, here
		// to 2.
		assertArrayEquals(new int[] { 0, 0, 0 }, driver.activity.updateScore());
		assertEquals(20000, LocalPreferenceManager.getInt("R_SCORE", 0));
		assertEquals(0, LocalPreferenceManager.getInt("R_TIME", -1));
		assertEquals(9, LocalPreferenceManager.getInt("R_LEVEL", 0));
		assertEquals(2, LocalPreferenceManager.getInt("R_CURRENT_LEVEL", 0));
	}
}
