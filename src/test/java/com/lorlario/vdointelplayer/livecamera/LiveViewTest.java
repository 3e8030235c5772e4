/*
 * Checks the live-view screen: an enabled camera's card opens it and shows decoded frames with the
 * camera's details, while a stream that cannot be opened shows a retry toast that stops once the
 * screen is destroyed.
 */
package com.lorlario.vdointelplayer.livecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LiveViewTest extends BackendTestSupport {

    @Test
    public void enabledCameraShowsDecodedFrames() throws Exception {
        CameraListActivity list = signIn();
        // Row 0 is an enabled camera, so clicking its card starts the live view instead of showing
        // a toast.
        SignInAndCamerasTest.row(list, 0).findViewById(R.id.cardView).performClick();
        LiveVideoViewActivity live = next(list, LiveVideoViewActivity.class);
        ImageView preview = live.findViewById(R.id.ivPreview);
        // The preview holds a BitmapDrawable only after a frame has been decoded from the stream.
        waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);
        Bitmap frame = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(160, frame.getWidth());
        assertEquals(120, frame.getHeight());
        assertEquals("Gate Cam", ((TextView) live.findViewById(R.id.devname)).getText().toString());
        assertEquals("Main Gate", ((TextView) live.findViewById(R.id.location)).getText().toString());
        assertEquals("Entrance", ((TextView) live.findViewById(R.id.groupvalue)).getText().toString());
    }

    @Test
    public void streamThatCannotOpenAsksToRetry() throws Exception {
        // missing.mp4 is not among the backend's videos, so the request gets a 404 and the stream
        // cannot open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoViewActivity.class)
                .putExtra("play_url", "http://localhost:8765/videos/missing.mp4");
        ActivityController<LiveVideoViewActivity> live = Robolectric.buildActivity(LiveVideoViewActivity.class, intent).setup();
        waitFor(() -> ShadowToast.showedToast("Connection error, retry after 3 seconds"));
        live.destroy();
        ShadowToast.reset();
        // Sleeping past the 3-second retry delay and then idling would show any retry still
        // scheduled after destroy.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the retries end with the screen", ShadowToast.showedToast("Connection error, retry after 3 seconds"));
    }
}
