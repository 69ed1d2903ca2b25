// Stand-in for the Google Mobile Ads SDK (not served by the package registries here): the members
// that AdsActivity calls, and nothing is requested from any ad server.
package com.google.android.gms.ads;

/**
 * Stand-in: a request for an ad, built by its Builder.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
