/*
 * Runs the untimed-mode game screen: it reads the theme from the intent, builds the Board once the
 * window first gains focus and hands it to the Panel, which reports start, scoring and end through
 * the GameStatusListener callbacks. A self-rescheduling runnable counts elapsed seconds on
 * mTimeHandler. It is started by onGameStart, stopped on pause, back and game end, and restarted
 * in onResume only when resumeFlag is set. When the game ends, the score, time and level are
 * checked against stored records and the result screen opens with GAME_MODE 2.
 */
package com.obvivo.memory.island.screen;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.Panel;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

public class RelaxedActivity extends AdsActivity implements View.OnClickListener,Panel.GameStatusListener{
	Bundle extras;
	private Handler mTimeHandler = new Handler();
	private Board mGameBoard;
	private Panel gamePanel;
	private TextView mTxvBeatTime,mTxvScore,mTxvLevel;
	/**
	 * Set whenever the timer is stopped by pause or back, so onResume restarts the panel and timer
	 * only after such a stop, not on the first resume before the game has begun.
	 */
	private boolean resumeFlag = false;
	/**
	 * Whole seconds elapsed; shown in mTxvBeatTime and sent as the time to the result screen.
	 */
	private int mTimeTook = 0;
	private int themeId = 0;
	/**
	 * Guards onWindowFocusChanged so the board is built only on the first focus gain, not each
	 * time focus returns.
	 */
	private boolean isFirstLoad = false;
	
