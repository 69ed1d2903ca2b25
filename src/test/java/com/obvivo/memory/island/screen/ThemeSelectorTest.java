/*
 * open starts the theme selector for a game mode. One test checks, for modes 1 to 4, the mode's
 * strip drawable and that each of the eight theme images starts that mode's game with THEME_ID 1
 * to 8. The other checks that the back button finishes the selector.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvivo.kids.game.memory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {

	static ThemeSelectorActivity open(int mode) {
		return Robolectric.buildActivity(ThemeSelectorActivity.class,
				new Intent().putExtra("GAME_MODE", mode)).setup().get();
	}

	@Test
	public void themesOpenTheGameOfTheModeWithTheirThemeId() {
		// Both arrays are indexed by mode - 1, so mode 3, for example, expects
		// time_challenge_strip and SetTimeActivity.
		Class<?>[] screens = { HeadToHeadActivity.class, RelaxedActivity.class, SetTimeActivity.class,
				VsDeviceActivity.class };
		int[] strips = { R.drawable.head_to_head_strip, R.drawable.relaxed_strip,
				R.drawable.time_challenge_strip, R.drawable.theme_strip };
		int[] themes = { R.id.imv_theme_001, R.id.imv_theme_002, R.id.imv_theme_003, R.id.imv_theme_004,
				R.id.imv_theme_005, R.id.imv_theme_006, R.id.imv_theme_007, R.id.imv_theme_008 };
		for (int mode = 1; mode <= 4; mode++) {
			ThemeSelectorActivity selector = open(mode);
			assertEquals(strips[mode - 1],
					shadowOf(selector.findViewById(R.id.imv_game_mode).getBackground()).getCreatedFromResId());
			// The same selector is clicked eight times, and each getNextStartedActivity takes the
			// intent from the click just made.
			for (int theme = 1; theme <= 8; theme++) {
				selector.findViewById(themes[theme - 1]).performClick();
				Intent next = shadowOf(selector).getNextStartedActivity();
				assertEquals(screens[mode - 1].getName(), next.getComponent().getClassName());
				assertEquals(theme, next.getIntExtra("THEME_ID", 0));
			}
		}
	}

	@Test
	public void backClosesTheSelector() {
		ThemeSelectorActivity selector = open(2);
		selector.findViewById(R.id.ibt_back).performClick();
		// isFinishing being true shows that the back click called finish on the selector.
		assertTrue(selector.isFinishing());
	}
}
