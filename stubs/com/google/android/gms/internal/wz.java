// Stand-in for a Google Mobile Ads SDK internal, which is not to be had here: the base of the SDK's
// parcelable classes.
package com.google.android.gms.internal;

import android.os.Parcelable;

public abstract class wz implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
