/*
 * Carries a boolean flag and an optional interface built from an IBinder, and writes both to a
 * Parcel as fields 1 and 2. The constructor converts a non-null binder through brg.a and stores
 * null otherwise, and writeToParcel turns the interface back into its binder with asBinder.
 * CREATOR is the Parcelable.Creator used to read instances back.
 */
package com.google.android.gms.ads.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ak;
import com.google.android.gms.internal.brf;
import com.google.android.gms.internal.brg;
import com.google.android.gms.internal.wz;
import com.google.android.gms.internal.xc;

@ak
public final class l extends wz
{
    public static final Parcelable.Creator<l> CREATOR   = new o();
    private final boolean                     a;
    private final brf                         b;

    l(final boolean enabled, final IBinder binder)
    {
        this.a = enabled;
        this.b = (binder != null) ? brg.a(binder) : null;
    }

    public final boolean a()
    {
        return this.a;
    }

    public final brf b()
    {
        return this.b;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags)
    {
        final int start = xc.a(parcel);
        xc.a(parcel, 1, this.a());
        // Writes null for field 2 when no interface is held, which is what the constructor stores
        // for a null binder.
        xc.a(parcel, 2, (this.b == null) ? null : this.b.asBinder(), false);
        xc.a(parcel, start);
    }
}
