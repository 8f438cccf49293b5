// Stand-in for the Audience Network ad SDK, which is not to be had here: an interstitial's callbacks.
package com.facebook.ads;

public interface InterstitialAdListener {
    /** The ad has loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
