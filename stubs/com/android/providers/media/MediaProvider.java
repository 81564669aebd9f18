/* Stand-in for the device's media store, which an Android host provides and this project does not
   have: a small ContentProvider for the "media" authority over SQLite. The start and the tests
   register it; the app's manifest does not. */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers queries, inserts and deletes on the video and files URIs. Video URIs see the rows whose
 * mime type is video/*. An insert fills name, size and date from the file at _data; a delete
 * removes the files of the rows it removes.
 */
public class MediaProvider extends ContentProvider {
    private static final int VIDEO = 1, VIDEO_ID = 2, FILES = 3, FILES_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the video and file URIs are known here, so images, audio or any other media URI
        // make match throw IllegalArgumentException, which the device's media store would answer.
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/file", FILES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/file/#", FILES_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so every row is lost once this provider goes,
        // while the device's media store keeps its rows on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, duration INTEGER, _size INTEGER, date_modified INTEGER,"
                        + " mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return helper.getReadableDatabase().query("files", projection, where, args.toArray(new String[0]),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match != VIDEO && match != FILES) throw new IllegalArgumentException("Cannot insert into " + uri);
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        long id = helper.getWritableDatabase().insert("files", null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor rows = db.query("files", new String[]{MediaStore.MediaColumns.DATA}, where, whereArgs,
                null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) new File(rows.getString(0)).delete();
            }
        }
        return db.delete("files", where, whereArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Any update throws in this stub, where the device's media store changes the matching
        // rows.
        throw new UnsupportedOperationException("update is not made on the media store");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI here, while the device's provider names a type for
        // each media URI.
        return null;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return match;
    }

    /** The caller's selection narrowed to the URI's rows; args receives every value, in order. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        int match = match(uri);
        if (match == VIDEO || match == VIDEO_ID) {
            parts.add("mime_type LIKE ?");
            args.add("video/%");
        }
        if (match == VIDEO_ID || match == FILES_ID) {
            parts.add("_id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null && !selection.isEmpty()) {
            parts.add("(" + selection + ")");
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return parts.isEmpty() ? null : String.join(" AND ", parts);
    }
}
