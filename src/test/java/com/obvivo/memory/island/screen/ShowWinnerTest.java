/*
 * Robolectric checks of the result screen. Each case starts a ShowWinnerActivity from an intent
 * built by result, then reads back its views or the activities it starts. The background case maps
 * each mode and winner pair to one drawable. The score case checks the text and badges that modes
 * 2 and 3 show. The menu case clicks play again, then menu, then back, in that order.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowWinnerTest {

	/**
	 * Only mode and winner vary between calls. SCORE {1200, 35, 4} is read as score, time and
	 * level, and RECORD {1, 0, 1} gives one flag per record badge.
	 */
	static ShowWinnerActivity result(int mode, int winner) {
		Intent intent = new Intent().putExtra("GAME_MODE", mode).putExtra("WINNER", winner)
				.putExtra("SCORE", new int[] { 1200, 35, 4 }).putExtra("RECORD", new int[] { 1, 0, 1 });
		return Robolectric.buildActivity(ShowWinnerActivity.class, intent).setup().get();
	}

	@Test
	public void backgroundFollowsModeAndWinner() {
		// Each row is {mode, winner, expected background}. Winner 0 gives draw_match in both mode
		// 1 and mode 4, while mode 3 with winner 1 expects game_over.
		int[][] cases = { { 1, 0, R.drawable.draw_match }, { 1, 1, R.drawable.player1_win },
				{ 1, 2, R.drawable.player2_win }, { 4, 0, R.drawable.draw_match }, { 4, 1, R.drawable.player_win },
				{ 4, 2, R.drawable.computer_win }, { 3, 1, R.drawable.game_over } };
		for (int[] c : cases) {
			View winner = result(c[0], c[1]).findViewById(R.id.lyr_winner);
			// The shadow reports which resource the background was inflated from, so the check
			// compares resource ids and not pixels.
			assertEquals(c[2], shadowOf(winner.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void scoreScreenShowsScoreTimeLevelAndRecordBadges() {
		for (int mode = 2; mode <= 3; mode++) {
			ShowWinnerActivity score = result(mode, 2);
			assertEquals("1200", ((TextView) score.findViewById(R.id.txv_score)).getText().toString());
			assertEquals("35", ((TextView) score.findViewById(R.id.txv_time)).getText().toString());
			assertEquals("4", ((TextView) score.findViewById(R.id.txv_level)).getText().toString());
			// RECORD flags map in order to the high score, record time and record level badges: 1
			// shows a badge and 0 hides it with GONE.
			assertEquals(View.VISIBLE, score.findViewById(R.id.imv_high_score).getVisibility());
			assertEquals(View.GONE, score.findViewById(R.id.imv_record_time).getVisibility());
			assertEquals(View.VISIBLE, score.findViewById(R.id.imv_record_level).getVisibility());
		}
	}

	@Test
	public void menuPlayAgainAndBack() {
		ShowWinnerActivity winner = result(4, 1);
		winner.findViewById(R.id.ibt_play_again).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only what
		// the following action started.
		Intent again = shadowOf(winner).getNextStartedActivity();
		assertEquals(ThemeSelectorActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(4, again.getIntExtra("GAME_MODE", 0));

		winner.findViewById(R.id.ibt_menu).performClick();
		Intent menu = shadowOf(winner).getNextStartedActivity();
		assertEquals(MemoryIslandMain.class.getName(), menu.getComponent().getClassName());
		// The menu intent must carry the clear-top bit, tested by masking its flags.
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		winner.onBackPressed();
		assertEquals(MemoryIslandMain.class.getName(),
				shadowOf(winner).getNextStartedActivity().getComponent().getClassName());
	}
}
