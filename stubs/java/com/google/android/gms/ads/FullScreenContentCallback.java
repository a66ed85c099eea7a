// Stand-in for Google Mobile Ads' FullScreenContentCallback:
// dismissed, failed to show, shown. Never called here, as no ad ever shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
