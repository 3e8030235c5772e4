/*
 * Plays a video given by intent extras, under a toolbar whose title joins devicename and time with
 * one space. DownloadedVideoList opens it with a local file path as play_url.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at "play_url", titled with "devicename" and "time".
 */
public class ArchiveVdeoViewActivity extends ToolbarActivity {
    VideoView videoView;
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.archivevideoview, getIntent().getStringExtra("devicename") + " " + getIntent().getStringExtra("time"));
        videoView = findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        // Anchored to the video, the controller shows its playback controls over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // play_url may be a remote URL or a local file path; Uri.parse accepts both.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("play_url")));
        videoView.start();
    }
}
