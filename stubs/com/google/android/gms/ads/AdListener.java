// Stand-in for Google Mobile Ads, which no registry here serves; an ad service is not rebuilt.
// The callbacks the app overrides; the stand-in ads never call them, as no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
