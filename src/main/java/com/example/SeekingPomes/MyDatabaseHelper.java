/*
 * Opens the SQLite file SQLite_SCMX.db at schema version 1. When the file is first created, it
 * makes table SCMX with an integer primary key ID and an integer Species column, which the
 * activities use as the coin balance.
 */
package com.example.SeekingPomes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    public final String SQLite_SCMX="create table if not exists SCMX(ID integer primary key,"
            +"Species integer)";
    private static final String DB_NAME = "SQLite_SCMX.db";
    public MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQLite_SCMX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
