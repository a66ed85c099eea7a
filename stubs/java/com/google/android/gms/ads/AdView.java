// Stand-in for Google Mobile Ads' AdView banner: there is no ad network, so
// loadAd loads nothing and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real AdView keeps it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
