// Stand-in for Google Mobile Ads, an ad service not served here: no ad fills unless a test calls
// fillNextLoad; show() then reports the ad opened and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private static boolean fillNext;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** For tests only: the next loadAd of any interstitial fills. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fills synchronously inside loadAd, unlike the real ad, which loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = fillNext;
        fillNext = false;
        if (loaded && listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
