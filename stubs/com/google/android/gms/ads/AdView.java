// Stand-in for the Google Mobile Ads SDK (not served by the package registries here): a plain grey
// view of the banner's size in place of the ad; loadAd fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in: a plain view that takes the size of its AdSize.
 */
public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		// The stand-in has no ad unit to load from.
	}

	public void loadAd(AdRequest request) {
		// The stand-in shows no ads.
	}

	public void pause() {
		// The stand-in loads nothing, so nothing is paused.
	}

	public void resume() {
		// Nothing was paused.
	}

	public void destroy() {
		// The stand-in holds nothing to release.
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.getWidth() * density),
				Math.round(adSize.getHeight() * density));
	}
}
