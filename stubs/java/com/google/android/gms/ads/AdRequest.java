// Stand-in for Google Mobile Ads' AdRequest and its builder:
// an empty request, since no ad network is contacted.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
