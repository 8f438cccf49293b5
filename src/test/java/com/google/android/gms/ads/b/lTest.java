/*
 * Round-trips objects through writeToParcel and the reader in o, under Robolectric's Parcel. It
 * checks that the flag and binder come back and that a null binder stays null. It also checks that
 * the reader leaves the parcel positioned right after the object.
 */
package com.google.android.gms.ads.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.xc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class lTest {

    static l roundTrip(l options) {
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        // A sentinel written after the object shows whether the reader stopped at the object's
        // end.
        parcel.writeInt(42);
        // Rewinding is needed because reading starts at the current position, which is the end of
        // what was written.
        parcel.setDataPosition(0);
        l read = l.CREATOR.createFromParcel(parcel);
        // The reader stops at the object's end, so what follows it is read next.
        assertEquals(42, parcel.readInt());
        parcel.recycle();
        return read;
    }

    @Test
    public void flagAndBinderComeBackAndNullBinderStaysNull() {
        IBinder binder = new Binder();
        l read = roundTrip(new l(true, binder));
        assertTrue(read.a());
        assertSame(binder, read.b().asBinder());

        read = roundTrip(new l(false, null));
        assertFalse(read.a());
        assertNull(read.b());
    }

    @Test
    public void unknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = xc.a(parcel);
        // o's reader acts only on fields 1 and 2 and jumps past any other by its size. So only the
        // flag should come through here, with the binder left null.
        xc.a(parcel, 7, false);
        xc.a(parcel, 1, true);
        xc.a(parcel, start);
        parcel.setDataPosition(0);
        l read = l.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(read.a());
        assertNull(read.b());
    }
}
