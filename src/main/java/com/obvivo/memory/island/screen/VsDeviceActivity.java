/*
 * Runs a round between the player and the device on a board set to mode 4. The board is built on
 * the first window focus, after layout, with the window points just below each score view, and is
 * then handed to the panel. The panel calls back through GameStatusListener: game start and misses
 * redraw the turn backgrounds, matches refresh both scores, onDevicePlaying blocks touches while
 * the device plays, and onGameEnd stores the result in the saved win counts and opens the result
 * screen after a short delay. Each callback that changes views goes through runOnUiThread, so
 * views are only changed on the UI thread.
 */
package com.obvivo.memory.island.screen;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Board;
import com.obvivo.memory.island.Cell;
import com.obvivo.memory.island.Panel;
import com.obvivo.memory.island.utils.LocalPreferenceManager;

public class VsDeviceActivity extends AdsActivity implements View.OnClickListener, Panel.GameStatusListener, View.OnTouchListener
{
	 Animation fadeIn;
	 private TextView player1Score;	
	 private TextView player1Wins;
	 private TextView player2Score;
	 private TextView player2Wins;
	 
	 /**
	  * True while the device plays; onTouch returns it to block the player's touches.
	  */
	 private boolean blockScreen =false;
	 
	 private Board mGameBoard ;
	 Bundle extras;
	 private Panel gamePanel;
	 
	 /**
	  * Static, so this flag and isFirstLoad are shared by every instance of this activity rather
	  * than kept per screen.
	  */
	 private static boolean resumeFlag =false;
	 private static boolean isFirstLoad=false;
	 /**
	  * Stays 0 when the intent has no extras.
	  */
	 private int themeId;
	 
		
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		       
		        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		       
		        isFirstLoad=true;
		     
		        extras = getIntent().getExtras();
		        if(extras!=null)
		        {	        
		        	themeId=extras.getInt("THEME_ID");	
		        }
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		       
		        setContentView(R.layout.head_to_head);
		        
		        super.onCreate(savedInstanceState);
		                   
		         player1Score=(TextView)this.findViewById(R.id.txv_player1_score);
		         player2Score=(TextView)this.findViewById(R.id.txv_player2_score);
		         player1Wins=(TextView)this.findViewById(R.id.txv_player1_wins);
		   		 player2Wins=(TextView)this.findViewById(R.id.txv_player2_wins);
		   	  
		   		 
		   		// Win totals persist across rounds and are shown before any play starts.
		   		player1Wins.setText(String.valueOf(LocalPreferenceManager.getInt("PLAYER_WINS", 0)));
		   		player2Wins.setText(String.valueOf(LocalPreferenceManager.getInt("COMPUTER_WINS", 0)));
				
		         
			    ImageButton btnPause=(ImageButton)findViewById(R.id.ibt_pause);
			    
			    btnPause.setOnClickListener(this);
		         
			    gamePanel=(Panel)findViewById(R.id.game_panel);
			    gamePanel.setOnTouchListener(this);
			    
			    
			      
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
			         
			         // Mode 4 is the same value this activity sends as GAME_MODE to the result
			         // screen.
			         mGameBoard.setGameMode(4);
			         
			         mGameBoard.setOffset(topScorePanel.getMeasuredHeight(),adLayout.getMeasuredHeight());
			         
			         // Reads the board's current player, so it can only run once the board exists.
			         setTurnImages();
					          
					 
			         int[] p1Location=new int[2];
			         player1Score.getLocationInWindow(p1Location);
			         // Moves y to 2 px above the bottom edge of the score view while x stays at
			         // its left edge; a view at y 40 with height 60 gives 98.
			         p1Location[1]=p1Location[1]+player1Score.getHeight()-2;
			         
			         int[] p2Location=new int[2];
			         player2Score.getLocationInWindow(p2Location);
			         p2Location[1]=p2Location[1]+player2Score.getHeight()-2;
			         
			         mGameBoard.setP1Loc(p1Location);
			         mGameBoard.setP2Loc(p2Location);
			         
			         mGameBoard.initBoard();
			         
