/*
 * Drives a timed memory round: onCreate reads the theme and starting seconds from the intent
 * extras, and the first window focus builds the board once the layout has been measured, then
 * hands it to the panel. The panel reports back through the GameStatusListener callbacks:
 * onGameStart posts the first one-second tick, onUpdateScore keeps the running score, and
 * onGameEnd opens the win screen after updating the stored records. Pause, back and resume stop
 * and restart the tick around the panel's own pause state. The level to play is kept in
 * preferences under T_CURRENT_LEVEL and goes up by one on each win.
 */
package com.obvivo.memory.island.screen;

import android.content.Intent;
import android.graphics.Color;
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

/**
 * Runs a countdown round. Finishing before the clock reaches zero opens the win screen and stores
 * records, while reaching zero opens the lost screen. Each instance has its own board.
 */
public class TimeChallengeActivity extends AdsActivity implements View.OnClickListener ,Panel.GameStatusListener
{
	 /**
	  * Null until the first window focus builds it, so anything that can run earlier must check
	  * it, as onResume and onDestroy do.
	  */
	 private Board mGameBoard ;
	 Bundle extras;
	 private Panel gamePanel;
	 private TextView mTxvBeatTime;
	 private TextView mTxvScore;	
	 private TextView mTxvLevel;	
	 private Handler mTimeHandler = new Handler();
	 private boolean resumeFlag = false;
	 /**
	  * Seconds left, counted down by the tick from the BEAT_TIME extra.
	  */
	 int mBeatTime =0;
	 /**
	  * Set in onCreate and cleared by the first focus change, so the board is built once even
	  * though focus changes again after pauses and dialogs.
	  */
	 private boolean isFirstLoad=false;
	 
	 /**
	  * Starting seconds, kept fixed so that targetTime - mBeatTime gives the seconds used, e.g. 60
	  * - 18 = 42.
	  */
	 int targetTime;
	private int themeId=0;
	
	 /** Called when the activity is first created. */
		   
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		    
		    	isFirstLoad=true;
		       
		        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		       
		        extras = getIntent().getExtras();
		        themeId=extras.getInt("THEME_ID");
				mBeatTime=extras.getInt("BEAT_TIME");
				
				targetTime=mBeatTime;
		        // Window features must be requested before setContentView adds the content, or the
		        // request fails.
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		       
		        setContentView(R.layout.time_challenge);
		        
		        super.onCreate(savedInstanceState);
		     	      
		        mTxvBeatTime =(TextView) findViewById(R.id.txv_beat_time);
		        mTxvBeatTime.setText(String.valueOf(mBeatTime));
		       
		        mTxvScore=(TextView) findViewById(R.id.txv_score);
		        mTxvLevel=(TextView) findViewById(R.id.txv_level);
		        
		        ImageButton btnPause=(ImageButton)findViewById(R.id.ibt_pause);
		        
		        btnPause.setOnClickListener(this);
		       
