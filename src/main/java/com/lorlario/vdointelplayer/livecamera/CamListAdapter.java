/*
 * Binds a list of CamList cameras to rows that show a thumbnail, name, location and display name,
 * with a switch for the camera's enabled state. Turning the switch updates the CamList in memory
 * at once. It then posts the new state with the saved token to the server's disableCameras
 * endpoint through the shared Volley queue. The server reply is parsed but does not change the
 * row. Tapping a row opens LiveVideoViewActivity with the stream address and device details, but
 * only while the camera is enabled. The token is read from shared preferences when the adapter is
 * built.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CamListAdapter extends BaseAdapter {
    private LayoutInflater lwInflater;
    Context aContext;
    private int rId;
    /**
     * Static, so each new adapter overwrites the token seen by all instances; it falls back to an
     * empty string when no token is stored.
     */
    static public String token;
    SharedPreferences.Editor editor;

    /**
     * Status and Msg hold the latest toggle's sent value and server reply, and are shared by all
     * rows of this adapter.
     */
    String result_responce,Msg,STATUS_URL,Status;
    /**
     * The list passed to this instance's constructor.
     */
    private ArrayList<CamList> DeviceLists;
    SharedPreferences pref;
    String  DeviceId;
    String Path;


    public CamListAdapter(Context context, ArrayList<CamList> playlist) {
        lwInflater = LayoutInflater.from(context);
        DeviceLists = playlist;
        aContext = context;
        this.rId = rId;
        pref = aContext.getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        token = pref.getString("token", "");
    }

    @Override
    public int getCount() {
        return DeviceLists.size();
    }

    @Override
    public CamList getItem(int position) {
        return DeviceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return DeviceLists.get(position).getDeviceid();
    }

    // One view type per row, so rows are never recycled across positions
    @Override
    public int getViewTypeCount() {
        // Returns at least 1 because a list view needs one type even when empty, e.g. 0 cameras
        // give 1 type and 5 cameras give 5.
        return Math.max(1, DeviceLists.size());
    }

    @Override
    public int getItemViewType(int pos) {
        // Positions 0 to n-1 stay below the type count n returned above, as the list view
        // requires.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = lwInflater.inflate(R.layout.playlistitemnew, null);
            holder = new ModHolder();
            holder.location = rowView.findViewById(R.id.location);
            holder.devicename = rowView.findViewById(R.id.texttone);
            holder.groupvalue = rowView.findViewById(R.id.groupvalue);
            holder.card_view = rowView.findViewById(R.id.cardView);
            holder.cam_image = rowView.findViewById(R.id.cam_image);
            holder.switchButton = rowView.findViewById(R.id.switchButton);
            rowView.setTag(holder);
        } else {
            holder = (ModHolder) rowView.getTag();

        }
        // Uses the bundled camera image when the image field is empty or the literal text null;
        // otherwise Picasso loads a resized copy.
        if (DeviceLists.get(position).getImage().equals("null") || DeviceLists.get(position).getImage().equals("")) {
            holder.cam_image.setImageResource(R.drawable.cameraimage);
        } else {
            // The stored image URL is appended to a fetch address that asks for a copy scaled to
            // 150 pixels wide, and the placeholder shows until it loads.
            Path = "https://res.cloudinary.com/your-cloud-name/image/fetch/w_150,c_scale/" + DeviceLists.get(position).getImage();
            Picasso.with(holder.cam_image.getContext()).load(Path).placeholder(R.drawable.cameraimage).into(holder.cam_image);

        }

        if (DeviceLists.get(position).getEnabled() == 1) {
            holder.switchButton.setChecked(true);
        } else {
            holder.switchButton.setChecked(false);
        }
        holder.switchButton.setTag(position);

        // Each change writes 1 or 0 into the CamList first, so a following tap on the card sees
        // the new state before the server answers; it then sends the same value through
        // CamEnabled.
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) {

                    holder.switchButton.getTag();
                    DeviceLists.get(position).setEnabled(1);
                    holder.switchButton.setChecked(true);
                    Status = "1";
                    CamEnabled(Status, DeviceLists.get(position).getDeviceid());
                    holder.switchButton.getTag();
                } else {
                    holder.switchButton.getTag();
                    DeviceLists.get(position).setEnabled(0);
                    holder.switchButton.setChecked(false);
                    Status = "0";
                    CamEnabled(Status, DeviceLists.get(position).getDeviceid());
                }
            }
        });
        // DeviceId keeps only the id of the row bound last.
        DeviceId = DeviceLists.get(position).getDeviceid() + "";
        holder.devicename.setText(DeviceLists.get(position).getDevicename());
        holder.location.setText(DeviceLists.get(position).getLocation());
        holder.groupvalue.setText(DeviceLists.get(position).getDisplayname());
        // Disabled cameras get a toast instead of opening the live view.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((DeviceLists.get(position).getEnabled() == 1)) {
                    Intent i = new Intent(aContext, LiveVideoViewActivity.class);
                    i.putExtra("play_url", DeviceLists.get(position).getVlcstream());
                    i.putExtra("devicename",DeviceLists.get(position).getDevicename());
                    i.putExtra("dev_id",DeviceLists.get(position).getDeviceid() + "");
                    i.putExtra("dev_location",DeviceLists.get(position).getLocation());
                    i.putExtra("group_value",DeviceLists.get(position).getGroupValue());
                    aContext.startActivity(i);
                } else {
                    Toast.makeText(aContext, "Please Enable Your Camera", Toast.LENGTH_LONG).show();
                }
            }

        });


        return rowView;
    }
    /**
     * Posts one device's status to baseurl plus disableCameras while a spinner is shown; nothing
     * is returned, since the reply is handled later on the Volley callback.
     */
    public void CamEnabled(final String status, final int deviceId) {
        STATUS_URL = aContext.getResources().getString(R.string.baseurl) + "disableCameras";
        final SpotsDialog dialog = new SpotsDialog(aContext, R.style.Custom);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        dialog.show();
        // Places the spinner at the bottom centre, offset by 100 on each axis.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.x = 100;   //x position
        wmlp.y = 100;   //y position
        dialog.getWindow().setAttributes(wmlp);
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable again, overriding the
        // earlier setCancelable(false).
        dialog.setCanceledOnTouchOutside(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, STATUS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        // Expects a JSON object whose disableCameras array holds the reply at
                        // index 0 under Success; a parse failure is only logged and the local
                        // switch state stays as toggled.
                        result_responce = response;
                        dialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(result_responce);
                            JSONArray ja = jobj.getJSONArray("disableCameras");
                            Msg = ja.getJSONObject(0).getString("Success");
                        } catch (Exception e) {
                            Log.e("MSG", e + "");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner closes, but the CamList keeps
                        // the value set by the switch.
                        Toast.makeText(aContext, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent with the POST: the stored token, the device id as text under
                // deviceList, and 1 or 0 under Status.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("deviceList", deviceId + "");
                params.put("Status",status);
                return params;
            }
        };
        // Allows 50000 ms for the request, and retry rethrows the error, so the first timeout or
        // failure goes straight to the error listener with no second attempt.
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
        // Every toggle shares the app's one RequestQueue.
        RequestQueue requestQueue = BackendRequest.queue(aContext);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);

    }
    public static class ModHolder {
        CardView card_view;
        TextView devicename;
        TextView location;
        TextView groupvalue;
        ImageView cam_image;
        Switch switchButton;

    }
}
