// Stand-in for the Google Mobile Ads SDK, which is not to be had here: an ad's callbacks, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
