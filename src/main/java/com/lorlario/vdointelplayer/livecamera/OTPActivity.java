/*
 * Signs the user in. The Verify button trims the typed code and refuses an empty one with a toast;
 * otherwise it posts the code with the device's ANDROID_ID through BackendRequest.post. On success
 * the token from the reply's first row goes to the static field and to preferences, where
 * BackendRequest.postToken and CameraListActivity read it, and the camera list opens.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sign-in: posts the OTP with this device's id to verifyOTP and keeps the token it answers with.
 */
public class OTPActivity extends AppCompatActivity {
    /**
     * The token of the signed-in user, also saved in VoicePref under "token".
     */
    public static String message;
    /**
     * The device's push id; Firebase can't run here, so it is the device's ANDROID_ID.
     */
    public static String FCMtoken;
    EditText otp;
    Button verify;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        pref = getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        // Read in every onCreate, before any tap can happen, so VerifyOTP has an id to send.
        FCMtoken = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        otp = findViewById(R.id.otp);
        verify = findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = otp.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(OTPActivity.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
                } else {
                    VerifyOTP(code);
                }
            }
        });
    }

    public void VerifyOTP(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("otp", code);
        params.put("MobiledeviceID", FCMtoken);
        BackendRequest.post(this, "verifyOTP", params, new BackendRequest.Listener() {
            @Override
            public void onRows(JSONArray rows) throws JSONException {
                // Only the first row is read. An empty array makes getJSONObject(0) throw;
                // BackendRequest logs that, and the screen stays open.
                message = rows.getJSONObject(0).getString("token");
                // apply writes in the background, but later reads of the same preferences see the
                // value at once, so the next screen finds the token.
                pref.edit().putString("token", message).apply();
                startActivity(new Intent(OTPActivity.this, CameraListActivity.class));
            }
        });
    }
}
