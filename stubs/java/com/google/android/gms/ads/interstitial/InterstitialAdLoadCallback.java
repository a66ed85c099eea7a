// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: hears a failed
// load, or a loaded ad (never, in this stand-in).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
