/*
 * Base Activity that adds an advert strip to its subclasses' screens. onCreate looks up the
 * adLayout view and hides it for the PRO build. For the LITE build it initialises Mobile Ads and
 * places one banner AdView inside a ViewFlipper in that layout. The pause, resume and destroy
 * callbacks forward to the AdView only when it was created, so other builds skip them. The view
 * lookup needs the layout in place, so subclasses call setContentView before super.onCreate.
 */
package com.obvivo.memory.island.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.Memory;
import com.obvivo.memory.island.Memory.APP_TYPE;

public class AdsActivity extends Activity {

	private final static String TAG = AdsActivity.class.getSimpleName();
	protected AdRequest adMobRequest;
	protected AdView adMobView;
	protected ViewFlipper adFlipper;
	protected LinearLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// When TYPE is neither PRO nor LITE, no branch runs, adMobView stays null and the strip
		// stays visible with nothing added to it.
		if (Memory.TYPE == APP_TYPE.PRO) {
			adLayout.setVisibility(View.GONE);
		} else if (Memory.TYPE == APP_TYPE.LITE) {
			// Stops flipping instead of crashing when detaching fails
			class AdFlipper extends ViewFlipper {
				public AdFlipper(Context context) {
					super(context);
				}

				@Override
				protected void onDetachedFromWindow() {
					try {
						super.onDetachedFromWindow();
					} catch (IllegalArgumentException e) {
						stopFlipping();
					}
				}
			}
			adFlipper = new AdFlipper(this);

			MobileAds.initialize(getApplicationContext(),
					"ca-app-pub-0000000000000000~0000000000");

			adMobView = new AdView(AdsActivity.this);
			adMobView.setAdSize(AdSize.BANNER);
			
			adMobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); 

			adMobRequest = new AdRequest.Builder().build();

			adMobView.loadAd(adMobRequest);
			adFlipper.addView(adMobView);

			// The banner is the flipper's only child, so index 0 shows it.
			adFlipper.setDisplayedChild(0);
			adLayout.addView(adFlipper);
		}
		
		

	}

	@Override
	protected void onDestroy() {
		if (adMobView != null) {
			adMobView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adMobView != null) {
			adMobView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adMobView != null) {
			adMobView.resume();
		}
	}


}
