// Stand-in for Google Mobile Ads' RewardItem: never handed out, as no reward is
// ever earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
