// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener. Never called here:
// no reward is ever earned.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem);
}
