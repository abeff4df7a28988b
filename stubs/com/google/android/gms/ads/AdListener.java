// Stand-in for Google Mobile Ads, an ad service not served here: the callbacks the screens override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
