// Stand-in for the Google Mobile Ads SDK (not served by the package registries here): the member
// that AdsActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in: initialize does nothing, as no ad is ever loaded.
 */
public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
