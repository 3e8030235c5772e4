/*
 * Feeds a list with one card per escalated event, showing its snapshot, device, number, type,
 * group, notes and review time. getView builds or reuses a row, keeps its child views in a
 * ModHolder, binds the EscalatedList item at that position, and attaches click handlers. The card
 * opens EscalatedVdeoViewActivity with the event's details and row position, the share icon sends
 * the video URL as text, and the download icon opens ArchiveDownloadFile. The item list sits in a
 * static field, so every instance reads the list of whichever adapter was constructed last.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EscalatedeventAdapter extends BaseAdapter {

    /**
     * Static, so constructing a new adapter replaces the list for all instances.
     */
    private static ArrayList<EscalatedList> DeviceLists;
    private LayoutInflater lwInflater;
    private int rId;
    Context aContext;
    /**
     * Static; holds the thumbnail URL built for the most recently bound row.
     */
    public static String Path;


    /**
     * Child views of one row, found once when the row is inflated and kept in the row's tag so
     * rebinding skips the lookups.
     */
    public static class ModHolder {
        TextView devicename;
        TextView groupvalue;
        TextView eventno;
        TextView event;
        TextView eventtype;
        TextView eventnotes;
        TextView location;
        ImageView cam_image;
        ImageView share;
        ImageView esdownload;

        TextView audittime;

        TextView eventtime;

        RelativeLayout rl_layout;

        CardView card_view;
    }

    public EscalatedeventAdapter(Context context, ArrayList<EscalatedList> playlist) {
        lwInflater = LayoutInflater.from(context);
        DeviceLists = playlist;

        aContext = context;
        rId = rId;
    }


    @Override
    public int getCount() {
        return DeviceLists.size();
    }

    @Override
    public EscalatedList getItem(int position) {
        return DeviceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the event's slno as the row id.
        return DeviceLists.get(position).getSlno();
    }

    // One view type per row, so rows are never recycled across positions
    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an empty list still reports 1 rather than 0.
        return Math.max(1, DeviceLists.size());
    }

    @Override
    public int getItemViewType(int pos) {
        return pos;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ModHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            // Inflated without a parent, so the row's own layout parameters are not applied
            // against the list.
            rowView = lwInflater.inflate(R.layout.escalateditem, null);

            holder = new ModHolder();

            holder.devicename = rowView.findViewById(R.id.devicename);
            holder.eventno = rowView.findViewById(R.id.eventno);
            holder.event = rowView.findViewById(R.id.event);
            holder.eventtype = rowView.findViewById(R.id.eventtype);
            holder.eventnotes = rowView.findViewById(R.id.eventnotes);
            holder.audittime = rowView.findViewById(R.id.audittime);

            holder.card_view = rowView.findViewById(R.id.cardView);

            holder.cam_image = rowView.findViewById(R.id.cam_image);

            holder.share = rowView.findViewById(R.id.share);

            holder.esdownload = rowView.findViewById(R.id.esdownload);

            holder.rl_layout = rowView.findViewById(R.id.rl_layout);


            rowView.setTag(holder);

            // Records the position the row was created for; since each position has its own view
            // type, a reused row is handed back to that same position.
            holder.rl_layout.setTag(position);


        } else {

            holder = (ModHolder) rowView.getTag();
        }

        // Rows whose isViewed is "1", compared ignoring case, get a tinted background; other rows
        // keep the layout's background.
        if (DeviceLists.get(position).getIsViewed().equalsIgnoreCase("1")) {


            holder.rl_layout.getTag();

            holder.rl_layout.setBackgroundColor(Color.parseColor("#eadcee"));

        }

        // When the snapshot is the text "null", that text goes to Picasso as it is, with only a
        // placeholder; otherwise it is appended to a fixed image-fetch prefix that scales it to
        // width 150, with the camera image as placeholder and error image.
        if (DeviceLists.get(position).getSnapshot().equals("null")) {

            Picasso.with(holder.cam_image.getContext()).load(DeviceLists.get(position).getSnapshot())
                    .placeholder(R.drawable.cameraimage)
                    .into(holder.cam_image);
        } else {
            Path = ("https://res.cloudinary.com/YOUR_CLOUD_NAME/image/fetch/w_150,c_scale/" + DeviceLists.get(position).getSnapshot());
            Picasso.with(holder.cam_image.getContext()).load(Path)

                    .placeholder(R.drawable.cameraimage)
                    .error(R.drawable.cameraimage)
                    .into(holder.cam_image);
        }


        holder.devicename.setText(DeviceLists.get(position).getDev());
        // Concatenating with "" makes a String, so setText(CharSequence) is used instead of
        // setText(int), which would treat the number as a resource id.
        holder.eventno.setText("" + DeviceLists.get(position).getSlno());
        holder.eventnotes.setText(DeviceLists.get(position).getEvent_notes());

        holder.eventtype.setText(DeviceLists.get(position).getEventtype());

        holder.event.setText(DeviceLists.get(position).getGroup_name());

        holder.audittime.setText(DeviceLists.get(position).getAudit_Review_Time());


        // The listener is recreated on each bind and captures this call's position.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(aContext, EscalatedVdeoViewActivity.class);

                i.putExtra("play_url", DeviceLists.get(position).getVideoname());

                i.putExtra("eventNo", "" + DeviceLists.get(position).getSlno());

                i.putExtra("comments", "" + DeviceLists.get(position).getComments());

                i.putExtra("eventtype", "" + DeviceLists.get(position).getEventtype());

                i.putExtra("devicename","" + DeviceLists.get(position).getDev());


                // Sent as a string; EscalatedVdeoViewActivity hands it back as removeditem after a
                // successful save.
                i.putExtra("position1",""+position);

                aContext.startActivity(i);
            }
        });


        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Shares the video URL as plain text through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, DeviceLists.get(position).getVideoname());
                sendIntent.setType("text/plain");
                aContext.startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        holder.esdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The download screen receives the video URL, review time, event number and, under
                // name, the event type.
                Intent intent = new Intent(aContext, ArchiveDownloadFile.class);

                intent.putExtra("URL", DeviceLists.get(position).getVideoname());

                intent.putExtra("Time",DeviceLists.get(position).getAudit_Review_Time());

                intent.putExtra("eventno",""+DeviceLists.get(position).getSlno());

                intent.putExtra("name",DeviceLists.get(position).getEventtype());

                aContext.startActivity(intent);


            }

        });
        return rowView;
    }


}
