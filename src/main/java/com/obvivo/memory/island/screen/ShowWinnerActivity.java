/*
 * Shows the end-of-game screen, with the extras choosing the layout. The timed or untimed modes (3
 * or 2) with WINNER 2 get the score layout, filled from SCORE, with a badge shown for each RECORD
 * flag equal to 1. Every other case gets the win layout, whose background setWinner picks from
 * mode and winner. Both layouts must hold lyr_winner, ibt_menu and ibt_play_again, since these are
 * looked up and given listeners either way. Menu and back return to the main screen, and play
 * again returns to theme selection in the same mode.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;

public class ShowWinnerActivity extends Activity implements View.OnClickListener{
	LinearLayout layWin;
	ImageButton btnMainMenu;
	ImageButton btnPlayAgain;
	private Bundle extras;
	int mWinner;
	/**
	 * Without extras, mode and winner stay 0, which selects the win layout with no background set.
	 */
	int mGameMode = 0;
	int[] isRecord;
	int[] mScore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// get extras
		extras = getIntent().getExtras();
		if (extras != null) {
			mWinner = extras.getInt("WINNER");
			mGameMode = extras.getInt("GAME_MODE");
			isRecord = extras.getIntArray("RECORD");
			mScore = extras.getIntArray("SCORE");
		}
		// check game mode
		if ((mGameMode == 3 || mGameMode == 2) && mWinner == 2) {
			setContentView(R.layout.score);
			TextView txtScore = (TextView)findViewById(R.id.txv_score);
			TextView txtTime = (TextView)findViewById(R.id.txv_time);
			TextView txvLevel = (TextView)findViewById(R.id.txv_level);
			txtScore.setText(String.valueOf(mScore[0]));
			txtTime.setText(String.valueOf(mScore[1]));
			txvLevel.setText(String.valueOf(mScore[2]));
			ImageView imvHigh = (ImageView)findViewById(R.id.imv_high_score);
			ImageView imvTime = (ImageView)findViewById(R.id.imv_record_time);
			ImageView imvLevel = (ImageView)findViewById(R.id.imv_record_level);
			if(isRecord[0] == 1){
				imvHigh.setVisibility(View.VISIBLE);
			}
			if(isRecord[1] == 1){
				imvTime.setVisibility(View.VISIBLE);
			}
			if(isRecord[2] == 1){
				imvLevel.setVisibility(View.VISIBLE);
			}
			
		}else{
			setContentView(R.layout.win);
		}
		layWin = (LinearLayout)findViewById(R.id.lyr_winner);
		setWinner(mWinner);
		btnMainMenu = (ImageButton)findViewById(R.id.ibt_menu);
		btnPlayAgain = (ImageButton)findViewById(R.id.ibt_play_again);
		btnMainMenu.setOnClickListener(this);
		btnPlayAgain.setOnClickListener(this);
	}
	
	/**
	 * Mode 1 maps winners 0, 1 and 2 to draw, player 1 and player 2, and mode 4 maps them to draw,
	 * player and computer. Mode 3 sets the game-over image only for winner 1. Example: mode 4 with
	 * winner 2 shows computer_win. Mode 2 and any unlisted pair leave the background unchanged.
	 */
	private void setWinner(int winner){
		try{
			switch (mGameMode) {
			case 1:
				switch (winner) {
					case 0:
						layWin.setBackgroundResource(R.drawable.draw_match);
						break;
					case 1:
						layWin.setBackgroundResource(R.drawable.player1_win);
						break;
					case 2:
						layWin.setBackgroundResource(R.drawable.player2_win);
						break;
				}
				break;
			case 4:
				switch (winner) {
					case 0:
						layWin.setBackgroundResource(R.drawable.draw_match);
						break;
					case 1:
						layWin.setBackgroundResource(R.drawable.player_win);
						break;
					case 2:
						layWin.setBackgroundResource(R.drawable.computer_win);
						break;
				}
				break;
			case 3:
				switch (winner) {
				case 1:
					layWin.setBackgroundResource(R.drawable.game_over);
					break;
				}
				break;
				
	
			default:
				break;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	
	}
	
	private void showMainMenu(){
		try{
			Intent intent = new Intent(ShowWinnerActivity.this,MemoryIslandMain.class);
			// CLEAR_TOP reuses a main screen already in the task and closes the screens above it,
			// such as the game and this one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void showThemes(){
		try{
			Intent intent = new Intent(ShowWinnerActivity.this,ThemeSelectorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passing the mode on makes the theme selector start the same kind of game again.
			intent.putExtra("GAME_MODE", mGameMode);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ibt_menu:
				showMainMenu();
				break;
			case R.id.ibt_play_again:
				showThemes();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The version string is parsed for the comparison. Before ECLAIR_MR1, the back key is sent
		// to onBackPressed by hand.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR_MR1 
	            && keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        onBackPressed();
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed(){
		showMainMenu();
	}

}
