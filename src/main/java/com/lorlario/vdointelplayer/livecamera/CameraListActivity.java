/*
 * Home screen after sign-in. onCreate reads the saved token and gives it to
 * VideosList_Recycler_Adapter through its static field, then sends two independent requests:
 * getCameras fills the RecyclerView with one CamList per camera, and getEventTypes refreshes the
 * event types kept in a static list and in preferences. The options menu maps each of its items to
 * one screen and starts it; the other screens fetch their own data with the token from
 * preferences.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cameras of the signed-in user; its menu opens the other screens.
 */
public class CameraListActivity extends AppCompatActivity {
    /**
     * The event types from getEventTypes, also saved in VoicePref under "eventlist".
     */
    public static ArrayList<String> EventTypesArrayList;
    Toolbar toolbar;
    RecyclerView recyclerView;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cameras");
        toolbar.setTitleTextColor(Color.WHITE);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pref = getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        // Set before GetCameras runs, so the static token is in place before any adapter is built.
        VideosList_Recycler_Adapter.token = pref.getString("token", "");
        // The two requests run in parallel and may answer in either order; neither depends on the
        // other.
        GetCameras();
        GetEventTypes();
    }

    public void GetCameras() {
        BackendRequest.postToken(this, "getCameras", new BackendRequest.Listener() {
            @Override
            public void onRows(JSONArray rows) throws JSONException {
                ArrayList<CamList> camLists = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    // CamList takes its ten values by position, in this order. deviceid and
                    // Enabled are read as ints and the rest as strings; one missing key aborts the
                    // whole list.
                    camLists.add(new CamList(o.getInt("deviceid"), o.getString("devicename"), o.getString("vlcstream"),
                            o.getString("group_id"), o.getString("region"), o.getString("Location"), o.getString("GroupValue"),
                            o.getInt("Enabled"), o.getString("displayname"), o.getString("image")));
                }
                recyclerView.setAdapter(new VideosList_Recycler_Adapter(camLists, CameraListActivity.this));
            }
        });
    }

    public void GetEventTypes() {
        BackendRequest.postToken(this, "getEventTypes", new BackendRequest.Listener() {
            @Override
            public void onRows(JSONArray rows) throws JSONException {
                // Replaced on every reply, so it stays null until the first getEventTypes reply
                // arrives in this process.
                EventTypesArrayList = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    EventTypesArrayList.add(rows.getJSONObject(i).getString("eventtype"));
                }
                // Saved as a set, so the stored copy loses both order and duplicates; the static
                // list keeps both.
                pref.edit().putStringSet("eventlist", new HashSet<>(EventTypesArrayList)).apply();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the superclass, so only the five listed ids start a
        // screen.
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.menu_escalated:
                screen = EscalatedEventsActivity.class;
                break;
            case R.id.menu_archives:
                screen = ArchiveListActivity.class;
                break;
            case R.id.menu_downloads:
                screen = DownloadedVideoList.class;
                break;
            case R.id.menu_notifications:
                screen = NotificationListActivity.class;
                break;
            case R.id.menu_dashboard:
                screen = EventsGraphActivity.class;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
