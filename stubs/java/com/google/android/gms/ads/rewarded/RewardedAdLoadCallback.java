// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: hears a failed
// load, or a loaded ad (never, in this stand-in).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(RewardedAd ad) {
    }
}
