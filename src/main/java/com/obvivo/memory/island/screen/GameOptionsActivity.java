/*
 * Options screen that reads and writes game settings through LocalPreferenceManager. onCreate
 * binds the sound checkbox and two buttons to one click handler and shows the stored sound
 * setting. Clicks toggle SOUND_ON, reset the stored level, score and time values, or close the
 * screen.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

public class GameOptionsActivity extends Activity implements View.OnClickListener {

	private CheckBox mGameSound;
	private ImageButton mResetScore;
	private ImageButton mBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which the platform otherwise
		// rejects with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.options);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Instantiate the views
		mGameSound = (CheckBox) findViewById(R.id.chk_game_sounds);
		mResetScore = (ImageButton) findViewById(R.id.ibt_reset_score);
		mBack = (ImageButton) findViewById(R.id.ibt_back);
		
		// Add listeners
		mGameSound.setOnClickListener(this);
		mResetScore.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		// An unset SOUND_ON counts as on.
		boolean soundOn = LocalPreferenceManager.getBoolean("SOUND_ON", true);
		mGameSound.setChecked(soundOn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_reset_score:
			resetScores();
			break;
		case R.id.chk_game_sounds:
			// The CheckBox has already toggled when its click listener runs, so isChecked gives
			// the new state.
			LocalPreferenceManager.setBoolean("SOUND_ON", mGameSound.isChecked());
			break;
		case R.id.ibt_back:
			finish();
			break;
		}
	}

	/**
	 * Reset the player scores to the default levels
	 */
	private void resetScores() {
		// Both the R_ and T_ sets get the same values: current level 1, score Integer.MIN_VALUE,
		// time 999 and level 0. An exception stops the remaining writes, keeps the earlier ones
		// and leaves the screen open.
		try {
			LocalPreferenceManager.setInt("R_CURRENT_LEVEL", 1);
			LocalPreferenceManager.setInt("R_SCORE", Integer.MIN_VALUE);
			LocalPreferenceManager.setInt("R_TIME", 999);
			LocalPreferenceManager.setInt("R_LEVEL", 0);
			LocalPreferenceManager.setInt("T_CURRENT_LEVEL", 1);
			LocalPreferenceManager.setInt("T_SCORE", Integer.MIN_VALUE);
			LocalPreferenceManager.setInt("T_TIME", 999);
			LocalPreferenceManager.setInt("T_LEVEL", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
