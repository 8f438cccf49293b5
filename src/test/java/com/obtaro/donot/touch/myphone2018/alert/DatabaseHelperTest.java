/*
 * Checks that DatabaseHelper keeps a single settings row in table1 that each save overwrites. It
 * also checks that getSetting returns null for a key the row lacks.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void savingKeepsOneRowAndUnknownKeyReadsNull() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.saveSettings("3", "2", "true", "9", "false", "pw", false);
        // The asserts below map arguments to keys: the first is "sens", the second "sire", the
        // fourth "volu", the fifth "loop" and the sixth "pass". The third argument and the boolean
        // are not checked here.
        db.saveSettings("4", "5", "false", "6", "true", "", true);
        // Two saves still leave one row, so saving replaces the row instead of adding one.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table1"));
        assertEquals("4", db.getSetting("sens"));
        assertEquals("5", db.getSetting("sire"));
        assertEquals("6", db.getSetting("volu"));
        assertEquals("true", db.getSetting("loop"));
        assertEquals("", db.getSetting("pass"));
        // An unknown key reads as null rather than throwing.
        assertNull(db.getSetting("nothing"));
    }
}
