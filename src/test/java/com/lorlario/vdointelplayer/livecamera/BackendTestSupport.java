package com.lorlario.vdointelplayer.livecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import backend.BackendStub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh backend stand-in at R.string.baseurl, on a device with an ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestSupport {
    BackendStub backend;
    HttpServer refusing;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(8765, new File("stubs/backend-data.txt"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        CameraListActivity.EventTypesArrayList = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (refusing != null) {
            refusing.stop(0);
        }
    }

    /** Puts a server that answers every request 403 Forbidden in the backend's place. */
    void refuseAll() throws IOException {
        backend.stop();
        refusing = HttpServer.create(new InetSocketAddress(8765), 0);
        refusing.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, 9);
            exchange.getResponseBody().write("Forbidden".getBytes());
            exchange.close();
        });
        refusing.start();
    }

    /** Waits for the toast that says the server could not be reached, then forgets the toasts. */
    static void waitForProblemToast() throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast("Problem In Connecting Server"));
        ShadowToast.reset();
    }

    /** Lets the main looper deliver Volley's answers until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Enters the OTP on the launcher and presses Verify. */
    static OTPActivity enterOtp(String code) {
        OTPActivity otp = Robolectric.setupActivity(OTPActivity.class);
        ((EditText) otp.findViewById(R.id.otp)).setText(code);
        otp.findViewById(R.id.verify).performClick();
        return otp;
    }

    /** Signs in with a good OTP and returns the camera list it reaches, loaded. */
    static CameraListActivity signIn() throws InterruptedException {
        OTPActivity otp = enterOtp("1234");
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        CameraListActivity list = next(otp, CameraListActivity.class);
        waitFor(() -> list.recyclerView.getAdapter() != null && CameraListActivity.EventTypesArrayList != null);
        return list;
    }

    /** Opens the screen that the camera list's menu item starts. */
    static <T extends Activity> T openFromMenu(int item, Class<T> type) throws InterruptedException {
        CameraListActivity list = signIn();
        shadowOf(list).clickMenuItem(item);
        return next(list, type);
    }

    /** Creates the activity that from started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
