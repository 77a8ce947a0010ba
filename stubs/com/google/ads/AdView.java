// Stand-in for the ad SDK's AdView: an empty view in the banner's place, sized to nothing, that never shows an ad.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	/**
	 * Ignores the size and ad unit id and keeps only the activity, whereas the SDK's AdView uses
	 * them to request banners.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** No ad service is reached, so the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
