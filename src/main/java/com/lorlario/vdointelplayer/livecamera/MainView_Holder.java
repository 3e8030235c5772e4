/*
 * Looks up the views of one camera row once, when the row is created, so the adapter can bind each
 * camera without calling findViewById again on every scroll.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Holds the views of one playlistitemnew row for VideosList_Recycler_Adapter.
 */
public class MainView_Holder extends RecyclerView.ViewHolder {
    ImageView cam_image;
    Switch switchButton;
    TextView devicename, location, groupvalue;
    CardView card_view;

    public MainView_Holder(View itemView) {
        super(itemView);
        cam_image = itemView.findViewById(R.id.cam_image);
        switchButton = itemView.findViewById(R.id.switchButton);
        // The device name is shown in the view with id texttone.
        devicename = itemView.findViewById(R.id.texttone);
        location = itemView.findViewById(R.id.location);
        groupvalue = itemView.findViewById(R.id.groupvalue);
        card_view = itemView.findViewById(R.id.cardView);
    }
}
