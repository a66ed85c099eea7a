// Stand-in for Google Mobile Ads' LoadAdError: the error every load in this
// stand-in fails with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
