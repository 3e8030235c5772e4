/*
 * Covers OTP sign-in and the camera list: a good code stores a token and loads cameras and event
 * types, bad or blank codes stay on the screen, and camera switches change a camera's enabled flag
 * on the backend. Rows are read from the RecyclerView after forcing a layout, because it creates
 * no child views until it has been measured.
 */
package com.lorlario.vdointelplayer.livecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import backend.BackendStub;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInAndCamerasTest extends BackendTestSupport {

    @Test
    public void goodOtpSavesTokenAndListsCameras() throws Exception {
        CameraListActivity list = signIn();
        String token = list.getSharedPreferences("VoicePref", Context.MODE_PRIVATE).getString("token", null);
        // The token is saved in the "VoicePref" preferences and also kept in OTPActivity's static
        // field, and it must match the session the backend created.
        assertEquals(OTPActivity.message, token);
        assertEquals("device-1", backend.sessions.get(0).deviceId);
        assertEquals(backend.sessions.get(0).token, token);
        // The event types are loaded into a static list while sign-in is running.
        assertEquals(backend.eventTypes, CameraListActivity.EventTypesArrayList);
        assertEquals(backend.cameras.size(), list.recyclerView.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Gate Cam", ((TextView) row.findViewById(R.id.texttone)).getText().toString());
        assertEquals("Main Gate", ((TextView) row.findViewById(R.id.location)).getText().toString());
        assertEquals("Gate", ((TextView) row.findViewById(R.id.groupvalue)).getText().toString());
    }

    @Test
    public void wrongOrEmptyOtpStaysWithAMessage() throws Exception {
        OTPActivity wrong = enterOtp("0000");
        waitFor(() -> ShadowToast.showedToast("Invalid OTP"));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        OTPActivity empty = enterOtp(" ");
        // A blank code is rejected on the device with no request sent, so the toast is already
        // there without waiting.
        assertTrue(ShadowToast.showedToast("Please Enter OTP"));
        assertNull(shadowOf(empty).getNextStartedActivity());
        // Neither attempt created a session, because the wrong code fails on the backend and the
        // blank one never reaches it.
        assertTrue(backend.sessions.isEmpty());
    }

    @Test
    public void unreachableServerSaysSo() throws Exception {
        backend.stop();
        OTPActivity otp = enterOtp("1234");
        waitForProblemToast();
        assertNull(shadowOf(otp).getNextStartedActivity());
        // Restarts the backend so that @After has a running server to stop.
        backend = BackendStub.start(8765, new java.io.File("stubs/backend-data.txt"));
    }

    @Test
    public void switchEnablesCameraOnServerAndCardOpensLiveView() throws Exception {
        CameraListActivity list = signIn();
        // Volley's default request queue starts a cache thread and four network threads, so
        // counting threads here catches a new queue being created for each toggle.
        int threads = Thread.activeCount();
        BackendStub.Camera parking = backend.cameras.get(2);
        View row = row(list, 2);
        row.findViewById(R.id.cardView).performClick();
        // The third camera starts disabled, so its card only shows a toast and starts nothing.
        assertTrue(ShadowToast.showedToast("Please Enable Your Camera"));
        assertNull(shadowOf(list).getNextStartedActivity());

        ((Switch) row.findViewById(R.id.switchButton)).setChecked(true);
        // The switch sends a request, and the backend's field for that camera changes once it is
        // handled.
        waitFor(() -> parking.enabled == 1);
        row.findViewById(R.id.cardView).performClick();
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveVideoViewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://localhost:8765/videos/sample.mp4", live.getStringExtra("play_url"));
        assertEquals("Parking Cam", live.getStringExtra("devicename"));

        ((Switch) row.findViewById(R.id.switchButton)).setChecked(false);
        waitFor(() -> parking.enabled == 0);
        // Two toggles that each built a new queue would add about ten threads, well over this
        // limit.
        assertTrue("each switch starts no request queue of its own", Thread.activeCount() < threads + 4);
    }

    @Test
    public void cameraListsSayWhenTheServerRefusesASwitchAndTakeAnEmptyList() throws Exception {
        CameraListActivity list = signIn();
        ArrayList<CamList> cameras = new ArrayList<>();
        // A single hand-built camera row, used so both older adapters can be tried on their own.
        cameras.add(new CamList(103, "Parking Cam", "", "2", "South", "Parking Lot B", "Outdoor", 0, "Parking", "null"));
        refuseAll();
        ((Switch) row(list, 2).findViewById(R.id.switchButton)).setChecked(true);
        waitForProblemToast();
        for (BaseAdapter adapter : new BaseAdapter[] {new CamListAdapter(list, cameras), new NewCamListAdapter(list, cameras)}) {
            // Each adapter's switch sends its own request to the server that refuses everything,
            // and each must report the problem.
            adapter.getView(0, null, list.recyclerView).findViewById(R.id.switchButton).performClick();
            waitForProblemToast();
        }
        // Setting an adapter on a ListView reads its count, so this fails if an empty list is not
        // handled.
        new ListView(list).setAdapter(new NewCamListAdapter(list, new ArrayList<CamList>()));
    }

    static View row(CameraListActivity list, int position) {
        // A RecyclerView creates its child views only during layout; measuring and laying it out
        // at 1080 by 5000 pixels lets findViewByPosition return rows, and any row past that height
        // would come back null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 5000);
        return list.recyclerView.getLayoutManager().findViewByPosition(position);
    }
}
