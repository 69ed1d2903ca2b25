/*
 * Checks the options screen. The sound checkbox writes SOUND_ON, which a new instance of the
 * screen reads back. The reset button rewrites the current level, score, time and level keys under
 * both the R_ and T_ prefixes, and back finishes the screen.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void soundCheckBoxIsStoredAndResetClearsRecords() {
		GameOptionsActivity options = Robolectric.setupActivity(GameOptionsActivity.class);
		CheckBox sounds = (CheckBox) options.findViewById(R.id.chk_game_sounds);
		assertTrue(sounds.isChecked());
		// Unchecking stores SOUND_ON as false at once, and a freshly created screen reads the
		// stored value back as unchecked.
		sounds.performClick();
		assertFalse(LocalPreferenceManager.getBoolean("SOUND_ON", true));
		GameOptionsActivity reopened = Robolectric.setupActivity(GameOptionsActivity.class);
		assertFalse(((CheckBox) reopened.findViewById(R.id.chk_game_sounds)).isChecked());

		for (String mode : new String[] { "R_", "T_" }) {
			LocalPreferenceManager.setInt(mode + "CURRENT_LEVEL", 5);
			LocalPreferenceManager.setInt(mode + "SCORE", 4000);
			LocalPreferenceManager.setInt(mode + "TIME", 20);
			LocalPreferenceManager.setInt(mode + "LEVEL", 4);
		}
		// Reset does not remove the keys but writes start values: current level 1, score
		// Integer.MIN_VALUE, time 999 and level 0. These are values that a finished game improves
		// on when a record means a higher score, a lower time and a higher level, as RelaxedTest
		// shows.
		options.findViewById(R.id.ibt_reset_score).performClick();
		for (String mode : new String[] { "R_", "T_" }) {
			assertEquals(1, LocalPreferenceManager.getInt(mode + "CURRENT_LEVEL", 0));
			assertEquals(Integer.MIN_VALUE, LocalPreferenceManager.getInt(mode + "SCORE", 0));
			assertEquals(999, LocalPreferenceManager.getInt(mode + "TIME", 0));
			assertEquals(0, LocalPreferenceManager.getInt(mode + "LEVEL", -1));
		}
		options.findViewById(R.id.ibt_back).performClick();
		assertTrue(options.isFinishing());
	}
}
