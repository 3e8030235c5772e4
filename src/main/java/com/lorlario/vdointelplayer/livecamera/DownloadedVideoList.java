/*
 * Lists the rows of DownloadVideosDbHelper, newest first, and plays the one tapped. The cursor
 * from getVideos feeds a two-line SimpleCursorAdapter and is also read by the click listener,
 * which turns the row's path, video name and name into the extras for ArchiveVdeoViewActivity. The
 * helper stays open until onDestroy.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

/**
 * The videos recorded in DownloadVideosDbHelper; a tap plays the file.
 */
public class DownloadedVideoList extends ToolbarActivity {
    DownloadVideosDbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_list, "Downloads");
        dbHelper = new DownloadVideosDbHelper(this);
        final Cursor cursor = dbHelper.getVideos();
        // Line one shows the video name column, line two the name column.
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{DownloadVideosDbHelper.VIDEO_NAME, DownloadVideosDbHelper.NAME},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shares this cursor, so moving it to the tapped position is what
                // selects the row; positions match because the list shows every row in cursor
                // order.
                cursor.moveToPosition(position);
                Intent i = new Intent(DownloadedVideoList.this, ArchiveVdeoViewActivity.class);
                i.putExtra("play_url", cursor.getString(cursor.getColumnIndexOrThrow(DownloadVideosDbHelper.PATH)));
                i.putExtra("devicename", cursor.getString(cursor.getColumnIndexOrThrow(DownloadVideosDbHelper.VIDEO_NAME)));
                i.putExtra("time", cursor.getString(cursor.getColumnIndexOrThrow(DownloadVideosDbHelper.NAME)));
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }
}
