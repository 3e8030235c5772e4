/*
 * Fetches the user's archived recordings with the saved token and lists them. setUpScreen from
 * ToolbarActivity runs first, so listView exists before the reply can arrive. BackendRequest then
 * calls onRows, where each row is copied field by field into an ArchiveList_Pojo and the list is
 * handed to AchiveListAdapter.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The archived recordings from getArchiveList.
 */
public class ArchiveListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_list, "Archives");
        BackendRequest.postToken(this, "getArchiveList", new BackendRequest.Listener() {
            @Override
            public void onRows(JSONArray rows) throws JSONException {
                // Rows keep the reply's order. A missing key throws JSONException, which
                // BackendRequest catches and logs, and the list is then left without an adapter.
                ArrayList<ArchiveList_Pojo> archives = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    ArchiveList_Pojo archive = new ArchiveList_Pojo();
                    archive.setDeviceid(o.getInt("deviceid"));
                    archive.setDevicename(o.getString("devicename"));
                    archive.setFilepath(o.getString("filepath"));
                    archive.setTimestamp(o.getString("timestamp"));
                    archive.setEndtime(o.getString("endtime"));
                    archive.setDiff(o.getString("diff"));
                    archive.setFilesize(o.getString("filesize"));
                    archives.add(archive);
                }
                listView.setAdapter(new AchiveListAdapter(ArchiveListActivity.this, archives));
            }
        });
    }
}
