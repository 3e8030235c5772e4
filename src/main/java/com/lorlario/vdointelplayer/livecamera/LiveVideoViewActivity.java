/*
 * Plays a live RTSP stream for one device in landscape and shows its name, location and group from
 * the intent extras. An RtspClient hands each decoded frame to the callback, which turns the RGB
 * bytes into a Bitmap on the UI thread, shows it and dismisses the loading view. A background
 * thread keeps calling play on the play_url extra, waiting 3 seconds between attempts, until play
 * returns 0 or the screen is destroyed. The destroyed flag is shared between that thread and
 * onDestroy, which sets it, stops the client, waits and then disposes the client.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.roger.catloadinglibrary.CatLoadingView;
import com.lorlario.vdointelplayer.NativeCallback;
import com.lorlario.vdointelplayer.RtspClient;

public class LiveVideoViewActivity extends AppCompatActivity {
    public static final String TAG = LiveVideoViewActivity.class.getSimpleName();

    private EditText edtEndpoint;
    private ImageView ivPreview,fullscreen;
    Toolbar toolbar;
    String url;
    String camera_name,dev_location,group_value,dev_id,dev_name;
    TextView devname,location,groupvalue,devid;

    CatLoadingView mView;
    private RtspClient rtspClient;
    /**
     * Written on the UI thread in onDestroy and read by the play thread; volatile makes the write
     * visible there without locking.
     */
    private volatile boolean destroyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oldmain);
        url = getIntent().getStringExtra("play_url");
        camera_name = getIntent().getStringExtra("devicename");
        dev_location = getIntent().getStringExtra("dev_location");
        group_value = getIntent().getStringExtra("group_value");
        ivPreview = findViewById(R.id.ivPreview);
        devname = findViewById(R.id.devname);
        location = findViewById(R.id.location);
        groupvalue = findViewById(R.id.groupvalue);
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(camera_name);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        devname.setText(camera_name);
        location.setText(dev_location);
        groupvalue.setText(group_value);
        mView = new CatLoadingView();
        // Dismissed by the frame callback, which calls dismiss again on every later frame.
        mView.show(getSupportFragmentManager(), "");
        rtspClient = new RtspClient(new NativeCallback() {
            @Override
            public void onFrame(final byte[] data, int width, int height, int framenumbers) {
                // post runs the conversion and setImageBitmap on the UI thread, which owns
                // ivPreview. data must hold at least width*height*3 bytes.
                ivPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Frame data is packed RGB, 3 bytes per pixel
                        int size = width * height;
                        int[] colors = new int[size];
                        for (int i = 0; i < size; i++) {
                            int r = data[i * 3], g = data[i * 3 + 1], b = data[i * 3 + 2];
                            // Java bytes are signed, so channel values 128 to 255 arrive as -128
                            // to -1; adding 256 restores them, so byte -1 becomes 255 and -128
                            // becomes 128.
                            if (r < 0) r += 256;
                            if (g < 0) g += 256;
                            if (b < 0) b += 256;
                            colors[i] = Color.rgb(r, g, b);
                        }
                        // Color.rgb gives every pixel full alpha, and a new Bitmap is made for
                        // each frame.
                        Bitmap bmp = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
                        ivPreview.setImageBitmap(bmp);
                        mView.dismiss();
                    }
                });
            }
        });
        // The play loop runs off the UI thread and ends when play returns 0 or the screen is
        // destroyed.
        new Thread(new Runnable()   {
            @Override
            public void run() {
                // Keep retrying until playback returns 0
                while (!destroyed) {
                    try {
                        // Any non-zero result, like an exception, falls through to the toast and
                        // the 3 s sleep before play is called again. destroyed is checked right
                        // after play returns, so a stop from onDestroy ends the loop without
                        // another wait.
                        if (rtspClient.play(url) == 0 || destroyed)
                            break;
                    } catch (Exception e) {
                        // After an exception, both this toast and the connection-error toast below
                        // are shown.
                        LiveVideoViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LiveVideoViewActivity.this,"Some error",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    LiveVideoViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveVideoViewActivity.this, "Connection error, retry after 3 seconds", Toast.LENGTH_SHORT).show();
                        }
                    });

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        Toast.makeText(this, "Stopping Stream...", Toast.LENGTH_SHORT).show();
        // The flag is set before stop, so when play returns the loop breaks instead of retrying.
        destroyed = true;
        rtspClient.stop();
        try {
            // Blocks the UI thread for 2 s between stop and dispose, leaving the play thread time
            // to return from play first.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        rtspClient.dispose();

        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Landscape is requested each time the screen starts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
