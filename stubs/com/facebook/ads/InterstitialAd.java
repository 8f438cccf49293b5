// Stand-in for the Audience Network ad SDK, which is not to be had here. With no ad network, every
// load fails through the listener's onError, nothing is ever loaded and so nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored here; the SDK keeps the placement id for its requests.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: here it always fails. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad network in this build"));
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded, nothing is shown. */
    public boolean show() {
        return isAdLoaded();
    }
}
