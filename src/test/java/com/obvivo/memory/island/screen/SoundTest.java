/*
 * Checks that game sounds follow the sound option in the options screen. sounds reads
 * SoundManager's static SoundPool through its shadow, which records played resource ids. With the
 * option in its starting state, a head-to-head play plays pop and ptwiiing, and the relaxed button
 * plays zoop. After one click on the checkbox, the same actions play none of them.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * The field is private and static, so reflection opens it and get takes null. A lookup failure
	 * becomes an AssertionError so that the test fails outright.
	 */
	static ShadowSoundPool sounds() {
		try {
			java.lang.reflect.Field pool = SoundManager.class.getDeclaredField("soundPool");
			pool.setAccessible(true);
			return shadowOf((SoundPool) pool.get(null));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void flipPairAndClickSoundsFollowTheSoundOption() throws InterruptedException {
		GameDriver<HeadToHeadActivity> driver = new GameDriver<>(HeadToHeadActivity.class,
				new Intent().putExtra("THEME_ID", 6));
		driver.play(true);
		// The flip sounds are polled for through waitFor rather than asserted straight after play.
		driver.waitFor(() -> sounds().wasResourcePlayed(R.raw.pop) && sounds().wasResourcePlayed(R.raw.ptwiiing));
		MemoryIslandMain main = Robolectric.setupActivity(MemoryIslandMain.class);
		main.findViewById(R.id.btn_relaxed).performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.zoop));

		GameOptionsActivity options = Robolectric.setupActivity(GameOptionsActivity.class);
		// One click toggles the option away from the state in which the sounds above were heard.
		options.findViewById(R.id.chk_game_sounds).performClick();
		// Clearing the record here means the assertFalse checks see only what plays after the
		// toggle.
		sounds().clearPlayed();
		driver.play(true);
		main.findViewById(R.id.btn_relaxed).performClick();
		ThemeSelectorTest.open(1).findViewById(R.id.ibt_back).performClick();
		// The 300 ms sleep gives any late sound time to be recorded before its absence is
		// asserted.
		Thread.sleep(300);
		assertFalse(sounds().wasResourcePlayed(R.raw.pop));
		assertFalse(sounds().wasResourcePlayed(R.raw.ptwiiing));
		assertFalse(sounds().wasResourcePlayed(R.raw.zoop));
	}
}
