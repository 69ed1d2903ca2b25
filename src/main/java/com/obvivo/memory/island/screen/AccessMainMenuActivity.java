/*
 * Full-screen pause menu with two buttons. Continue finishes this activity, so the game activity
 * below it comes back to the front and resumes. Menu starts the main menu with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes every activity above the main menu when it is already in
 * the task, this menu and the game included.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.obvivo.kids.game.memory.R;

/**
 * The pause menu over a game: continue returns to the game, which resumes; menu goes back to the
 * main menu.
 */
public class AccessMainMenuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, since window features
		// cannot change once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.access_main_menu);
		ImageButton btnContinue = (ImageButton) findViewById(R.id.ibt_continue);
		ImageButton btnMenu = (ImageButton) findViewById(R.id.ibt_menu);
		btnContinue.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_continue:
			finish();
			break;
		case R.id.ibt_menu:
			Intent intent = new Intent(AccessMainMenuActivity.this, MemoryIslandMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}
}
