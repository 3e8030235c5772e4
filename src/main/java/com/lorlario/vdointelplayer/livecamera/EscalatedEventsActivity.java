/*
 * Fetches the escalated events with the saved token, copies each row into an EscalatedList and
 * shows them through EscalatedeventAdapter. The optional removeditem extra is read once in
 * onCreate and applied after parsing, as an index into the freshly fetched list, before the
 * adapter is set.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The escalated events; after a save the review screen comes back here with the saved row's
 * position as "removeditem", and that row is left out.
 */
public class EscalatedEventsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_list, "Escalated Events");
        // Null when the screen is opened from the menu, in which case every row is shown.
        final String removeditem = getIntent().getStringExtra("removeditem");
        BackendRequest.postToken(this, "getEscalatedEvents", new BackendRequest.Listener() {
            @Override
            public void onRows(JSONArray rows) throws JSONException {
                ArrayList<EscalatedList> events = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    EscalatedList event = new EscalatedList();
                    event.setSlno(o.getInt("slno"));
                    event.setDev(o.getString("dev"));
                    event.setVideoname(o.getString("videoname"));
                    event.setComments(o.getString("comments"));
                    event.setEventtype(o.getString("eventtype"));
                    event.setEvent_notes(o.getString("event_notes"));
                    event.setGroup_name(o.getString("group_name"));
                    event.setAudit_Review_Time(o.getString("Audit_Review_Time"));
                    event.setIsViewed(o.getString("isViewed"));
                    event.setSnapshot(o.getString("snapshot"));
                    events.add(event);
                }
                if (removeditem != null) {
                    // parseInt yields an int, so remove treats it as an index, not an element. "2"
                    // drops the third row of this reply, so the reply must keep the order the
                    // review screen saw for the right row to go.
                    events.remove(Integer.parseInt(removeditem));
                }
                listView.setAdapter(new EscalatedeventAdapter(EscalatedEventsActivity.this, events));
            }
        });
    }
}
