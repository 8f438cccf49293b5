// Stand-in for a Google Mobile Ads SDK internal, which is not to be had here: the remote interface
// that an ad view options binder stands for.
package com.google.android.gms.internal;

import android.os.IInterface;

public interface brf extends IInterface {
}
