/*
 * Checks how the ad strip at the bottom of a game screen depends on Memory.TYPE. In LITE, a
 * 50-pixel AdView sits inside a ViewFlipper in adLayout and the board is laid out above it; in
 * PRO, the strip is hidden and left empty.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;
import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.Memory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Test
	public void liteShowsTheBannerBelowTheBoard() {
		GameDriver<TimeChallengeActivity> driver = new GameDriver<>(TimeChallengeActivity.class,
				TimeChallengeTest.timeChallenge(60));
		LinearLayout adLayout = (LinearLayout) driver.activity.findViewById(R.id.adLayout);
		View banner = ((ViewFlipper) adLayout.getChildAt(0)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertEquals(50, banner.getHeight());
		// The board's bottom offset equals the banner height. Every cell's bottom edge, its top y
		// plus its bitmap height, must stay above the strip.
		assertEquals(50, driver.board().getBottomOffset());
		for (Cell cell : driver.board().getCells()) {
			float bottom = cell.getGraphic().getCoordinates().getY() + cell.getGraphic().getBitmap().getHeight();
			assertTrue(bottom <= driver.panel.getHeight() - adLayout.getHeight());
		}
	}

	@Test
	public void proHidesTheAdStrip() {
		// TYPE is a static shared by every test in the process, so the finally block puts LITE
		// back even when an assertion fails.
		Memory.TYPE = Memory.APP_TYPE.PRO;
		try {
			HeadToHeadActivity game = Robolectric.buildActivity(HeadToHeadActivity.class,
					new Intent().putExtra("THEME_ID", 1)).setup().get();
			LinearLayout adLayout = (LinearLayout) game.findViewById(R.id.adLayout);
			assertEquals(View.GONE, adLayout.getVisibility());
			assertEquals(0, adLayout.getChildCount());
		} finally {
			Memory.TYPE = Memory.APP_TYPE.LITE;
		}
	}
}
