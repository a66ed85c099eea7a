// Stand-in for Google Mobile Ads' RewardItem (shrunk name f0.a): never handed out, as no reward is
// ever earned.
package com.google.android.gms.ads.f0;

public interface a {
}
