// Stand-in for Google Mobile Ads' AdError (shrunk name a): an error with a message, nothing else.
package com.google.android.gms.ads;

public class a {
    private final String message;

    public a(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
