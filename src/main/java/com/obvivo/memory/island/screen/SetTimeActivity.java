/*
 * Lets the player set a target time for the timed mode, using the plus and minus buttons or by
 * typing. It then starts TimeChallengeActivity with the chosen THEME_ID and BEAT_TIME.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obvivo.kids.game.memory.R;

public class SetTimeActivity extends Activity implements View.OnClickListener {
	private Bundle extras;
	Integer beatTime = 0;
	EditText txtTime;
	ImageButton btnGo,btnPlus,btnMinus;
	int mThemeId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
		setContentView(R.layout.set_time);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		btnPlus = (ImageButton)findViewById(R.id.ibt_plus);
		btnMinus = (ImageButton)findViewById(R.id.ibt_minus);
		btnGo = (ImageButton)findViewById(R.id.ibt_go);
		txtTime = (EditText)findViewById(R.id.txt_time);
		btnPlus.setOnClickListener(this);
		btnMinus.setOnClickListener(this);
		btnGo.setOnClickListener(this);
		// The starting count comes from the field's initial text in the layout, so that text must
		// parse as a number.
		beatTime = Integer.parseInt(txtTime.getText().toString());
		beatTime = (beatTime==null) ? 0:beatTime;
		
		extras = getIntent().getExtras();
		// Without extras the theme stays 0.
		if (extras != null) {
			mThemeId = extras.getInt("THEME_ID");
		}
		
	}


	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ibt_plus:
				// Plus and minus change the counter by one and rewrite the field; neither applies
				// a bound.
				beatTime+=1;
				txtTime.setText(String.valueOf(beatTime));
				break;
			case R.id.ibt_minus:
				beatTime-=1;
				txtTime.setText(String.valueOf(beatTime));
				break;
			case R.id.ibt_go:
				// Go rereads the field instead of using the counter, so typed text wins. An empty
				// field counts as 1.
				String t=txtTime.getText().toString();
				if(t==null || t.equals("")){
					t = "1";
				}
				beatTime=Integer.parseInt(t);
				showPlayboard(beatTime);
				break;
		}
	}
	
	private void showPlayboard(int beatTime){
		try{
			Intent intent = new Intent(SetTimeActivity.this,TimeChallengeActivity.class);
			intent.putExtra("THEME_ID", mThemeId);
			intent.putExtra("BEAT_TIME", beatTime);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}



}
