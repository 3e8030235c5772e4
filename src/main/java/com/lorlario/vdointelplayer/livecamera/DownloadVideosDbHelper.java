/*
 * Keeps a SQLite table of downloaded videos in downloads.db. onCreate makes the table when the
 * database is first opened, insertVideos adds one row per download, and getVideos returns all rows
 * for DownloadedVideoList's cursor adapter.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloaded videos: the file's path, its name (the recording's time) and the video's name.
 */
public class DownloadVideosDbHelper extends SQLiteOpenHelper {
    /**
     * DownloadedVideoList binds and reads rows by these constants, so a renamed column must change
     * only here.
     */
    static final String TABLE = "videos", PATH = "path", NAME = "name", VIDEO_NAME = "video_name";

    public DownloadVideosDbHelper(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cursor adapters need the _id column, and it also gives the insertion order that
        // getVideos sorts by.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PATH + " TEXT, " + NAME + " TEXT, " + VIDEO_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns whether the row went in.
     */
    public boolean insertVideos(String path, String name, String videoName) {
        ContentValues values = new ContentValues();
        values.put(PATH, path);
        values.put(NAME, name);
        values.put(VIDEO_NAME, videoName);
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    /**
     * The newest download first.
     */
    public Cursor getVideos() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id DESC");
    }
}
