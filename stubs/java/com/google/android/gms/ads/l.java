// Stand-in for Google Mobile Ads' FullScreenContentCallback (shrunk name l): b() dismissed,
// c(error) failed to show, e() shown. Never called here, as no ad ever shows.
package com.google.android.gms.ads;

public abstract class l {
    public void b() {
    }

    public void c(a error) {
    }

    public void e() {
    }
}
