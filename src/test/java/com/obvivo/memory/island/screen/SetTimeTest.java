/*
 * Checks the time-setting screen reached from the mode 3 theme choice. The plus and minus buttons
 * step the field by one, and go starts TimeChallengeActivity with the chosen theme and the field's
 * value as BEAT_TIME. An empty field gives 1.
 */
package com.obvivo.memory.island.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obvivo.kids.game.memory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetTimeTest {

	@Test
	public void plusMinusAndTypedTimeGoToTheTimeChallenge() {
		SetTimeActivity setTime = Robolectric.buildActivity(SetTimeActivity.class,
				GameDriver.chosen(3, R.id.imv_theme_006)).setup().get();
		EditText time = (EditText) setTime.findViewById(R.id.txt_time);
		// The start value is read from the field rather than fixed, so the test holds for any
		// default; plus, plus, minus leaves start + 1.
		int start = Integer.parseInt(time.getText().toString());
		setTime.findViewById(R.id.ibt_plus).performClick();
		setTime.findViewById(R.id.ibt_plus).performClick();
		setTime.findViewById(R.id.ibt_minus).performClick();
		assertEquals(String.valueOf(start + 1), time.getText().toString());

		setTime.findViewById(R.id.ibt_go).performClick();
		Intent next = shadowOf(setTime).getNextStartedActivity();
		assertEquals(TimeChallengeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, next.getIntExtra("THEME_ID", 0));
		assertEquals(start + 1, next.getIntExtra("BEAT_TIME", 0));

		// A typed value is used as it stands when go is pressed.
		time.setText("45");
		setTime.findViewById(R.id.ibt_go).performClick();
		assertEquals(45, shadowOf(setTime).getNextStartedActivity().getIntExtra("BEAT_TIME", 0));
	}

	@Test
	public void anEmptyFieldMeansOneSecond() {
		SetTimeActivity setTime = Robolectric.setupActivity(SetTimeActivity.class);
		((EditText) setTime.findViewById(R.id.txt_time)).setText("");
		setTime.findViewById(R.id.ibt_go).performClick();
		assertEquals(1, shadowOf(setTime).getNextStartedActivity().getIntExtra("BEAT_TIME", 0));
	}
}
