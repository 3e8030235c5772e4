/*
 * Sends the app's backend calls. post builds a Volley form POST to the baseurl string resource
 * plus the endpoint and adds it to the one shared queue; on the main thread it parses the reply
 * and passes the array under the endpoint's key to the caller's Listener. postToken fills the form
 * from the saved token, while OTPActivity calls post directly because it has no token yet. Network
 * errors and backend errors are toasted and unparseable replies only logged, so in those cases the
 * Listener is not called.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to baseurl + endpoint and hands on the array that the reply holds under the
 * endpoint's name, {"endpoint":[{...}]}. A reply whose first row is an "Error" is toasted instead.
 */
class BackendRequest {
    private static RequestQueue queue;

    interface Listener {
        void onRows(JSONArray rows) throws JSONException;
    }

    /**
     * Example: endpoint getCameras posts to baseurl plus "getCameras" and reads
     * reply.getJSONArray("getCameras"); a reply without that key throws and is only logged.
     */
    static void post(final Context context, final String endpoint, final Map<String, String> params, final Listener listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                context.getResources().getString(R.string.baseurl) + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray ja = new JSONObject(response).getJSONArray(endpoint);
                            // Only the first row is checked for Error; an empty array goes to the
                            // listener, which then builds an empty list.
                            if (ja.length() > 0 && ja.getJSONObject(0).has("Error")) {
                                Toast.makeText(context, ja.getJSONObject(0).getString("Error"), Toast.LENGTH_LONG).show();
                            } else {
                                listener.onRows(ja);
                            }
                        } catch (JSONException e) {
                            Log.e("MSG", "" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the body, so the map is read at send
                // time, not when post was called.
                return params;
            }
        };
        queue(context).add(stringRequest);
    }

    /**
     * The app's one request queue: every request shares its threads instead of starting a queue
     * of its own.
     */
    static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Posts the token saved in VoicePref.
     */
    static void postToken(Context context, String endpoint, Listener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", context.getSharedPreferences("VoicePref", Context.MODE_PRIVATE).getString("token", ""));
        post(context, endpoint, params, listener);
    }
}