			         gamePanel.startGame(mGameBoard);
		    	}
		    	
		    }
		    		    
		private void  showWinner(){
	    	 
	    	 try{
	    		    // Win counts are updated before the intent is built; WINNER is 1 when player 1
	    		    // scores more, 2 when player 2 does, and 0 for a tie.
	    		    int winner=updateWins();
	    		    
	    	    	Intent i = new Intent(this, ShowWinnerActivity.class);
	    	        i.putExtra("WINNER", winner);
	    	        i.putExtra("GAME_MODE", 4);
	    	        
	    	        startActivity(i);
	    	       
	    	    	
	    	    }
	    	   catch(Exception ex)
	    	    {
	    		   ex.printStackTrace();
	    	    }
	      }
	    	
	    
	    
	    private void setTurnImages()
	    {
	    	
	    	try{
		    	// Player 1 gets the player images and player 2 the computer ones, each with the
		    	// other side shown as not on turn; any other value leaves both backgrounds as they
		    	// are.
		    	switch(mGameBoard.getCurrentPlayer())
				 {
				 case 1:
					 
					 player1Score.setBackgroundDrawable( getResources().getDrawable(R.drawable.player));
					 player2Score.setBackgroundDrawable(getResources().getDrawable(R.drawable.computer_noturn));
					 break;
				 case 2:
					 player2Score.setBackgroundDrawable( getResources().getDrawable(R.drawable.computer));
					 player1Score.setBackgroundDrawable( getResources().getDrawable(R.drawable.player_noturn));
					 break;
			
				 }
	    	}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
	    	  
	    }
				
		
   @Override
	protected void onResume() {
		super.onResume();
	  	  // Only resumes a panel that onPause paused before; the first resume after creation does
	  	  // nothing here, since startGame begins play.
	  	  if(resumeFlag)
	  	  {
		     gamePanel.resumeGame();
			 resumeFlag=false;
		  }
	 }
	
   @Override
	protected void onPause() {
	
		
		 gamePanel.pauseGame();
			
		 resumeFlag=true;
		 
		 super.onPause();
		
	}
   
    /**
     * Reads both stored counts, credits the side with the higher board score and saves it. A tie
     * credits both: stored counts of 3 and 2 with scores of 5 and 5 become 4 and 3, and 0 is
     * returned.
     */
    public int updateWins() {
    	
    int winner=0;
        try{
        	int player1Win = LocalPreferenceManager.getInt("PLAYER_WINS", 0);
        	int player2Win = LocalPreferenceManager.getInt("COMPUTER_WINS", 0);
        	
	     	if (mGameBoard.getPlayer1Score() > mGameBoard.getPlayer2Score()) {
	     		player1Win++;
	     		LocalPreferenceManager.setInt("PLAYER_WINS", player1Win);
	     	
	     		winner=1;
	
	     	} else if (mGameBoard.getPlayer2Score() > mGameBoard.getPlayer1Score()) {
	     		player2Win++;
	     		LocalPreferenceManager.setInt("COMPUTER_WINS", player2Win);

	     	
	     		winner=2;
	     	} else if(mGameBoard.getPlayer2Score()==mGameBoard.getPlayer1Score())
	     	{
	     		
	     		player1Win++;
	     		LocalPreferenceManager.setInt("PLAYER_WINS", player1Win);
	     		
	     		player2Win++;
	     		LocalPreferenceManager.setInt("COMPUTER_WINS", player2Win);

	     		winner=0;
	     	}
		
        }catch(Exception ex)
         {
	           ex.printStackTrace();
         }
        
        return winner;
		
       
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
		
	  // The superclass is not called, so this activity stays alive under the menu and the flag
	  // makes onResume resume the panel on return.
	  resumeFlag =true;
	  
	  
	  showAccessMain();
	  
		       
	}
			
	private void showAccessMain()
	{
		try{
		      // Unlike the timed mode, no GAME_MODE extra is sent to the menu.
		      Intent i = new Intent(this, AccessMainMenuActivity.class);
		      startActivity(i);	     
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
			
		    
    @Override
    protected void onDestroy() {
    	// The panel is paused before its board's bitmaps are recycled, then the same checks as the
    	// timed mode release the default cell image, the background and each cell's bitmap.
    	gamePanel.pauseGame();
    	
     try {
           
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
   	        for(Cell c:mGameBoard.getCells())
   	        {
   	        	if(c.getGraphic().getBitmap()!=null)
   	        	{
   	        		c.getGraphic().getBitmap().recycle();
   	        	}
   	        	
   	        }
      		
     	}

         System.gc();
         
         super.onDestroy();
     } catch (Exception ex) {
         ex.printStackTrace();
     }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		case R.id.ibt_pause:
			showAccessMain();
			break;
		}
		
	}

	@Override
	public void onGameEnd() {
		 runOnUiThread(new Runnable() { 

             public void run() { //this method runs in UI thread
     			
             	  // Half a second passes before the result screen opens; this mode has no
             	  // countdown to stop first.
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
	public void onGameStart() {
		
		  runOnUiThread(new Runnable() { 
             
             public void run() { //this method runs in UI thread
            	 
            	 setTurnImages();
            	
             }});
           
	}
	
	@Override
	public void onUpdateScore(boolean positive)
    {
		
		 runOnUiThread(new Runnable() { 

             public void run() { //this method runs in UI thread
            	 // A match refreshes both totals from the board; a miss only redraws the turn
            	 // backgrounds from the board's current player and leaves the totals as shown.
            	 if(positive)
        		 {
            		 
            		player1Score.setText(String.valueOf(mGameBoard.getPlayer1Score()));	
        	        player2Score.setText(String.valueOf(mGameBoard.getPlayer2Score()));	
        		
        		 }
        		 else
        		 {
        			 setTurnImages();
        		 }
     			
             } 
             
                 
         });
		
	 }

	@Override
	public void onDevicePlaying(boolean deviceState) {
		
		blockScreen=deviceState;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		// Returning true consumes the event, so the panel's own touch handling does not run while
		// the device plays; false lets the touch through.
		return blockScreen;
	}
	
}
