// Stand-in for the Google Mobile Ads SDK, which is not to be had here. With no ad network, every
// load fails through the listener's onAdFailedToLoad, nothing is ever loaded and so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the SDK keeps the id and loads ads under it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // 3: the request got no ad.
            listener.onAdFailedToLoad(3);
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded, nothing is shown. */
    public void show() {
    }
}
