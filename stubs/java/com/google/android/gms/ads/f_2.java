// Stand-in for Google Mobile Ads' AdRequest (shrunk name f_2) and its builder (f_2.a, c() builds):
// an empty request, since no ad network is contacted.
package com.google.android.gms.ads;

public class f_2 {
    f_2() {
    }

    public static class a {
        public f_2 c() {
            return new f_2();
        }
    }
}
