package com.lorlario.vdointelplayer.livecamera;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, doing the host's part: with the backend stand-in running, it launches OTPActivity,
 * enters the OTP given as -Dotp, presses Verify and prints the screen it reaches.
 * Not one of the tests: run it with mvn test -Dtest=AppStart -Dotp=1234
 */
public class AppStart extends BackendTestSupport {

    @Test
    public void start() throws Exception {
        OTPActivity otp = enterOtp(System.getProperty("otp", ""));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        if (shadowOf(otp).peekNextStartedActivity() == null) {
            System.out.println("OTPActivity says: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        CameraListActivity list = next(otp, CameraListActivity.class);
        waitFor(() -> list.recyclerView.getAdapter() != null);
        System.out.println("CameraListActivity \"" + list.getSupportActionBar().getTitle() + "\":");
        for (int i = 0; i < list.recyclerView.getAdapter().getItemCount(); i++) {
            View row = SignInAndCamerasTest.row(list, i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.texttone)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.location)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.groupvalue)).getText()
                    + " | " + (((Switch) row.findViewById(R.id.switchButton)).isChecked() ? "enabled" : "disabled"));
        }
    }
}
