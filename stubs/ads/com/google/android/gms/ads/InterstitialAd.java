/*
 * Stand-in for the ad SDK's interstitial (stubs/ads): ad services are not rebuilt here. Nothing
 * ever loads, so isLoaded() answers false and the app goes on as it does when no ad has come.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
