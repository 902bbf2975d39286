// Stand-in for Google Mobile Ads' banner AdView, which no registry here serves; the ad service is not
// rebuilt. An empty view that logs each load under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "banner " + adUnitId + " loading");
	}
}
