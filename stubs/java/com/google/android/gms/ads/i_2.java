// Stand-in for Google Mobile Ads' AdView banner (shrunk name i_2): there is no ad network, so
// b(request) loads nothing and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;

public class i_2 extends k {
    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void b(f_2 request) {
    }
}
