// Stand-in for Google Mobile Ads (not the real SDK): no ad network is reachable, so the banner is a plain, empty View.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Empty here. The SDK's loadAd fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
