/*
 * Fetches the user's notifications with the saved token, keeps only slno, eventNo and message from
 * each row, and shows them through NotificationListAdapter. The click listener is attached inside
 * onRows, after the adapter, so taps do nothing until the reply is parsed. A tap passes the row's
 * eventNo to NotificationEventViewActivity as "eventno".
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notifications from getNotifications; a row opens its event's details.
 */
public class NotificationListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_list, "Notifications");
        BackendRequest.postToken(this, "getNotifications", new BackendRequest.Listener() {
            @Override
            public void onRows(JSONArray rows) throws JSONException {
                // Final so the click listener can index it; the list is not changed after the
                // adapter is set, so ListView positions line up with it.
                final ArrayList<NotificationlistPojo> notifications = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    NotificationlistPojo notification = new NotificationlistPojo();
                    notification.setSlno(o.getInt("slno"));
                    notification.setEventNo(o.getString("eventNo"));
                    notification.setMessage(o.getString("message"));
                    notifications.add(notification);
                }
                listView.setAdapter(new NotificationListAdapter(NotificationListActivity.this, notifications));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(NotificationListActivity.this, NotificationEventViewActivity.class);
                        i.putExtra("eventno", notifications.get(position).getEventNo());
                        startActivity(i);
                    }
                });
            }
        });
    }
}
