/*
 * Drives the launcher menu: each of the four mode buttons opens the theme selector with GAME_MODE
 * 1 to 4, options opens GameOptionsActivity, and back finishes the menu. Resuming the menu clears
 * the per-game win counters and sets both current levels back to 1, while the stored score record
 * is kept. The support and rate buttons hand off to a mail chooser and a view intent.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void launcherMenuOpensEachModeAndOptions() {
		ActivityController<MemoryIslandMain> controller = Robolectric.buildActivity(MemoryIslandMain.class).setup();
		MemoryIslandMain main = controller.get();
		// The menu's button column and the logo both have animations set once setup has run.
		assertNotNull(((LinearLayout) main.findViewById(R.id.LinearLayout01)).getLayoutAnimation());
		assertNotNull(main.findViewById(R.id.imv_logo).getAnimation());

		int[] buttons = { R.id.btn_head_to_head, R.id.btn_relaxed, R.id.btn_time_challenge, R.id.btn_vs_device };
		// Button order matches mode numbers, so buttons[mode - 1] must start the selector with
		// that mode. getNextStartedActivity removes the intent it returns, so each pass reads only
		// the latest click.
		for (int mode = 1; mode <= 4; mode++) {
			main.findViewById(buttons[mode - 1]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(ThemeSelectorActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(mode, next.getIntExtra("GAME_MODE", 0));
		}
		main.findViewById(R.id.btn_options).performClick();
		assertEquals(GameOptionsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void everyShowingResetsWinsAndCurrentLevels() {
		ActivityController<MemoryIslandMain> controller = Robolectric.buildActivity(MemoryIslandMain.class).setup();
		String[] wins = { "PLAY1_WIN", "PLAY2_WIN", "PLAYER_WINS", "COMPUTER_WINS" };
		for (String key : wins) {
			LocalPreferenceManager.setInt(key, 5);
		}
		LocalPreferenceManager.setInt("T_CURRENT_LEVEL", 4);
		LocalPreferenceManager.setInt("R_CURRENT_LEVEL", 6);
		LocalPreferenceManager.setInt("R_SCORE", 900);
		// A pause and resume runs the menu's onResume again, which is where the reset happens.
		// R_SCORE is a record and keeps its 900.
		controller.pause().resume();
		for (String key : wins) {
			assertEquals(0, LocalPreferenceManager.getInt(key, -1));
		}
		assertEquals(1, LocalPreferenceManager.getInt("T_CURRENT_LEVEL", -1));
		assertEquals(1, LocalPreferenceManager.getInt("R_CURRENT_LEVEL", -1));
		assertEquals(900, LocalPreferenceManager.getInt("R_SCORE", -1));
	}

	@Test
	public void supportEmailAndRate() {
		MemoryIslandMain main = Robolectric.setupActivity(MemoryIslandMain.class);
		main.findViewById(R.id.ibt_email).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The send intent arrives wrapped in a chooser under EXTRA_INTENT. It is typed
		// message/rfc822, the MIME type that mail apps handle.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("support@memorygame.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		main.findViewById(R.id.ibt_rate).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://market.android.com/details?id=com.obvivo.kids.game.memory",
				rate.getDataString());
	}
}
