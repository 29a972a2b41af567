/*
 * Keeps app settings as key/value rows in one SQLite table, reached through the content resolver.
 * Each operation ignores the URI and applies the caller's projection, selection and arguments
 * directly to the "settings" table. Inserts use replace, so writing a key that already exists
 * overwrites its value instead of failing.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SGClientContentProvider extends ContentProvider {
    private static final String TABLE = "settings";

    private SQLiteOpenHelper database;

    public static String getAuthority() {
        return "com.telbero.android.app10453.provider";
    }

    @Override
    public boolean onCreate() {
        // The helper opens the file lazily on the first read or write and creates the table then.
        // Key is the primary key. The upgrade step is empty, so raising the version leaves the old
        // table as it is.
        database = new SQLiteOpenHelper(getContext(), "settings.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Replace removes any row with the same key before inserting, so repeated puts of one key
        // leave a single row. The request URI is returned, not a row URI.
        database.getWritableDatabase().replace(TABLE, null, values);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
