// Stand-in for Google Mobile Ads' AppOpenAd (shrunk name y.a) and its load callback (y.a.a_2):
// there is no ad network, so a(...) always answers callback.a(error) on the main looper and no
// instance is ever loaded.
package com.google.android.gms.ads.y;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.m;

public abstract class a {
    public static void a(Context context, String adUnitId, f_2 request, int orientation, a_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m("No ad network is available")));
    }

    /** Shows the ad. */
    public abstract void b(Activity activity);

    public abstract static class a_2 {
        public void a(m error) {
        }

        public void b(a ad) {
        }
    }
}
