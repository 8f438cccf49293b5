// Stand-in for the Google Mobile Ads SDK, which is not to be had here: a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
