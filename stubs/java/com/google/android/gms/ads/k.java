// Stand-in for Google Mobile Ads' BaseAdView (shrunk name k): an empty FrameLayout; a() destroys it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class k extends FrameLayout {
    public k(Context context) {
        super(context);
    }

    public void a() {
        removeAllViews();
    }
}
