// Stand-in for the Audience Network ad SDK, which is not to be had here: why a load failed.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
