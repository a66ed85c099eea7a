// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (shrunk name q). Never called here:
// no reward is ever earned.
package com.google.android.gms.ads;

public interface q {
    void c(com.google.android.gms.ads.f0.a rewardItem);
}
