// Stand-in for Google Mobile Ads' BaseAdView: an empty FrameLayout; destroy() empties it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
