/*
 * Stores the alarm settings as text in one row of table1 in an SQLite file. onCreate makes the
 * table and seeds a default row, saveSettings deletes every row and inserts a fresh one, and
 * getSetting reads one column of the first row by its short key. Any version change drops the
 * table and seeds it again, so saved settings return to their defaults after an upgrade.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_FILENAME = "data_dont_touch.db";
    private static final int DATABASE_VERSION = 4;

    String createTableSql = "CREATE TABLE table1(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "sens text," +
            "sire text," +
            "vibr text," +
            "volu text," +
            "loop text," +
            "pass text," +
            "flash BOOLEAN)";


    /**
     * Opening the writable database here runs onCreate or onUpgrade at once, so the table and its
     * default row exist before any other call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_FILENAME, null, DATABASE_VERSION);
        Log.e("DATABASE-###->", " INITIAL 1");
        SQLiteDatabase db = getWritableDatabase();
        Log.e("DATABASE-###->", " INITIAL 2");
        db.close();
    }

    /**
     * Returns null when the table has no row or the key matches none of the seven names; the id
     * column at index 0 is never returned. Example: key "sire" reads column 2 of the first row.
     */
    public String getSetting(String key) {

        SQLiteDatabase db = this.getReadableDatabase();
        try (Cursor cursor = db.query("table1",
                new String[]{"id", "sens", "sire", "vibr", "volu", "loop", "pass", "flash"},
                null,
                null,
                null,
                null,
                null)) {

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (key.equals("sens")) {
                        return cursor.getString(1);
                    } else if (key.equals("sire")) {
                        return cursor.getString(2);
                    } else if (key.equals("vibr")) {
                        return cursor.getString(3);
                    } else if (key.equals("volu")) {
                        return cursor.getString(4);
                    } else if (key.equals("loop")) {
                        return cursor.getString(5);
                    } else if (key.equals("pass")) {
                        return cursor.getString(6);
                    } else if (key.equals("flash")) {
                        return cursor.getString(7);
                    }

                } else {
                    return null;
                }
            }

            return null;
        }
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM table1");
        db.close();
    }

    /**
     * Clearing first keeps table1 at one row, so getSetting's first-row read sees this insert.
     * Every column is rewritten, so callers must pass all current values, not only the one that
     * changed.
     */
    void saveSettings(String sens, String sire, String vibr, String volu, String loop, String pass, Boolean flash) {
        Log.e("DATABASE-###->", "BEFORE CLEAR TABLE");
        clearTable();
        Log.e("DATABASE-###->", "AFTER CLEAR TABLE");

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sens", sens);
        values.put("sire", sire);
        values.put("vibr", vibr);
        values.put("volu", volu);
        values.put("loop", loop);
        values.put("pass", pass);
        values.put("flash", flash);

        db.insert("table1", null, values);
        db.close();
        Log.e("DATABASE-###->", " DATA ADDED");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
        Log.e("DATABASE-###->", " ONCREATE 1");

        // The seeded volu value is AlarmSettings.maxVolume minus this, which is 15 - 4 = 11 with
        // the shown default.
        int maxVolume = 4;

        db.execSQL("INSERT INTO table1(sens, sire, vibr, volu, loop, pass, flash) VALUES ('1','0','false'," + (AlarmSettings.maxVolume - maxVolume) + ",'false','','true')");

        Log.e("DATABASE-###->", " ONCREATE 2");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("DATABASE-###->", " ONUPGRADE 1");
        int oldVERSION = db.getVersion();
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS 'table1'");
            Log.e("DATABASE-###->", " ONUPGRADE 2");
        }
        Log.e("DATABASE-###->", "Version-> " + oldVERSION);
        // Recreates table1 and its default row after the drop.
        onCreate(db);
    }
}
