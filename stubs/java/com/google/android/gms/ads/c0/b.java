// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (shrunk name c0.b): a(error) on
// failure, b(ad) on load (never, in this stand-in).
package com.google.android.gms.ads.c0;

import com.google.android.gms.ads.m;

public abstract class b {
    public void a(m error) {
    }

    public void b(a ad) {
    }
}
