// Stand-in for the ad service's banner view: an empty view that shows no ad and uses no network.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Asks for an ad; the stand-in has none to show. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
