// Stand-in for Google Mobile Ads (not served by Maven Central): a banner view. There is no ad
// server here, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		android.util.Log.v("AdView", "no ad for " + adUnitId + " " + adSize.width + "x" + adSize.height + ", test devices " + request.testDevices);
	}
}
