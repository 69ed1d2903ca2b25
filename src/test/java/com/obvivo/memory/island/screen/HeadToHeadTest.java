/*
 * Plays the two-player mode through GameDriver. Its play(true) turns a matching face-down pair,
 * and play(false) turns a non-matching pair and waits until both are face down again. The tests
 * cover turn passing and the score views, the winner sent to the result screen, the PLAY1_WIN and
 * PLAY2_WIN counters, a draw, and a Board written to a Parcel and rebuilt from it.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadToHeadTest {

	@Test
	public void twoPlayersPlayFromThemeSelectorToWinner() {
		// Mode 1 is the head-to-head button's mode, as MainMenuTest shows, so picking the second
		// theme must start this game.
		Intent game = GameDriver.chosen(1, R.id.imv_theme_002);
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

		// Player 1 opens the game, so only player 2's score view shows the no-turn background.
		assertEquals(R.drawable.player1, shadowOf(p1.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.player2_noturn, shadowOf(p2.getBackground()).getCreatedFromResId());

		// A match scores a point and keeps the turn. The miss that follows hands the turn to
		// player 2 and swaps the two backgrounds.
		driver.play(true);
		assertEquals("1", p1.getText().toString());
		assertEquals(1, board.getCurrentPlayer());

		driver.play(false);
		assertEquals(2, board.getCurrentPlayer());
		assertEquals(R.drawable.player1_noturn, shadowOf(p1.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.player2, shadowOf(p2.getBackground()).getCreatedFromResId());
		// Player 2 takes the 13 pairs left, so all 14 pairs of the 28 cells are gone and the score
		// ends 1 to 13.
		for (int i = 0; i < 13; i++) {
			driver.play(true);
		}
		assertEquals("13", p2.getText().toString());
		// Gives the game 500 ms of main-looper time to open the result screen after the last pair.
		RelaxedTest.idleFor(500);
		Intent winner = driver.resultScreen();
		assertEquals(2, winner.getIntExtra("WINNER", -1));
		assertEquals(0, LocalPreferenceManager.getInt("PLAY1_WIN", 0));
		assertEquals(1, LocalPreferenceManager.getInt("PLAY2_WIN", 0));
	}

	@Test
	public void aDrawCountsAWinForBoth() {
		GameDriver<HeadToHeadActivity> driver = new GameDriver<>(HeadToHeadActivity.class,
				new Intent().putExtra("THEME_ID", 5));
		// Player 1 keeps the turn through pairs 0 to 6. The miss at pair 7 passes the turn, and
		// player 2 then matches pairs 7 to 13. That is 7 pairs each, a draw, reported as WINNER 0
		// and counted in both win counters.
		for (int pair = 0; pair < 14; pair++) {
			if (pair == 7) {
				driver.play(false);
			}
			driver.play(true);
		}
		RelaxedTest.idleFor(500);
		assertEquals(0, shadowOf(driver.activity).getNextStartedActivity().getIntExtra("WINNER", -1));
		assertEquals(1, LocalPreferenceManager.getInt("PLAY1_WIN", 0));
		assertEquals(1, LocalPreferenceManager.getInt("PLAY2_WIN", 0));
	}

	@Test
	public void aSavedBoardComesBackWhole() throws Exception {
		GameDriver<HeadToHeadActivity> driver = new GameDriver<>(HeadToHeadActivity.class,
				new Intent().putExtra("THEME_ID", 6));
		Board board = driver.board();
		Cell[] pair = driver.play(true);
		driver.play(false);
		// After one match by player 1 and one miss, the board has a score of 1, two revealed cells
		// and player 2 to move. setDataPosition(0) rewinds the parcel so that createFromParcel
		// reads from the first written value.
		Parcel parcel = Parcel.obtain();
		board.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Board restored = Board.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(6, restored.getThemeId());
		assertEquals(1, restored.getPlayer1Score());
		assertEquals(2, restored.getCurrentPlayer());
		assertEquals(2, restored.getRevealedCells());
		assertEquals(board.getBitmapBg().getWidth(), restored.getBitmapBg().getWidth());
		assertEquals(28, restored.getCells().size());
		for (int i = 0; i < 28; i++) {
			Cell cell = board.getCells().get(i);
			Cell copy = restored.getCells().get(i);
			assertEquals(cell.getCellImg(), copy.getCellImg());
			assertEquals(cell.isExposed(), copy.isExposed());
			assertEquals(cell.getGraphic().getCoordinates().getX(), copy.getGraphic().getCoordinates().getX(), 0);
			assertEquals(cell.getGraphic().getBitmap().getWidth(), copy.getGraphic().getBitmap().getWidth());
		}

		// A cell with its view and bitmap set can still be serialized.
		pair[0].setCellImgView(new ImageView(driver.activity));
		pair[0].setCellImgBitmap(board.getDefaultCellImg());
		// ObjectOutputStream throws NotSerializableException when it reaches an object, such as a
		// View, that is not Serializable. This write therefore succeeds only if Cell leaves the
		// view out of what it writes.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(pair[0]);
	}
}
