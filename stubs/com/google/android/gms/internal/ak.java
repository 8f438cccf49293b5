// Stand-in for a Google Mobile Ads SDK internal, which is not to be had here: the marker that
// annotates the SDK's parcelable classes.
package com.google.android.gms.internal;

public @interface ak {
}
