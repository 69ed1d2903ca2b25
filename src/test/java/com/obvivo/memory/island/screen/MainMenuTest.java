package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import com.obvivo.kids.game.memory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void modeButtonsOpenTheThemeSelector() {
		MemoryIslandMain main = Robolectric.setupActivity(MemoryIslandMain.class);
		((ImageButton) main.findViewById(R.id.btn_head_to_head)).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ThemeSelectorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("GAME_MODE", 0));
		assertTrue(main.findViewById(R.id.imv_logo).getAnimation() != null);
	}
}
