// Stand-in for Google Mobile Ads' LoadAdError (shrunk name m): the error every load in this
// stand-in fails with.
package com.google.android.gms.ads;

public class m extends a {
    public m(String message) {
        super(message);
    }
}
