// Stand-in for the Audience Network ad SDK, which is not to be had here: why a load failed.
package com.facebook.ads;

/**
 * Only a message here; the SDK's AdError also has an error code.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
