package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VsDeviceTest {

	static boolean deviceMoving() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("Panel$PlayDeviceTask") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void deviceTakesTheLastPairsAndTheGameEnds() {
		GameDriver<VsDeviceActivity> driver = new GameDriver<>(VsDeviceActivity.class,
				GameDriver.chosen(4, R.id.imv_theme_008));
		Board board = driver.board();
		for (int pair = 0; pair < 12; pair++) {
			driver.play(true);
		}
		assertEquals("12", ((TextView) driver.activity.findViewById(R.id.txv_player1_score)).getText().toString());
		assertEquals(1, board.getCurrentPlayer());

		// The player misses: the device takes its turns, and the player's touches are blocked.
		driver.play(false);
		assertEquals(2, board.getCurrentPlayer());
		Cell probe = driver.twoCards(true)[0];
		driver.tap(probe);
		assertFalse(probe.isExposed());

		// The player keeps missing until the device has taken the last two pairs.
		while (board.getRevealedCells() < 28) {
			driver.waitFor(() -> board.getRevealedCells() == 28
					|| (board.getCurrentPlayer() == 1 && "RUNNING".equals(driver.state()) && !deviceMoving()));
			if (board.getRevealedCells() < 28) {
				driver.play(false);
			}
		}
		// No device move is left running once the board is clear.
		driver.waitFor(() -> !deviceMoving());
		RelaxedTest.idleFor(500);
		assertEquals("2", ((TextView) driver.activity.findViewById(R.id.txv_player2_score)).getText().toString());
		Intent result = driver.resultScreen();
		assertEquals(4, result.getIntExtra("GAME_MODE", 0));
		assertEquals(1, result.getIntExtra("WINNER", 0));
		assertEquals(1, LocalPreferenceManager.getInt("PLAYER_WINS", 0));
		assertEquals(0, LocalPreferenceManager.getInt("COMPUTER_WINS", 0));
	}

	@Test
	public void pausingDuringTheDevicesTurnResumesThatTurnOnce() {
		GameDriver<VsDeviceActivity> driver = new GameDriver<>(VsDeviceActivity.class,
				new Intent().putExtra("THEME_ID", 2));
		Board board = driver.board();
		driver.play(false);
		driver.waitFor(() -> board.getSelectedCells().size() == 1);
		driver.controller.pause().resume();
		// The device turns its second card on its own thread, after resume has returned.
		assertEquals(1, board.getSelectedCells().size());

		driver.waitFor(() -> board.getCurrentPlayer() == 1 && "RUNNING".equals(driver.state()) && !deviceMoving());
		// One move ended the turn: no card is left face up beside the pairs.
		int exposed = 0;
		for (Cell cell : board.getCells()) {
			exposed += cell.isExposed() ? 1 : 0;
		}
		assertEquals(board.getRevealedCells(), exposed);
		assertTrue(board.getSelectedCells().isEmpty());
	}
}
