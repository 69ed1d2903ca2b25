/*
 * Main menu screen that plays a sound on each button press and sends the four game buttons to
 * ThemeSelectorActivity with GAME_MODE 1 to 4. The other buttons open the options screen, an email
 * chooser or the app's store page. resetScore clears the stored win counters and current levels in
 * both onCreate and onResume, so every return to this menu starts them afresh. Back closes the
 * activity.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;
import com.obvivo.memory.island.utils.SoundManager;

public class MemoryIslandMain extends Activity implements View.OnClickListener {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);       
        // requestWindowFeature must come before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

            
        LinearLayout panel = (LinearLayout) findViewById(R.id.LinearLayout01);
        Animation hyperspaceJumpAnimation = 
            AnimationUtils.loadAnimation(this, R.anim.menu);
        // A delay of 0.25 starts each child of the panel a quarter of the animation's duration
        // after the one before it; a 400 ms animation would start them 100 ms apart.
        LayoutAnimationController controller =
        	 new LayoutAnimationController(hyperspaceJumpAnimation, 0.25f);
        panel.setLayoutAnimation(controller);
                
        // Set the MAin Menu button click listeners
        ImageButton btnHead = (ImageButton) findViewById(R.id.btn_head_to_head);
        ImageButton btnRelaxed = (ImageButton) findViewById(R.id.btn_relaxed);
        ImageButton btnTime = (ImageButton) findViewById(R.id.btn_time_challenge);
        ImageButton btnOptions = (ImageButton) findViewById(R.id.btn_options);
        ImageButton btnEmail = (ImageButton) findViewById(R.id.ibt_email);
        ImageButton btnRate = (ImageButton) findViewById(R.id.ibt_rate);
        ImageButton btnVsDevice = (ImageButton) findViewById(R.id.btn_vs_device);
        btnHead.setOnClickListener(this);
        btnRelaxed.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnOptions.setOnClickListener(this);
        btnEmail.setOnClickListener(this);
		btnRate.setOnClickListener(this);
        btnVsDevice.setOnClickListener(this);
        
        // Set the logo animation
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        ImageView logoView  = (ImageView) findViewById(R.id.imv_logo);
        logoView.setAnimation(rotateAnim);
        
        resetScore();
        
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting again here also clears the counters written by the game screens, such as
		// PLAY1_WIN, once the player comes back to this menu.
		resetScore();
	}
	
	private void showThemes(int gameMode) {
		try {
			Intent i = new Intent(MemoryIslandMain.this, ThemeSelectorActivity.class);
			i.putExtra("GAME_MODE", gameMode);
			startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void showGameOptions() {
		try {
			Intent i = new Intent(MemoryIslandMain.this, GameOptionsActivity.class);
			startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		SoundManager.playSound(4, 1.0f);
		switch (view.getId()) {
		// The mode numbers 1 to 4 follow the button ids; HeadToHeadActivity tags its own results
		// with GAME_MODE 1 as well.
		case R.id.btn_head_to_head:
			showThemes(1);
			break;
		case R.id.btn_relaxed:
			showThemes(2);
			break;
		case R.id.btn_time_challenge:
			showThemes(3);
			break;
		case R.id.btn_vs_device:
			showThemes(4);
			break;
		case R.id.btn_options:
			showGameOptions();
			break;
		case R.id.ibt_email:
			sendEmail();
			break;
		case R.id.ibt_rate:
			showMarket();
			break;
			
		}

	}

	/**
	 * The key down listener for the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// SDK is parsed from its string form. Below level 7 the first back press goes to
		// onBackPressed, and the event is still passed to super.
		if (Integer.parseInt(Build.VERSION.SDK) < 7
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The back key listener for the activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * The method to open the email client to send a email to the support group.
	 */
	private void sendEmail() {
		try{
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			// The message/rfc822 type asks for apps that handle email messages; a failure to start
			// the chooser is caught and printed.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@memorygame.example"});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Memory Island Support");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				
			startActivity(Intent.createChooser(emailIntent, "Select email application."));
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Reset the score to the default levels
	 */
	private void resetScore() {
		// Only the win counters and the two current-level values are reset; stored scores, times
		// and levels keep their values.
		try {
			LocalPreferenceManager.setInt("PLAY1_WIN", 0);
			LocalPreferenceManager.setInt("PLAY2_WIN", 0);
			LocalPreferenceManager.setInt("T_CURRENT_LEVEL", 1);
			LocalPreferenceManager.setInt("R_CURRENT_LEVEL", 1);
			LocalPreferenceManager.setInt("PLAYER_WINS", 0);
			LocalPreferenceManager.setInt("COMPUTER_WINS", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	private void showMarket() {
		// Builds the store page address from this app's own package name and opens it with
		// ACTION_VIEW.
		Intent marketIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://market.android.com/details?id="
						+ getPackageName()));
		startActivity(marketIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
