/*
 * Requests an interstitial ad for one activity and shows it when the service returns one, unless
 * the activity is finishing by then.
 */
package com.braradex.braradex.webtv.util;

import android.app.Activity;

import adservice.AdService;

/**
 * Shows an interstitial ad when the ad service fills one.
 */
public class AdMobUtil {
    private final Activity activity;

    public AdMobUtil(Activity activity) {
        this.activity = activity;
    }

    public void showAd() {
        AdService.requestInterstitial(activity, Constants.AdUnitId.INTERSTITIAL_AD_ID, ad -> {
            if (ad != null && !activity.isFinishing()) {
                ad.show(activity);
            }
        });
    }
}
