/*
 * Test helper for the coin count kept in column Species of SCMX row ID 1; each call opens the
 * database anew through MyDatabaseHelper, so it sees what the activities wrote on the same
 * Context.
 */
package com.example.SeekingPomes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** Reads and sets the stored coin count (SCMX row ID 1) for the tests. */
final class Coins {
    static int read(Context context) {
        try (Cursor cursor = new MyDatabaseHelper(context).getReadableDatabase()
                .rawQuery("select Species from SCMX where ID=?", new String[]{"1"})) {
            // Assumes row ID 1 already exists; callers launch the start screen first, and the
            // start screen test checks that the row then reads 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    static void set(Context context, int count) {
        ContentValues values = new ContentValues();
        values.put("Species", count);
        new MyDatabaseHelper(context).getWritableDatabase()
                .update("SCMX", values, "ID=?", new String[]{"1"});
    }
}
