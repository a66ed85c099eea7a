// Stand-in for Google Mobile Ads' InterstitialAd (shrunk name c0.a): there is no ad network, so
// a(...) always answers callback.a(error) on the main looper and no instance is ever loaded.
package com.google.android.gms.ads.c0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.l;

public abstract class a {
    public static void a(Context context, String adUnitId, f_2 request, b callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m("No ad network is available")));
    }

    /** Sets the full-screen content callback. */
    public abstract void b(l callback);

    /** Shows the ad. */
    public abstract void c(Activity activity);
}