	/**
	 * Adds one second, updates the label and posts itself again after 1000 ms, so the count keeps
	 * running until removeCallbacks is called.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		
		public void run() {
			mTimeTook++;
			mTxvBeatTime.setText(String.valueOf(mTimeTook));
			mTimeHandler.postDelayed(this, 1000);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isFirstLoad = true;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		extras = getIntent().getExtras();
		// getExtras() must be non-null here, so this screen has to be started with THEME_ID set.
		themeId = extras.getInt("THEME_ID");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
		setContentView(R.layout.time_challenge);
		super.onCreate(savedInstanceState);
		mTxvBeatTime = (TextView)findViewById(R.id.txv_beat_time);
		mTxvBeatTime.setText(String.valueOf(mTimeTook));
		mTxvScore = (TextView)findViewById(R.id.txv_score);
		mTxvLevel =(TextView)findViewById(R.id.txv_level);
		ImageButton btnPause = (ImageButton)findViewById(R.id.ibt_pause);
		btnPause.setOnClickListener(this);
		gamePanel = (Panel)findViewById(R.id.game_panel);
	}

	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The board is built here rather than in onCreate because measured view heights are only
		// known after the first layout pass. The measured heights of the top score panel and the
		// inherited adLayout are passed to it as offsets.
		if (isFirstLoad) {
			isFirstLoad = false;
			LinearLayout topScorePanel = (LinearLayout)findViewById(R.id.top_score_panel);
			DisplayMetrics outMetrics = new DisplayMetrics ();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int screenWidth = outMetrics.widthPixels;
			int screenHeight = outMetrics.heightPixels;
			mGameBoard = new Board(themeId,true,this,screenWidth,screenHeight);
			// Starts at the stored next level, which is 1 on the first run; updateScore raises it
			// after each finished game.
			mGameBoard.setGameLevel(LocalPreferenceManager.getInt("R_CURRENT_LEVEL", 1));
			mGameBoard.setOffset(topScorePanel.getMeasuredHeight(), adLayout.getMeasuredHeight());
			mGameBoard.initBoard();	
			mTxvLevel.setText("Level "+ mGameBoard.getGameLevel());
			gamePanel.startGame(mGameBoard);

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is a string, so it is parsed. On platforms older than ECLAIR_MR1, the
		// back key is routed to onBackPressed by hand.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR_MR1 
	            && keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        onBackPressed();
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed(){
		// Back opens the menu instead of finishing, and resumeFlag makes a later return to this
		// screen restart the panel and timer.
		resumeFlag = true;
		showAccessMain();
		mTimeHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	private void showAccessMain(){
		try{
			Intent intent = new Intent(RelaxedActivity.this,AccessMainMenuActivity.class);
			intent.putExtra("GAME_MODE", 2);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	
	
	@Override
    protected void onResume() {
        super.onResume();
        if(resumeFlag){
        	gamePanel.resumeGame();
        	mTimeHandler.postDelayed(mUpdateTimeTask, 1000);
            resumeFlag = false;
        }
    }

    @Override
    protected void onPause() {
        // Runs whenever another activity covers this one, including the menu and result screens,
        // so the timer stops there too.
        super.onPause();
        gamePanel.pauseGame();
        mTimeHandler.removeCallbacks(mUpdateTimeTask);
        resumeFlag = true;
    }
    
    @Override
    public void onDevicePlaying(boolean screenState) {
    }
    
    /**
     * updateScore runs first because it stores records and the next level and returns the
     * per-record flags. The level read afterwards is still the one just played, since only the
     * stored preference changes.
     */
    private void showWinner(){
    	try{
    		final int[] isRecord = updateScore();
    		// Order is score, seconds, level; ShowWinnerActivity reads SCORE by these indices.
    		final int[] score={mGameBoard.getFinalScore(),mTimeTook,mGameBoard.getGameLevel()};
    		Intent intent = new Intent(RelaxedActivity.this,ShowWinnerActivity.class);
    		// WINNER 2 together with GAME_MODE 2 selects the score layout on the result screen.
    		intent.putExtra("WINNER", 2);
    		intent.putExtra("RECORD", isRecord);
			intent.putExtra("SCORE", score);
			intent.putExtra("GAME_MODE", 2);
    		startActivity(intent);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Records keep the higher score, the lower time and the higher level. The defaults make a
     * first finished game set every record: any score beats Integer.MIN_VALUE, any time under 999
     * beats the stored time, and any level above 0 beats the stored level. Example: a first game
     * at level 1 with 700 points in 45 s returns {1,1,1} and stores 2 as the next level.
     */
    public int[] updateScore(){
    	int[] isRecord = {0,0,0};
    	try{
			// The next level is saved before the records are checked, so it is kept even if a
			// later step throws; flags set before a throw are still returned.
			LocalPreferenceManager.setInt("R_CURRENT_LEVEL",mGameBoard.getGameLevel()+1);
    		int recordScore = LocalPreferenceManager.getInt("R_SCORE", Integer.MIN_VALUE);
    		int recordTime =LocalPreferenceManager.getInt("R_TIME", 999);
    		int recordLevel =LocalPreferenceManager.getInt("R_LEVEL", 0);
    		if(mGameBoard.getFinalScore() > recordScore){
    			LocalPreferenceManager.setInt("R_SCORE", mGameBoard.getFinalScore());
    			isRecord[0] = 1;
    		}
    		if (mTimeTook < recordTime) {
    			LocalPreferenceManager.setInt("R_TIME", mTimeTook);
    			isRecord[1] = 1;
    		}
    		if (mGameBoard.getGameLevel() > recordLevel) {
    			LocalPreferenceManager.setInt("R_LEVEL", mGameBoard.getGameLevel());
    			isRecord[2] = 1;
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	return isRecord;
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	try{
    		// The board exists only after the first focus gain, so an activity closed before that
    		// has no bitmaps to release.
    		if(mGameBoard != null){
    			// release all bitmaps
        		if(mGameBoard.getDefaultCellImg() != null){
        			mGameBoard.getDefaultCellImg().recycle();
        		}
        		if (mGameBoard.getBitmapBg() != null) {
        			mGameBoard.getBitmapBg().recycle();
				}
        		// Each cell's graphic bitmap is recycled as well, skipping cells whose bitmap is
        		// null.
        		for (Cell cell : mGameBoard.getCells()) {
        			if (cell.getGraphic().getBitmap() != null) {
        				cell.getGraphic().getBitmap().recycle();
        			}
        		}
        		
    		}
    		System.gc();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

	public void onClick(View v) {
		switch (v.getId()) {
			// Pause opens the menu; the timer and panel are stopped by the onPause that follows as
			// the menu covers this screen.
			case R.id.ibt_pause:
				showAccessMain();
				break;
		}
	}



	@Override
	public void onGameEnd() {
		// The elapsed time stops counting. The Handler is created inside the UI-thread runnable,
		// so it posts to the main looper. The result screen opens 500 ms after the game ends.
		mTimeHandler.removeCallbacks(mUpdateTimeTask);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						showWinner();
					}
				};
				handler.postDelayed(r, 500);
				
			}
		});
	}



	@Override
	public void onGameStart() {
		// The first tick lands one second after the panel reports the start.
		mTimeHandler.postDelayed(mUpdateTimeTask, 1000);
	}



	@Override
	public void onUpdateScore(boolean plusScore) {
		// A match adds the per-match value to the total, the value its popup shows, and raises it
		// by 100, so streaks grow. After a miss the value is 300 and the total drops by 50; the
		// next match then adds 300, and the one after adds 400.
		if (plusScore) {
			mGameBoard.setFinalScore(mGameBoard.getFinalScore()+mGameBoard.getScore());
			mGameBoard.setScore(mGameBoard.getScore()+100);
		}else{
			mGameBoard.setScore(300);
			mGameBoard.setFinalScore(mGameBoard.getFinalScore()-50);
		}
		mTxvScore.setText(String.valueOf(mGameBoard.getFinalScore()));
	}

	
    

}
