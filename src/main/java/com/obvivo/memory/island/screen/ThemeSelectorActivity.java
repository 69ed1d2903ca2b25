/*
 * Shows eight theme images and starts a game screen with the tapped theme's number, 1 to 8, as
 * THEME_ID. The GAME_MODE extra decides both the strip image at the top and which activity opens.
 * Mode 3 goes through SetTimeActivity first, 1 opens HeadToHeadActivity, 4 opens VsDeviceActivity
 * and 2 opens RelaxedActivity. Back closes this screen.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.SoundManager;

public class ThemeSelectorActivity extends Activity implements View.OnClickListener {
	private Bundle extras;
	ImageView modeImg;
	int mGameMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
		setContentView(R.layout.theme_selection);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ImageView t001 = (ImageView)findViewById(R.id.imv_theme_001);
		ImageView t002 = (ImageView)findViewById(R.id.imv_theme_002);
		ImageView t003 = (ImageView)findViewById(R.id.imv_theme_003);
		ImageView t004 = (ImageView)findViewById(R.id.imv_theme_004);
		ImageView t005 = (ImageView)findViewById(R.id.imv_theme_005);
		ImageView t006 = (ImageView)findViewById(R.id.imv_theme_006);
		ImageView t007 = (ImageView)findViewById(R.id.imv_theme_007);
		ImageView t008 = (ImageView)findViewById(R.id.imv_theme_008);
		ImageButton btnBack = (ImageButton)findViewById(R.id.ibt_back);
		t001.setOnClickListener(this);
		t002.setOnClickListener(this);
		t003.setOnClickListener(this);
		t004.setOnClickListener(this);
		t005.setOnClickListener(this);
		t006.setOnClickListener(this);
		t007.setOnClickListener(this);
		t008.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		extras = getIntent().getExtras();
		// getExtras() must not be null here, so this screen needs to be started with extras.
		mGameMode = extras.getInt("GAME_MODE");
		modeImg = (ImageView)findViewById(R.id.imv_game_mode);
		setModeImage();
	}
	
	private void showPlayboard(int themeId){
		try{
			Intent intent = null;
			switch (mGameMode) {
			case 3:	
				intent = new Intent(ThemeSelectorActivity.this,SetTimeActivity.class);
				break;
			case 1:
				intent = new Intent(ThemeSelectorActivity.this,HeadToHeadActivity.class);
				break;
			case 4:
				intent = new Intent(ThemeSelectorActivity.this,VsDeviceActivity.class);
				break;
			case 2:
				intent = new Intent(ThemeSelectorActivity.this,RelaxedActivity.class);
			default:
				break;
			}
			// A mode with no matching case leaves intent null, so tapping a theme then starts
			// nothing.
			if(intent != null){
				intent.putExtra("THEME_ID", themeId);
				startActivity(intent);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public void onClick(View v) {
		// The sound plays on every click, back included, before the switch runs.
		SoundManager.playSound(4, 1.0F);
		switch (v.getId()) {
			case R.id.ibt_back:
				finish();
				break;
			case R.id.imv_theme_001:
				showPlayboard(1);
				break;
			case R.id.imv_theme_002:
				showPlayboard(2);
				break;
			case R.id.imv_theme_003:
				showPlayboard(3);
				break;
			case R.id.imv_theme_004:
				showPlayboard(4);
				break;
			case R.id.imv_theme_005:
				showPlayboard(5);
				break;
			// Each image maps to its own theme number, so the order of these cases does not
			// matter.
			case R.id.imv_theme_008:
				showPlayboard(8);
				break;
			case R.id.imv_theme_006:
				showPlayboard(6);
				break;
			case R.id.imv_theme_007:
				showPlayboard(7);
				break;
				
		}
	}
	
	/**
	 * Mode 4 and any unknown mode match no case and leave the strip image unchanged.
	 */
	public void setModeImage(){
		try{
			switch (mGameMode) {
			case 3:
				modeImg.setBackgroundResource(R.drawable.time_challenge_strip);
				break;
			case 1:
				modeImg.setBackgroundResource(R.drawable.head_to_head_strip);
				break;
			case 2:
				modeImg.setBackgroundResource(R.drawable.relaxed_strip);
				break;
			default:
				break;
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
