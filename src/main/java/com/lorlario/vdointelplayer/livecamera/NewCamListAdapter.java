/*
 * Binds a list of CamList entries to card rows that show name, location, display name, a thumbnail
 * and an enable switch. getView fills each row from its list position. Flipping the switch writes
 * the new enabled value into that entry and posts it through CamEnabled. Tapping the card opens
 * LiveVideoViewActivity with the entry's stream details, but only while the entry is enabled. The
 * token read from preferences in the constructor sits in a static field, so the most recently
 * built adapter sets the token that every instance sends.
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

public class NewCamListAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference, so the adapter and its caller read and change the
     * same list.
     */
    private ArrayList<CamList> DeviceLists;
    private LayoutInflater lwInflater;
    private int rId;
    Context aContext;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Static, so each new adapter overwrites it for all instances; it is an empty string when no
     * token is saved.
     */
    public static String token;
    /**
     * Overwritten by every getView call, so it holds the id of the last row bound, not of any
     * particular row.
     */
    String DeviceId;
    String Path;
    String STATUS_URL;
    String result_responce;
    String Msg;
    /**
     * Set by the switch listener to "1" or "0" just before CamEnabled is called with it.
     */
    String Status;
    public NewCamListAdapter(Context context, ArrayList<CamList> playlist) {
        lwInflater = LayoutInflater.from(context);
        this.DeviceLists = playlist;
        this.aContext = context;
        this.rId = rId;
        // NotificationEventViewActivity reads the same "VoicePref" file and token key.
        pref = aContext.getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        token = pref.getString("token", ""); // getting token
    }

    public int getCount() {
        return this.DeviceLists.size();
    }

    public CamList getItem(int position) {
        return this.DeviceLists.get(position);
    }

    public long getItemId(int position) {
        // The device id is also used as the row id.
        return DeviceLists.get(position).getDeviceid();
    }

    /**
     * getItemViewType returns the position, so the types run from 0 to size-1 and this count must
     * equal the list size to keep them in range, and be at least 1, which ListView requires of an
     * empty list. As a result, a recycled row is only ever reused for the same position.
     */
    @Override
    public int getViewTypeCount() {
        //One view type per item
        return Math.max(1, DeviceLists.size());
    }

    /**
     * Type ids must stay below the count that getViewTypeCount reported when the adapter was set
     * on the ListView, since the list reads that count only then. So the list should not grow
     * while this adapter stays attached.
     */
    @Override
    public int getItemViewType(int pos) {
        //Each position is its own view type
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ModHolder holder;
        // A row is inflated only when there is no view to reuse; its child views are looked up
        // once and kept in a ModHolder on the row's tag.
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
        // Both the literal text "null" and an empty string mean no image, and the row falls back
        // to the bundled camera drawable.
        if (DeviceLists.get(position).getImage().equals("null") || DeviceLists.get(position).getImage().equals("") ) {
            holder.cam_image.setImageResource(R.drawable.cameraimage);

        } else {
            // Otherwise the image address is appended to a fixed fetch prefix, and Picasso loads
            // it with the camera drawable shown until it arrives.
            Path = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/fetch/w_150,c_scale/" + DeviceLists.get(position).getImage();
            Picasso.with(holder.cam_image.getContext()).load(Path).placeholder(R.drawable.cameraimage).into(holder.cam_image);
        }
        // The switch shows on only for an enabled value of exactly 1; any other value shows it
        // off.
        if (DeviceLists.get(position).getEnabled() == 1) {
            holder.switchButton.setChecked(true);
        } else {
            holder.switchButton.setChecked(false);
        }
        // The row position is stored on the switch so the listener can read it back from the tag.
        holder.switchButton.setTag(position);
        holder.switchButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Calling setChecked with the state the switch already has does not fire
                        // this listener again, so the calls inside the branches do not loop. Each
                        // user toggle sends exactly one request.
                        if (isChecked) {
                            Integer pos = (Integer) holder.switchButton.getTag();
                            DeviceLists.get(pos).setEnabled(1);
                            holder.switchButton.setChecked(true);
                            Status = "1";

                            // The device id comes from the captured position and the list update
                            // from the tag; both hold the same number for this row, because the
                            // tag was set to position just above.
                            CamEnabled(Status, DeviceLists.get(position).getDeviceid());

                            holder.switchButton.getTag();

                        }else {
                            Integer pos = (Integer) holder.switchButton.getTag();

                            DeviceLists.get(pos).setEnabled(0);
                            holder.switchButton.setChecked(false);
                            Status = "0";

                            CamEnabled(Status,DeviceLists.get(position).getDeviceid());

                        }


                    }
                });
        DeviceId = "" + DeviceLists.get(position).getDeviceid();
        holder.devicename.setText(DeviceLists.get(position).getDevicename());
        holder.location.setText(DeviceLists.get(position).getLocation());

        holder.groupvalue.setText(DeviceLists.get(position).getDisplayname());
        // The enabled check reads the list at click time, so a switch toggle made after binding is
        // honoured. A disabled entry shows a toast instead of opening the live view.
        holder.card_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DeviceLists.get(position).getEnabled() == 1) {
                    Intent i = new Intent(aContext, LiveVideoViewActivity.class);

                    i.putExtra("play_url", DeviceLists.get(position).getVlcstream());
                    i.putExtra("devicename", DeviceLists.get(position).getDevicename());
                    // The device id is passed as a String extra, not as an int.
                    i.putExtra("dev_id", "" + DeviceLists.get(position).getDeviceid());
                    i.putExtra("dev_location", DeviceLists.get(position).getLocation());
                    i.putExtra("group_value", DeviceLists.get(position).getGroupValue());
                    aContext.startActivity(i);
                } else {

                    Toast.makeText(aContext, "Please Enable Your Camera", Toast.LENGTH_LONG).show();

                }


            }
        });
        return rowView;
    }

    /**
     * Posts one device's enabled state to the disableCameras endpoint and shows a spinner dialog
     * until the response or the error arrives.
     */
    public void CamEnabled(String status,int deviceId){
        STATUS_URL = aContext.getResources().getString(R.string.baseurl) + "disableCameras";
        final SpotsDialog dialog = new SpotsDialog(aContext, R.style.Custom);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        dialog.show();

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // These offsets shift the dialog 100 pixels from its bottom-center anchor.
        wmlp.x = 100;   //x position
        wmlp.y = 100;   //y position
        dialog.getWindow().setAttributes(wmlp);

        // Passing true here also turns cancelable back on, which overrides setCancelable(false)
        // above, so the back key or an outside touch can close the dialog.
        dialog.setCanceledOnTouchOutside(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, STATUS_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        result_responce = response;
                        dialog.dismiss();
                        try {

                            // The reply must be an object holding a disableCameras array. Only the
                            // first element's Success text is kept in Msg, and any parse error,
                            // including an empty array, is only logged.
                            JSONObject jsonResponse = new JSONObject(result_responce);
                            JSONArray ja = jsonResponse.getJSONArray("disableCameras");
                            Msg = (ja.getJSONObject(0).getString("Success"));

                        } catch (Exception e) {
                            Log.e("MSG", "" + e);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(aContext, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }) {
            // These are sent as form fields: the static token, the device id as text under
            // deviceList, and the status "0" or "1".
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("token", token);
                params.put("deviceList", "" + deviceId);
                params.put("Status", status);

                return params;
            }
        };
        // Each attempt waits up to 50000 ms (50 s). Because retry rethrows the error, Volley gives
        // up on the first failure, and a timeout goes straight to the error listener.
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
        });//Adding request to the queue
        // Every call shares the app's one request queue.
        RequestQueue requestQueue = BackendRequest.queue(aContext);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }

    /**
     * Holds a row's child views so that a reused row skips findViewById.
     */
    public static class ModHolder {
        Switch switchButton;
        CardView card_view;
        ImageView cam_image;
        TextView devicename;
        TextView location;
        TextView groupvalue;
    }
}