		        gamePanel=(Panel)findViewById(R.id.game_panel);
		      		      
		    }
	
		    @Override
		    public void onWindowFocusChanged (boolean hasFocus)
		    {
		    	super.onWindowFocusChanged(hasFocus);
		    	if(isFirstLoad)
		    	{
		    		  isFirstLoad=false;
	               LinearLayout topScorePanel=(LinearLayout)findViewById(R.id.top_score_panel);
		           
				   DisplayMetrics metrics = new DisplayMetrics();

			       getWindowManager().getDefaultDisplay().getMetrics(metrics);
		           
		           int screenWidth=metrics.widthPixels;
		           int screenHeight=metrics.heightPixels;
		         				        
		           mGameBoard= new Board(themeId,true,this,screenWidth,screenHeight);
		           
		           // Measured heights of the top score bar and the ad area are only known after
		           // layout, which is why the board is built here rather than in onCreate.
		           mGameBoard.setOffset(topScorePanel.getMeasuredHeight(),adLayout.getMeasuredHeight());
		       		       
		           // Level 1 on first play; each win stores the next level under this key in
		           // updateScore.
		           mGameBoard.setGameLevel(LocalPreferenceManager.getInt("T_CURRENT_LEVEL", 1));
			       mGameBoard.initBoard();
			       			       
			       mTxvLevel.setText("Level "+mGameBoard.getGameLevel());
			       
			       gamePanel.startGame(mGameBoard);
		    		
		    		
		    	}
		    }
	
		   
		    private void  lostGame(){
			       
		   	 try{
		   	    	  Intent i = new Intent(this, ShowWinnerActivity.class);
		   	    	// NO_HISTORY keeps the lost screen off the back stack once the user leaves it.
		   	    	i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		             // WINNER 1 with GAME_MODE 3 marks a lost timed round; showWinner sends WINNER
		             // 2 for a win.
		             i.putExtra("WINNER", 1);
		             i.putExtra("GAME_MODE", 3);

		             startActivity(i);
		             
		             
		   	     }
		   	   catch(Exception ex)
		   	    {
		   		   ex.printStackTrace();
		   	    }
		   }
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (Integer.parseInt(Build.VERSION.SDK) < 7) {
            // Before API level 7 the system does not call onBackPressed itself
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
               
            }
           
        }
    	 return super.onKeyDown(keyCode, event);
    }
		    
	
	@Override
	public void  onBackPressed(){
		
	  // The superclass is not called, so this activity is not finished; it stays under the menu
	  // and the flag lets onResume restart the tick when the user comes back.
	  resumeFlag =true;
	  
	  showAccessMain();
	  
	  mTimeHandler.removeCallbacks(mUpdateTimeTask);
		       
	}
			
			
	private void showAccessMain()
    {

        try{
            Intent i = new Intent(this, AccessMainMenuActivity.class);
            i.putExtra("GAME_MODE", 3);
            startActivity(i);

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
	
@Override
	protected void onResume() {
		super.onResume();
		 // resumeFlag is only true after a pause or back press, so the first resume does not start
		 // the timer. onGameStart starts it. A round that has run out of time or cleared its
		 // board is over, so its timer stays stopped.
		 if(resumeFlag) 
		 {
			 
			 gamePanel.resumeGame();
			 if (mBeatTime > 0 && mGameBoard != null
					 && mGameBoard.getRevealedCells() < mGameBoard.getCellCount())
				 mTimeHandler.postDelayed(mUpdateTimeTask, 1000);
	  	   
	  	     resumeFlag=false;
		 }
	}
	
@Override
	protected void onPause() {
		super.onPause();
		gamePanel.pauseGame();
		
	    // No second passes while the screen is hidden; onResume posts the tick again.
	    mTimeHandler.removeCallbacks(mUpdateTimeTask); 
		
		resumeFlag=true;
		
		
	}
	
private void showWinner()
   {
      
               
       try{
           // Records are compared and stored before the score array is built, using this round's
           // final score and seconds used.
           int[] isRecord = updateScore();
           // Sent in the order final score, seconds used, level; starting at 60 with 18 left sends
           // 42 as the time.
           int[] score={mGameBoard.getFinalScore() ,targetTime-mBeatTime, mGameBoard.getGameLevel()};
           Intent i = new Intent(this, ShowWinnerActivity.class);
           i.putExtra("WINNER", 2);
           i.putExtra("RECORD", isRecord);
           i.putExtra("SCORE", score);
           i.putExtra("GAME_MODE", 3);

          startActivity(i);
           

       }catch(Exception ex)
       {
           ex.printStackTrace();
       }

   }
   
   /**
    * Advances the stored level, then compares this round with three stored bests and returns flags
    * in the order score, time, level, where 1 marks a new record. The defaults of
    * Integer.MIN_VALUE, 999 and 0 make a first win a record in all three unless its time is 999
    * seconds or more or its level is 0 or less.
    */
   public int[] updateScore() {

       int isRecord[]=new int[]{0,0,0};
       try {
           // Stored before the record checks, so the next round starts one level higher even if a
           // later step throws.
           LocalPreferenceManager.setInt("T_CURRENT_LEVEL", mGameBoard.getGameLevel()+1);

           int recordScore = LocalPreferenceManager.getInt("T_SCORE", Integer.MIN_VALUE);
           int recordTime = LocalPreferenceManager.getInt("T_TIME", 999);
           int recordLevel = LocalPreferenceManager.getInt("T_LEVEL", 0);
          
           int timeTook = (targetTime-mBeatTime);

           if (mGameBoard.getFinalScore() > recordScore) {
               LocalPreferenceManager.setInt("T_SCORE", mGameBoard.getFinalScore());
               isRecord[0] = 1;
           }

           // Lower is better for time, so this comparison runs the other way from the score and
           // level checks.
           if (timeTook < recordTime) {
               LocalPreferenceManager.setInt("T_TIME", timeTook);

               isRecord[1] = 1;
           }

           if (mGameBoard.getGameLevel() > recordLevel) {
               LocalPreferenceManager.setInt("T_LEVEL", mGameBoard.getGameLevel());

               isRecord[2] = 1;
           }


       } catch (Exception ex) {
           ex.printStackTrace();
       }

       return isRecord;

   }
		
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        try {
 
        	// The board exists only after the first focus, so a round left before that has no
        	// bitmaps to release.
        	if(mGameBoard!=null)
        	{
        		if(mGameBoard.getDefaultCellImg()!=null)
     	        {
        			mGameBoard.getDefaultCellImg().recycle();
        		
     	        }
     	        if(mGameBoard.getBitmapBg()!=null)
     	        {
     	        	mGameBoard.getBitmapBg().recycle();
     	        }
     	        // Each cell's bitmap is recycled as well; a recycled bitmap can no longer be
     	        // drawn.
     	        for(Cell c:mGameBoard.getCells())
     	        {
     	        	if(c.getGraphic().getBitmap()!=null)
     	        	{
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
		switch(v.getId())
		{
		
		// Opening the menu covers this screen, and the onPause that follows stops the panel and
		// the tick.
		case R.id.ibt_pause:
			  showAccessMain();
			break;
		}
		
	}

	@Override
	public void onGameEnd() {
		 // The countdown stops, so it cannot also open the lost screen. Moves to the UI thread,
		 // then waits 500 ms before opening the win screen.
		 mTimeHandler.removeCallbacks(mUpdateTimeTask);
		 runOnUiThread(new Runnable() { 

             public void run() { //this method runs in UI thread
     			
             	  new Handler().postDelayed(new Runnable() {
     			     @Override
     			     public void run() 
     			     {
     			     
     			       showWinner();
     			     	           
     			     }
     			  }, 500); 
             
                 
             }
         });
		
		
	}
	
	@Override
	public void onDevicePlaying(boolean b) {
		
	}
	
	@Override
	public void onGameStart() {
		  // The first tick lands one second after play starts and shows the start value minus one.
		  mTimeHandler.postDelayed(mUpdateTimeTask, 1000);
		
	}
	
	@Override
	public void onUpdateScore(boolean positive) {
		 if(positive)
		 {
			 // A match adds the streak value, as its popup shows, to the total and raises it by
			 // 100. For example, a streak of 300 and two hits adds 300, then 400. A miss resets the
			 // streak to 300 and takes 50 off the total.
		 	 mGameBoard.setFinalScore(mGameBoard.getFinalScore() +mGameBoard.getScore());
			 mGameBoard.setScore(mGameBoard.getScore()+100);
		 }
		 else
		 {
			 mGameBoard.setScore(300);
			 mGameBoard.setFinalScore(mGameBoard.getFinalScore()-50);
		 }
		  mTxvScore.setText (String.valueOf(mGameBoard.getFinalScore()));	
		
	}
	
	

 /**
  * Timer tick: each run removes one second and re-posts itself 1000 ms later. At zero, or below
  * when the round was given no time, it stops re-posting and opens the lost screen.
  */
 private Runnable mUpdateTimeTask = new Runnable() {
      @Override
     public void run() {
    	   mBeatTime--;
           mTxvBeatTime.setText(String.valueOf(mBeatTime));
           // From 10 seconds left the count turns green and stays green, since no shown code sets
           // the colour back.
           if(mBeatTime<=10)
           {
        	   mTxvBeatTime.setTextColor(Color.GREEN);
           }
           
           if (mBeatTime<=0)
           {
        	   // Clears any other copy of the tick still queued, so no later tick opens the lost
        	   // screen a second time.
        	   mTimeHandler.removeCallbacks(this);
        	   
        	   lostGame();
        	   
           }		   
           else
           {
  		       mTimeHandler.postDelayed(this, 1000);
           }
      }
   };


}
