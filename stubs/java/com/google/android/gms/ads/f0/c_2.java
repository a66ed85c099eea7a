// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (shrunk name f0.c_2): a(error) on
// failure, b(ad) on load (never, in this stand-in).
package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.m;

public abstract class c_2 {
    public void a(m error) {
    }

    public void b(b ad) {
    }
}
