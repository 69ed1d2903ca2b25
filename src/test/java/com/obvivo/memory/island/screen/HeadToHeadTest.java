package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadToHeadTest {

	@Test
	public void twoPlayersPlayFromThemeSelectorToWinner() {
		Intent mode = new Intent().putExtra("GAME_MODE", 1);
		ThemeSelectorActivity selector = Robolectric.buildActivity(ThemeSelectorActivity.class, mode).setup().get();
		selector.findViewById(R.id.imv_theme_002).performClick();
		Intent game = shadowOf(selector).getNextStartedActivity();
		assertEquals(HeadToHeadActivity.class.getName(), game.getComponent().getClassName());

		GameDriver<HeadToHeadActivity> driver = new GameDriver<>(HeadToHeadActivity.class, game);
		Board board = driver.board();
		assertEquals(28, board.getCells().size());
		for (Cell cell : board.getCells()) {
			assertFalse(cell.isExposed());
			assertNotNull(cell.getGraphic().getBitmap());
		}
		TextView p1 = (TextView) driver.activity.findViewById(R.id.txv_player1_score);
		TextView p2 = (TextView) driver.activity.findViewById(R.id.txv_player2_score);

		driver.play(true);
		assertEquals("1", p1.getText().toString());
		assertEquals(1, board.getCurrentPlayer());

		driver.play(false);
		assertEquals(2, board.getCurrentPlayer());
		for (int i = 0; i < 13; i++) {
			driver.play(true);
		}
		assertEquals("13", p2.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent winner = shadowOf(driver.activity).getNextStartedActivity();
		assertEquals(ShowWinnerActivity.class.getName(), winner.getComponent().getClassName());
		assertEquals(2, winner.getIntExtra("WINNER", -1));
		assertEquals(1, LocalPreferenceManager.getInt("PLAY2_WIN", 0));
		assertTrue(board.getPlayer2Score() == 13);
	}
}
