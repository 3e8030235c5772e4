/*
 * Plays one escalated event's video and lets the user change its event type, edit notes, or send a
 * message about it. onCreate reads the event's details from the launching intent, fills the notes
 * box and toolbar, and wires the event-type and speed spinners. The speed spinner's first reported
 * selection calls changeplayerSpeed, which loads the video and closes the loading view once the
 * video is prepared or fails. The save and send controls post the notes through Volley with
 * EventSubmitData and SentMsgData; both read eventNo and the shared notes field. A successful save
 * opens EscalatedEventsActivity with the row position this screen was opened from.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EscalatedVdeoViewActivity extends AppCompatActivity
{

    /**
     * Filled from intent extras in onCreate; eventType starts as the passed type and is
     * overwritten by the event-type spinner before EventSubmitData sends it.
     */
    String Url,eventNo,eventType,deviceName;
    /**
     * Copied from static fields of OTPActivity when the activity is created; SentMsgData sends
     * them as the token and MobiledeviceID parameters.
     */
    String token, MobileDeviceId;
    MediaController mediaController;

    VideoView videoView;
    Toolbar toolbar;

    /**
     * Each endpoint is rebuilt from R.string.baseurl plus a fixed path every time its request is
     * made.
     */
    String UPDATE_URL, MSG_URL;
    /**
     * Static and assigned the very list object held by CameraListActivity, not a copy, so the
     * spinner's positions index straight into that shared list.
     */
    public static ArrayList<String> DropdwonArrayList;
    /**
     * Raw body of the latest response from either request; each response overwrites it.
     */
    String result_responce = "";

    /**
     * Spinner labels; the speed listener maps each label to the numeric factor passed to
     * changeplayerSpeed.
     */
    String[] speeds = {"Normal", "2x", "5x", "10x", "15x"};
    CatLoadingView mView;
    ImageView save;

    EditText Notes;

    TextView sentmsg;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * position1 is the list row index, passed as a string by EscalatedeventAdapter; comments
     * prefills the notes box.
     */
    String position1,comments;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.escaltedvideoview);


        token = OTPActivity.message;
        MobileDeviceId= OTPActivity.FCMtoken;

        DropdwonArrayList = new ArrayList<>();
        DropdwonArrayList = CameraListActivity.EventTypesArrayList;

        mView = new CatLoadingView();
        // This loader is closed in onPrepared, or in onError when the video cannot play.
        // setCancelable(false) means back cannot close it.
        mView.show(getSupportFragmentManager(), "");
        mView.setCancelable(false);

        videoView = findViewById(R.id.escavideoView);

        Notes = findViewById(R.id.notes);

        save = findViewById(R.id.save);

        sentmsg = findViewById(R.id.sentmsg);

        mediaController = new MediaController(this);


        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with these string extras, as the adapter's card click does.
        position1= getIntent().getExtras().getString("position1");

        Url = getIntent().getExtras().getString("play_url");

        comments = getIntent().getExtras().getString("comments");

        eventNo = getIntent().getExtras().getString("eventNo");


        eventType = getIntent().getExtras().getString("eventtype");

        deviceName = getIntent().getExtras().getString("devicename");


        // Only a non-empty comment replaces the text the layout gives the notes box.
        if (comments != null && !comments.isEmpty()) {

            Notes.setText(comments);

        }

        toolbar = findViewById(R.id.IP_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        setSupportActionBar(toolbar);
        // For eventNo "42" and deviceName "Gate" the title reads "42(Gate)".
        getSupportActionBar().setTitle(eventNo+"("+deviceName+")");

        // Implementing ToolbarNavigation Click Listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back click event
                finish();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                EventSubmitData();
            }
        });


        sentmsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                SentMsgData();
            }
        });

        // Creating adapter for drop down option
        final Spinner dropdown = findViewById(R.id.id);
        // When the shared event-type list was never filled, a one-item list holding "No Data" is
        // used so the adapter still gets a list.
        if (DropdwonArrayList == null) {
            DropdwonArrayList = new ArrayList<>();
            DropdwonArrayList.add("No Data");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, DropdwonArrayList);
        //set the ArrayAdapter to the spinner
        dropdown.setAdapter(adapter);


        // getPosition matches with equals, so the entry whose text equals the passed event type is
        // preselected.
        dropdown.setSelection(((ArrayAdapter) dropdown.getAdapter()).getPosition(eventType));


        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                ((TextView) arg1).setTextColor(Color.parseColor("#ff006064"));

                // Because the spinner also reports its initial selection, eventType always ends up
                // as the text of the entry currently shown, and that is what EventSubmitData
                // posts.
                eventType = DropdwonArrayList.get(position).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        final Spinner speedOptions = findViewById(R.id.speedOptions);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, speeds);

        speedOptions.setAdapter(arrayAdapter);

        // The spinner reports its initial selection after layout, so "Normal" arrives first, and
        // that call is what first loads and starts the video; each later pick reloads it at the
        // new speed.
        speedOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) view).setTextColor(Color.parseColor("#ff006064"));

                String speed = speedOptions.getItemAtPosition(i).toString();

                // For example "10x" becomes "10", which changeplayerSpeed parses to 10.0f.
                if (speed.equalsIgnoreCase("Normal")) {
                    speed="1";
                    changeplayerSpeed(speed);

                } else if (speed.equalsIgnoreCase("2x")) {
                    speed="2";
                    changeplayerSpeed(speed);

                } else if (speed.equalsIgnoreCase("5x")) {
                    speed="5";
                    changeplayerSpeed(speed);

                } else if (speed.equalsIgnoreCase("10x")) {
                    speed="10";
                    changeplayerSpeed(speed);

                } else if (speed.equalsIgnoreCase("15x")) {
                    speed="15";
                    changeplayerSpeed(speed);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });


    }

    private void changeplayerSpeed(final String speed)
    {
        // Every call sets the URI again, so a speed change restarts playback from the beginning
        // rather than adjusting the running stream.
        mediaController.setAnchorView(videoView);

        //Location of Media File on runtime
        Uri uri = Uri.parse(Url);
        //Starting VideView By Setting MediaController and URI
        videoView.setVideoURI(uri);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        // Setting these listeners replaces the ones from the previous call, so only the latest
        // speed is applied.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.start();
                mView.dismiss();
                // The speed is applied only when the player reports the video size, after start()
                // has already been called.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                        mp.start();

                        // PlaybackParams exist only from API 23, so on older devices the chosen
                        // speed has no effect and the video plays at normal speed.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (mp.isPlaying()) {
                                //noinspection ResourceType
                                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(Float.parseFloat(speed)));
                            } else {
                                //noinspection ResourceType
                                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(Float.parseFloat(speed)));
                                // When the player is not playing at this point, the speed is still
                                // stored and playback is paused.
                                mp.pause();
                            }
                        }
                    }
                });
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mView.dismiss();
                // Returning false leaves the rest of the error handling to VideoView's default
                // behaviour.
                return false;
            }
        });

    }


    /**
     * Posts the event number, the spinner's event type and the untrimmed notes; Volley runs the
     * request off the main thread and delivers both callbacks on it.
     */
    public void EventSubmitData() {
        UPDATE_URL = getResources().getString(R.string.baseurl) + "updateEscalatedEvent";

        final SpotsDialog dialog = new SpotsDialog(this, R.style.Custom);

        //show dialog
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        dialog.show();

        // Places the progress dialog near the bottom centre, offset by 100 pixels on each axis.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.x = 100;   //x position
        wmlp.y = 100;   //y position
        dialog.getWindow().setAttributes(wmlp);
        dialog.setCanceledOnTouchOutside(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UPDATE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {

                        result_responce = response.toString();
                        // Closed before parsing, so the dialog goes away whether or not the body
                        // parses.
                        dialog.dismiss();

                        try {

                            JSONObject mainObject = new JSONObject(result_responce);
                            // The body must be an object whose updateEscalatedEvents array has a
                            // first row with a Success key; getString throws when the key is
                            // absent, so navigation happens only when it exists, and its value is
                            // not inspected.
                            JSONArray rows = mainObject.getJSONArray("updateEscalatedEvents");
                            JSONObject row = rows.getJSONObject(0);
                            row.getString("Success");


                            // Passes the row position back as removeditem to the events list.
                            Intent i=new Intent(EscalatedVdeoViewActivity.this, EscalatedEventsActivity.class);
                            i.putExtra("removeditem",position1);
                            startActivity(i);


                        } catch (Exception e) {

                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EscalatedVdeoViewActivity.this, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }



        )   {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventNo", eventNo);
                params.put("eventtype", eventType);
                // Sent as typed here, whereas SentMsgData trims the same text.
                params.put("comments", Notes.getText().toString());


                return params;
            }
        };

        // Each attempt waits up to 50000 ms; retry() rethrows, so Volley does not retry and the
        // error listener runs after the first failure or timeout.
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
        });

        RequestQueue requestQueue = BackendRequest.queue(this);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }



    /**
     * Posts the notes text as a message for this event, with the device id and token taken from
     * OTPActivity.
     */
    public void SentMsgData() {
        MSG_URL = getResources().getString(R.string.baseurl) + "sentMessage";

        final SpotsDialog dialog = new SpotsDialog(this, R.style.Custom);

        //show dialog
        dialog.setMessage("Sending Message");
        dialog.setCancelable(false);
        dialog.show();

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.x = 100;   //x position
        wmlp.y = 100;   //y position
        dialog.getWindow().setAttributes(wmlp);
        dialog.setCanceledOnTouchOutside(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                MSG_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {

                        result_responce = response.toString();
                        dialog.dismiss();

                        try {

                            JSONObject mainObject = new JSONObject(result_responce);
                            JSONArray rows = mainObject.getJSONArray("sentMessage");
                            JSONObject row = rows.getJSONObject(0);
                            // A row whose Success value is "true" produces the toast "Sent Message
                            // true".
                            String success = row.getString("Success");


                            Toast.makeText(
                                    EscalatedVdeoViewActivity.this,
                                  "Sent Message "+  success, Toast.LENGTH_LONG).show();


                        } catch (Exception e) {

                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EscalatedVdeoViewActivity.this, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }



        )   {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventNo", eventNo);
                params.put("MobiledeviceID", MobileDeviceId);
                // The same notes box supplies this message and the comments sent on save, trimmed
                // only here.
                params.put("message", Notes.getText().toString().trim());
                params.put("token", token);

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
        });

        RequestQueue requestQueue = BackendRequest.queue(this);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }


}
