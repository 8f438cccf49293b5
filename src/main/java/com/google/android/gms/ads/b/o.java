/*
 * Rebuilds an l from a parcel laid out as l.writeToParcel writes it. The reader takes the object's
 * size, walks its numbered fields up to that end and keeps the flag and binder it meets. It then
 * hands both to the l constructor, so a missing field leaves false or null.
 */
package com.google.android.gms.ads.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what l.writeToParcel writes: an object of numbered fields, each an int id, an int
 * size and its contents. Field 1 is the flag, field 2 the binder; other fields are skipped.
 */
public final class o implements Parcelable.Creator<l>
{
    @Override
    public final l createFromParcel(final Parcel parcel)
    {
        parcel.readInt();
        // end is counted from just after the size word: a size of 24 read when the position has
        // reached 8 gives an end of 32.
        final int end = parcel.readInt() + parcel.dataPosition();
        boolean enabled = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end)
        {
            final int field = parcel.readInt();
            final int next = parcel.readInt() + parcel.dataPosition();
            if (field == 1)
            {
                // Any nonzero int reads as true, not only 1.
                enabled = parcel.readInt() != 0;
            }
            else if (field == 2)
            {
                binder = parcel.readStrongBinder();
            }
            // Jumping to next skips fields other than 1 and 2. It also skips any bytes a known
            // field holds beyond what was read.
            parcel.setDataPosition(next);
        }
        // This leaves the parcel exactly after the object, even if the last field ran past end, so
        // data written after it is read next.
        parcel.setDataPosition(end);
        return new l(enabled, binder);
    }

    @Override
    public final l[] newArray(final int size)
    {
        return new l[size];
    }
}
