// Stand-in for the Google Mobile Ads SDK, which is not to be had here: a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
