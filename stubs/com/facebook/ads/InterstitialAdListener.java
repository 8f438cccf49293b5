// Stand-in for the Audience Network ad SDK, which is not to be had here: an interstitial's callbacks.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
