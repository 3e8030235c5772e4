/*
 * Shows one escalated event and lets the user change its type and comments. onCreate reads the
 * token, the eventno extra and the stored set of event types, fills the spinner from that set, and
 * calls FillEventData. The response from FillEventData fills the text fields, selects the matching
 * spinner entry, formats the event time and starts the video. Save calls EventSubmitData, which
 * reopens EscalatedEventsActivity when the update succeeds; the toolbar's back icon opens that
 * activity too. Both requests share the loading view and the result_responce field.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.roger.catloadinglibrary.CatLoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationEventViewActivity extends AppCompatActivity{
    public static ArrayList<String> DropdwonArrayList;
    SharedPreferences pref;
    CatLoadingView mView;
    Toolbar toolbar;
    TextView event_time;
    TextView event_type;
    TextView audit_time;
    VideoView videoView;
    MediaController mediaController;
    Spinner dropdown;
    ImageView save;
    /**
     * eventtype is written both by the load response and by spinner selection, and EventSubmitData
     * sends whichever of the two wrote it last.
     */
    String eventNo,UserToken,Url,audittime,eventtime,eventtype,devicename,token,comments;
    SharedPreferences.Editor editor;
    String UPDATE_URL,Event_URL,result_responce="";
    EditText Comments;
    /**
     * The spinner's adapter wraps this list; FillEventData builds its own separate list from the
     * same stored set.
     */
    List<String> eventlist = null;
    String position1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationeventview);
        pref = getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        UserToken = pref.getString("token","");
        videoView = findViewById(R.id.escavideoView);
        Comments = findViewById(R.id.eventcomments);
        audit_time = findViewById(R.id.audit_time);
        event_time = findViewById(R.id.event_time);
        dropdown = findViewById(R.id.eventype);
        save = findViewById(R.id.save);
        // getExtras() is read without a null check, so the activity must be started with an
        // eventno extra.
        eventNo = getIntent().getExtras().getString("eventno");
        mView = new CatLoadingView();
        toolbar = findViewById(R.id.IP_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.backbutton);
        setSupportActionBar(toolbar);


        getSupportActionBar().setTitle("Event No: "+eventNo);
        // The spinner starts empty when no set is saved. A set has no defined order, so the list
        // follows whatever order the set yields.
        final Set<String> set = pref.getStringSet("eventlist", null);
        if (set != null) {

            eventlist = new ArrayList<>(set);
            Log.e("eventlist","list"+eventlist);
        } else {
            eventlist = new ArrayList<String>();
            Log.e("cam", "No default values found");
        }
        // This only queues the request; the response arrives after onCreate has attached the
        // adapter below, so the selection made in the response acts on a spinner that already
        // holds its items.
        FillEventData();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, eventlist);

        dropdown.setAdapter(adapter);
        // Any selection, including the one made from the server data, overwrites eventtype with
        // the list entry's exact text.
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                eventtype = eventlist.get(position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The back icon starts a new EscalatedEventsActivity instead of finishing this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(NotificationEventViewActivity.this, EscalatedEventsActivity.class);
                startActivity(i);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EventSubmitData();
            }

        });
        // The controller is created here but anchored to the video view only once the event data
        // arrives.
        mediaController = new MediaController(this);

    }
    /**
     * Posts the event number, the chosen type and the current comment text to updateEscalatedEvent
     * while the loading view is shown. Comments is read at send time, so edits made after loading
     * are included.
     */
    public void EventSubmitData() {
        UPDATE_URL = getResources().getString(R.string.baseurl) + "updateEscalatedEvent";
        mView.show(getSupportFragmentManager(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        result_responce = response;
                        mView.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(result_responce);
                            JSONArray ja = jsonResponse.getJSONArray("updateEscalatedEvents");
                            // The value is discarded; the call matters only because it throws when
                            // the array or key is missing, which skips the navigation below and
                            // leaves the user on this screen.
                            ja.getJSONObject(0).getString("Success");
                            Intent i = new Intent(NotificationEventViewActivity.this, EscalatedEventsActivity.class);

                            i.putExtra("removeditem",position1);
                            startActivity(i);

                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(NotificationEventViewActivity.this, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        mView.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("eventNo", eventNo);
                params.put("eventtype", eventtype);
                params.put("comments", Comments.getText().toString());
                return params;
            }
        };
        // Same policy as the load request: a 50-second timeout and no retry.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });//Adding request to the queue
        RequestQueue requestQueue = BackendRequest.queue(this);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }
    /**
     * Fetches GetEventsInfo for this event and token, then fills the screen from the reply.
     */
    public void FillEventData() {
        Event_URL = getResources().getString(R.string.baseurl) + "GetEventsInfo";
        mView.show(getSupportFragmentManager(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Event_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        result_responce = response;
                        // eventtype is cleared first, so an empty EventInfo array leaves it empty
                        // instead of keeping an earlier spinner choice.
                        eventtype = "";

                        mView.dismiss();
                        try {

                            JSONObject jsonResponse = new JSONObject(result_responce);
                            JSONArray ja = jsonResponse.getJSONArray("EventInfo");

                            // Each element overwrites the same fields, so when there are several
                            // elements only the last one is shown.
                            for (int i = 0; i < ja.length(); i++) {
                                eventtype = (ja.getJSONObject(i).getString("eventtype"));
                                comments = (ja.getJSONObject(i).getString("Comments"));
                                Url = "" + (ja.getJSONObject(i).getString("videoname"));
                                audittime = "" + (ja.getJSONObject(i).getString("Audit_Review_Time"));
                                eventtime = "" + (ja.getJSONObject(i).getString("event_time"));

                            }
                            // Here a missing set defaults to an empty one instead of null, which
                            // gives an empty list and leaves pos at -1.
                            final Set<String> set = pref.getStringSet("eventlist", new HashSet<String>());
                            ArrayList<String> eventlist = new ArrayList<>(set);
                            // The stored event type is matched case-insensitively. pos stays -1
                            // when no entry matches. The index is used on the adapter, so this
                            // list must keep the same order as the adapter's.
                            int pos = -1;
                            // The loop has no break, so when several entries match
                            // case-insensitively, such as "Fire" and "fire" against "FIRE", the
                            // last matching index wins.
                            for (int j = 0; j < eventlist.size(); j++) {
                                if (eventlist.get(j).equalsIgnoreCase(eventtype)) {
                                    pos = j;

                                }
                            }

                            dropdown.setSelection(pos);
                            mediaController.setAnchorView(videoView);
                            Uri uri = Uri.parse(Url);
                            videoView.setVideoURI(uri);
                            videoView.setMediaController(mediaController);
                            videoView.requestFocus();

                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                // Play the video once it is prepared
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback starts once the player is prepared, and start is
                                    // called again whenever the video size changes.
                                    mp.start();
                                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                                        @Override
                                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                            mp.start();
                                        }
                                    });
                                }
                            });
                            // These fields are set before the time parsing, so they keep their
                            // values even if the parsing below throws.
                            Comments.setText(comments);
                            audit_time.setText(audittime);
                            // eventtime must hold digits between '(' and ')', which are read as
                            // Unix seconds. For example, (1000) gives 1000 s, and times 1000 that
                            // is 1000000 ms. A missing bracket or non-digit text throws, which
                            // skips the event_time text and the toast.
                            long unixSeconds = Long.parseLong(eventtime.substring(eventtime.indexOf("(")+1,eventtime.indexOf(")")));
                            Date date = new Date(unixSeconds*1000L);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

                            // The time is shown in a fixed GMT-4 zone, not the device's zone, and
                            // the pattern's z appends that zone.
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
                            String formattedDate=sdf.format(date);
                            System.out.println(formattedDate);
                            event_time.setText(formattedDate);

                            // Shows the locally built event type list as text.
                            Toast.makeText(NotificationEventViewActivity.this,""+eventlist,Toast.LENGTH_LONG).show();


                        } catch (Exception e) {
                            Log.e("Exception","notification "+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(NotificationEventViewActivity.this, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        mView.dismiss();
                    }
                }) {
            // These are sent as form fields eventNo and token, with the token read in onCreate.
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("eventNo", eventNo);
                params.put("token", UserToken);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });//Adding request to the queue
        RequestQueue requestQueue = BackendRequest.queue(this);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }


}
