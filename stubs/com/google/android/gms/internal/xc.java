// Stand-in for a Google Mobile Ads SDK internal, which is not to be had here: writes a parcelable as
// an object of numbered fields. The object and each field are an int id (OBJECT for the object),
// an int size, then that many bytes, so a reader can skip an object or a field it does not know.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class xc {
    private static final int OBJECT = 0x4f424a;

    private xc() {
    }

    /** Opens an object; returns where its contents start, for a(Parcel, int) to close it. */
    public static int a(final Parcel parcel) {
        return open(parcel, OBJECT);
    }

    /** Closes the object or field whose contents start at start, writing its size. */
    public static void a(final Parcel parcel, final int start) {
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(final Parcel parcel, final int field, final boolean value) {
        final int start = open(parcel, field);
        parcel.writeInt(value ? 1 : 0);
        a(parcel, start);
    }

    /** A null binder is left out, or written as null when writeNull is true. */
    public static void a(final Parcel parcel, final int field, final IBinder binder, final boolean writeNull) {
        if (binder == null && !writeNull) {
            return;
        }
        final int start = open(parcel, field);
        parcel.writeStrongBinder(binder);
        a(parcel, start);
    }

    private static int open(final Parcel parcel, final int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
