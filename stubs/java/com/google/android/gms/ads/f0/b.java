// Stand-in for Google Mobile Ads' RewardedAd (shrunk name f0.b): there is no ad network, so
// a(...) always answers callback.a(error) on the main looper; no ad shows, no reward is earned.
package com.google.android.gms.ads.f0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.q;

public abstract class b {
    public static void a(Context context, String adUnitId, f_2 request, c_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m("No ad network is available")));
    }

    /** Sets the full-screen content callback. */
    public abstract void b(l callback);

    /** Shows the ad; listener hears of an earned reward. */
    public abstract void c(Activity activity, q listener);
}
