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
        cam_image = (ImageView) itemView.findViewById(R.id.cam_image);
        switchButton = (Switch) itemView.findViewById(R.id.switchButton);
        devicename = (TextView) itemView.findViewById(R.id.texttone);
        location = (TextView) itemView.findViewById(R.id.location);
        groupvalue = (TextView) itemView.findViewById(R.id.groupvalue);
        card_view = (CardView) itemView.findViewById(R.id.cardView);
    }
}
