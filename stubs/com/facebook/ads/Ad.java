// Stand-in for the Audience Network ad SDK, which is not to be had here: an ad the app holds.
package com.facebook.ads;

/**
 * Declares nothing in this stub; the SDK's Ad declares methods such as destroy().
 */
public interface Ad {
}
