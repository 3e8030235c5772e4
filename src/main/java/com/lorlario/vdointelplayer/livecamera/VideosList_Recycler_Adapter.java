/*
 * Binds a list of CamList camera entries to RecyclerView cards, each showing a thumbnail, name,
 * location and display name, plus an enable switch. Flipping the switch updates the entry's
 * enabled flag in the shared list and posts the new status to the backend through CamEnabled,
 * which shows a progress dialog until Volley answers. Tapping a card opens LiveVideoViewActivity
 * with the stream details, but only while the entry is enabled. Fields such as Path, Status and
 * DeviceId are shared by all rows and hold whatever the last bind or toggle wrote.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideosList_Recycler_Adapter extends RecyclerView.Adapter<MainView_Holder> {
    Context aContext;
    private List<CamList> list;
    private LayoutInflater lwInflater;
    private int rId;
    /**
     * Used for resources, intents, toasts, dialogs and the request queue, so it must be able to
     * start activities and show dialogs.
     */
    Context context;
    String Msg, STATUS_URL, Status, result_responce, Path , DeviceId;
    /**
     * Sent as the token parameter on every status POST and read only when Volley builds the
     * request body, so it holds whatever value was set before the toggle.
     */
    public static String token;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public VideosList_Recycler_Adapter(List<CamList> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public CamList getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The integer device id is widened to long, so two entries with the same device id give
        // the same item id.
        return list.get(position).getDeviceid() ;
    }

    // Each position gets its own view type, so holders are never shared between positions
    @Override
    public int getItemViewType(int pos) {
        return pos;
    }

    @Override
    public MainView_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored and every row inflates the same layout; the holder is also
        // stored as the view's tag.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlistitemnew, parent, false);
        MainView_Holder holder = new MainView_Holder(v);
        v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MainView_Holder holder, final int position) {

        // Both the literal text "null" and an empty string mean no image, and both fall back to
        // the bundled camera drawable.
        if (!list.get(position).getImage().equals("null") && !list.get(position).getImage().equals("")) {


                 // The stored image URL is appended to an image-fetch URL that scales it to 150 px
                 // wide, so only small thumbnails are downloaded.
                 Path = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/fetch/w_150,c_scale/" + list.get(position).getImage();

                Picasso.with(holder.cam_image.getContext())
                        .load(Path)
                        .placeholder(R.drawable.cameraimage)
                        .into(holder.cam_image);
            } else {
                holder.cam_image.setImageResource(R.drawable.cameraimage);
            }


        // Only the value 1 counts as enabled; 0 or any other value shows the switch off.
        if(list.get(position).getEnabled() == 1)
        {
            holder.switchButton.setChecked(true);
        }
        else
        {
            holder.switchButton.setChecked(false);
        }

        // Runs on every bind, so a row animates again each time it is rebound.
        animate(holder);

        holder.switchButton.setTag(Integer.valueOf(position));

        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // The model flag changes before the request is sent, so the card click check below
              // sees the new state at once, even if the POST later fails.
              if (isChecked)
              {
                  holder.switchButton.getTag();
                  list.get(position).setEnabled(1);
                  holder.switchButton.setChecked(true);
                  Status = "1";
                  CamEnabled(Status,list.get(position).getDeviceid());
                  holder.switchButton.getTag();
              }

              else
              {
                  holder.switchButton.getTag();
                  list.get(position).setEnabled(0);
                  holder.switchButton.setChecked(false);
                  Status = "0";
                  CamEnabled(Status,list.get(position).getDeviceid());
              }
           }
       }
        );

        // Overwritten on each bind, so after a scroll it holds the id of the last row bound, not
        // of any particular switch.
        DeviceId = list.get(position).getDeviceid() +  "";

        holder.devicename.setText(list.get(position).getDevicename());
        holder.location.setText(list.get(position).getLocation());
        holder.groupvalue.setText(list.get(position).getDisplayname());

        holder.card_view.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v) {

               // A disabled entry shows a toast instead of opening the player, so the switch gates
               // playback.
               if (list.get(position).getEnabled() ==1) {
                   Intent i = new Intent(context, LiveVideoViewActivity.class);
                   i.putExtra("play_url", list.get(position).getVlcstream());
                   i.putExtra("devicename", list.get(position).getDevicename());
                   // The id goes as a String extra, so device 42 arrives as "42".
                   i.putExtra("dev_id", list.get(position).getDeviceid() + "");
                   i.putExtra("dev_location", list.get(position).getLocation());
                   i.putExtra("group_value", list.get(position).getGroupValue());
                   context.startActivity(i);
               }
               else
               {
                   Toast.makeText(context,"Please Enable Your Camera",Toast.LENGTH_LONG).show();
               }
           }
       }
        );

    }



    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list, so the adapter never dereferences a missing
        // list here.
        return (null != list && !list.isEmpty() ? list.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anticipate_overshoot_interpolator);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }


    public void CamEnabled(final String status, final int deviceId) {
        // Enabling and disabling both post to the same endpoint; only the Status parameter ("1" or
        // "0") tells them apart.
        STATUS_URL = context.getResources().getString(R.string.baseurl)+ "disableCameras";

        final SpotsDialog dialog = new SpotsDialog(context, R.style.Custom);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        dialog.show();


        // The dialog window is pinned to the bottom centre with 100 px offsets on each axis,
        // keeping it away from the list rows.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.x = 100;   //x position
        wmlp.y = 100;   //y position

        dialog.getWindow().setAttributes(wmlp);
        dialog.setCanceledOnTouchOutside(true);



        StringRequest stringRequest = new StringRequest(Request.Method.POST, STATUS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        result_responce = response;
                        dialog.dismiss();
                        try {

                            // Expects a body shaped like {"disableCameras":[{"Success":...}]};
                            // only the first array element is read, and its Success value is
                            // stored in Msg.
                            JSONObject jobj = new JSONObject(result_responce);

                            JSONArray ja=jobj.getJSONArray("disableCameras");

                            JSONObject obj=ja.getJSONObject(0);
                            Msg = obj.getString("Success");
                         }
                        catch (Exception e)
                        {
                            // Any parse failure, such as a missing key or an empty array, is only
                            // logged and leaves Msg unchanged.
                            Log.e("MSG",""+e);
                        }
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or server error the switch and model keep the new state;
                        // the user only sees this toast.
                        Toast.makeText(context,"Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }){

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<>();


                params.put("token", token);
                // The single device id is sent as text under deviceList, e.g. device 7 becomes
                // "7".
                params.put("deviceList", deviceId+"");
                params.put("Status", status );

                return params;
            }
        };
        // Each attempt may wait 50 seconds, and retry rethrows the error, so Volley gives up after
        // the first failure instead of resending.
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
        // Requests go through the queue returned by BackendRequest.queue for this context rather
        // than a queue created here.
        RequestQueue requestQueue = BackendRequest.queue(context);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }


}
