/*
 * Two-player screen built on AdsActivity that hosts a Panel playing a Board and shows each
 * player's score and stored win count. The Board is created on the first window-focus change,
 * after layout, so it can use measured view heights and the positions of the score views. Panel
 * then reports back through the GameStatusListener methods. At game end updateWins bumps PLAY1_WIN
 * or PLAY2_WIN and ShowWinnerActivity is opened. resumeFlag pairs onPause or a back press with the
 * next onResume, and onDestroy recycles the board's bitmaps.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.Memory;
import com.obvivo.memory.island.Panel;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

public class HeadToHeadActivity extends AdsActivity implements View.OnClickListener,
		Panel.GameStatusListener {

	/**
	 * This instance's own board. onDestroy recycles its bitmaps, so no other instance's board is
	 * touched.
	 */
	private Board mGameBoard;
	Animation fadeIn;
	private TextView player1Score;
	private TextView player2Score;
	private TextView player1Wins;
	private TextView player2Wins;
	private Panel gamePanel;
	private boolean resumeFlag = false;
	private boolean isFirstLoad = false;
	private int themeId;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Makes onWindowFocusChanged build the board once, on its first call.
		isFirstLoad = true;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		extras = this.getIntent().getExtras();
		if (extras != null) {
			themeId = extras.getInt("THEME_ID");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is set before super.onCreate because AdsActivity looks up adLayout in it.
		setContentView(R.layout.head_to_head);
		super.onCreate(savedInstanceState);
		if (Memory.TYPE == Memory.APP_TYPE.PRO) {
			adLayout.setVisibility(View.GONE);
		}
		player1Score = (TextView) findViewById(R.id.txv_player1_score);
		player2Score = (TextView) findViewById(R.id.txv_player2_score);

		player1Wins = (TextView) findViewById(R.id.txv_player1_wins);
		player2Wins = (TextView) findViewById(R.id.txv_player2_wins);
		player1Wins.setText(String.valueOf(LocalPreferenceManager.getInt(
				"PLAY1_WIN", 0)));
		player2Wins.setText(String.valueOf(LocalPreferenceManager.getInt(
				"PLAY2_WIN", 0)));

		ImageButton btnPause = (ImageButton) findViewById(R.id.ibt_pause);
		btnPause.setOnClickListener(this);
		gamePanel = (Panel) findViewById(R.id.game_panel);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on the first focus change only; during onCreate the views have not been measured
		// yet, so their heights would read 0.
		if (isFirstLoad) {
			isFirstLoad = false;
			LinearLayout topScorePanel = (LinearLayout) findViewById(R.id.top_score_panel);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;

			mGameBoard = new Board(themeId, true, this, screenWidth,
					screenHeight);
			mGameBoard.setGameMode(1);
			// Passes the measured heights of the top score panel and the ad strip.
			mGameBoard.setOffset(topScorePanel.getMeasuredHeight(),
					adLayout.getMeasuredHeight());
			setTurnImages();

			int[] p1Location = new int[2];
			player1Score.getLocationInWindow(p1Location);
			// Moves each point from the view's top to 2 pixels above its bottom edge: a view at
			// y=40 that is 60 high gives y=98.
			p1Location[1] += player1Score.getHeight() - 2;
			int[] p2Location = new int[2];
			player2Score.getLocationInWindow(p2Location);
			p2Location[1] += player2Score.getHeight() - 2;

			mGameBoard.setP1Loc(p1Location);
			mGameBoard.setP2Loc(p2Location);
			// initBoard runs after the sizes, offsets and score points are set and before the
			// Panel starts the game with this board.
			mGameBoard.initBoard();

			gamePanel.startGame(mGameBoard);

		}

	}


	/**
	 * The method to show the winner of the game
	 */
	private void showWinner() {
		try {
			int winner = updateWins();
			Intent i = new Intent(HeadToHeadActivity.this,
					ShowWinnerActivity.class);
			i.putExtra("WINNER", winner);
			i.putExtra("GAME_MODE", 1);
			startActivity(i);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Method to update the current turn status image
	 */
	private void setTurnImages() {
		try {
			fadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.fade_in);

			// Player 1 or 2 gets its turn image and the other player gets the no-turn image; any
			// other value leaves both backgrounds as they were.
			switch (mGameBoard.getCurrentPlayer()) {
			case 1:
				player1Score.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player1));
				player2Score.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player2_noturn));
				break;
			case 2:
				player2Score.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player2));
				player1Score.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player1_noturn));

				break;
			default:
				break;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumeFlag is false on the first onResume after onCreate, so resumeGame is only called
		// after onPause or a back press has set it.
		if (resumeFlag) {			
			gamePanel.resumeGame();
			resumeFlag =false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		gamePanel.pauseGame(); // pause game when Activity pauses
		resumeFlag =true;
	}

	/**
	 * The method to update the wins of the current played game set
	 */
	public int updateWins() {
		int retVal = 0;
		try {
			int player1Win = LocalPreferenceManager.getInt(
					"PLAY1_WIN", 0);
			int player2Win = LocalPreferenceManager.getInt(
					"PLAY2_WIN", 0);
			// A higher score adds one win to that player and returns 1 or 2; a tie adds one to
			// both and returns 0. For scores 5 and 3 with PLAY1_WIN at 2, it stores 3 and returns
			// 1. If an exception is thrown before retVal is set, 0 is returned.
			if (mGameBoard.getPlayer1Score() > mGameBoard.getPlayer2Score()) {
				player1Win++;
				LocalPreferenceManager.setInt("PLAY1_WIN",
						player1Win);
				retVal = 1;
			} else if (mGameBoard.getPlayer2Score() > mGameBoard
					.getPlayer1Score()) {
				player2Win++;
				LocalPreferenceManager.setInt("PLAY2_WIN",
						player2Win);
				retVal = 2;
			} else if (mGameBoard.getPlayer2Score() == mGameBoard
					.getPlayer1Score()) {
				player1Win++;
				LocalPreferenceManager.setInt("PLAY1_WIN",
						player1Win);
				player2Win++;
				LocalPreferenceManager.setInt("PLAY2_WIN",
						player2Win);
				retVal = 0;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retVal;
	}

	/**
	 * The key down listener for the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is a string, so it is parsed. On levels below 7 the first back press
		// is routed to onBackPressed here, and the key still goes on to super.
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
		// Marks the game for resuming when this screen comes back from the menu, instead of
		// finishing the activity.
		resumeFlag=true;
		showAccessMain();

	}

	/**
	 * The method to bring up the access menu with the menu options
	 */
	private void showAccessMain() {
		try {
			Intent i = new Intent(HeadToHeadActivity.this,
					AccessMainMenuActivity.class);
			startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. Recycled bitmaps cannot be drawn again, so this board is
		// unusable afterwards.
		try {
			// mGameBoard is null if the window never got focus, and then only System.gc runs.
			if (mGameBoard != null) {
				if(mGameBoard.getDefaultCellImg() != null) {
					mGameBoard.getDefaultCellImg().recycle();
				}
				if(mGameBoard.getBitmapBg() != null) {
					mGameBoard.getBitmapBg().recycle();
				}
				for (Cell c : mGameBoard.getCells()) {
					if(c.getGraphic().getBitmap() != null) {
						c.getGraphic().getBitmap().recycle();
					}
				}
			}
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_pause:
			showAccessMain();
			break;
		default:
			break;
		}

	}

	@Override
	public void onGameEnd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Handler is created inside the UI-thread runnable, so it posts to the main
				// looper, where showWinner runs 500 ms later.
				final Handler delayHandler = new Handler();
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showWinner();
					}

				}, 500);
			}
		});

	}

	@Override
	public void onGameStart() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setTurnImages();
			}
		});
	}

	@Override
	public void onUpdateScore(boolean isScoreRequest) {
		// true refreshes both score texts from the board; false only redraws the turn images.
		if(isScoreRequest) {
			player1Score.setText(String.valueOf(mGameBoard.getPlayer1Score()));
			player2Score.setText(String.valueOf(mGameBoard.getPlayer2Score()));
		} else {
			setTurnImages();
		}
	}

	@Override
	public void onDevicePlaying(final boolean shouldComputerPlay) {
		//Not implemented here
	}
}
