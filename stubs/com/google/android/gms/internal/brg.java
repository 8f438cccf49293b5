// Stand-in for a Google Mobile Ads SDK internal, which is not to be had here: wraps a binder as a brf.
package com.google.android.gms.internal;

import android.os.IBinder;

public final class brg {

    private brg() {
    }

    /** A brf whose asBinder() is the given binder. */
    public static brf a(final IBinder binder) {
        return new brf() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
