package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.Panel;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays a game screen as the display and the player would: it creates the surface, gives the
 * window focus, draws the frames and taps the cards.
 */
class GameDriver<T extends Activity> {
	final ActivityController<T> controller;
	final T activity;
	final Panel panel;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	GameDriver(Class<T> screen, Intent intent) {
		controller = Robolectric.buildActivity(screen, intent).setup();
		activity = controller.get();
		panel = (Panel) activity.findViewById(R.id.game_panel);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(panel).getFakeSurfaceHolder();
		panel.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, panel.getWidth(), panel.getHeight());
		controller.windowFocusChanged(true);
		waitFor(() -> "RUNNING".equals(state()));
	}

	/** What the theme selector starts for the mode when the given theme is chosen. */
	static Intent chosen(int mode, int themeView) {
		ThemeSelectorActivity selector = ThemeSelectorTest.open(mode);
		selector.findViewById(themeView).performClick();
		return shadowOf(selector).getNextStartedActivity();
	}

	/** Draws frames and runs the main looper's due work until the condition holds. */
	void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			panel.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The screen the game opened next, which must be the result screen. */
	Intent resultScreen() {
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowWinnerActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	String state() {
		try {
			java.lang.reflect.Field f = Panel.class.getDeclaredField("_mGameState");
			f.setAccessible(true);
			return String.valueOf(f.get(panel));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	Board board() {
		try {
			java.lang.reflect.Field f = activity.getClass().getDeclaredField("mGameBoard");
			f.setAccessible(true);
			return (Board) f.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void tap(Cell cell) {
		float x = cell.getGraphic().getCoordinates().getX() + 10;
		float y = cell.getGraphic().getCoordinates().getY() + 10;
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		panel.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The first face-down card and a face-down card that matches it, or does not when match is false. */
	Cell[] twoCards(boolean match) {
		for (Cell first : board().getCells()) {
			for (Cell second : board().getCells()) {
				if (first != second && !first.isExposed() && !second.isExposed()
						&& first.getCellImg().equals(second.getCellImg()) == match) {
					return new Cell[] { first, second };
				}
			}
		}
		return null;
	}

	/** Turns two cards; a miss waits until they are face down again. */
	Cell[] play(boolean match) {
		Cell[] cards = twoCards(match);
		tap(cards[0]);
		tap(cards[1]);
		if (!match) {
			waitFor(() -> !cards[0].isExposed() && !cards[1].isExposed());
		}
		return cards;
	}
}
