// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: told when an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}
}
