/*
 * Binds a list of NotificationlistPojo entries to rows that show the serial number, event number
 * and message, and reuses inflated rows through a ModHolder kept on each row's tag. The list is
 * held in a static field, so building a new adapter replaces the list that every existing instance
 * reads.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter{
    private static ArrayList<NotificationlistPojo> DeviceLists;
    private LayoutInflater lwInflater;

    Context aContext;
    public static String str;
    private int rId;
    public NotificationListAdapter(Context context, ArrayList<NotificationlistPojo> playlist) {
        lwInflater = LayoutInflater.from(context);
        this.DeviceLists = playlist;
        this.aContext = context;
        this.rId = rId;


    }

    @Override
    public int getCount() {
        return DeviceLists.size();
    }

    @Override
    public NotificationlistPojo getItem(int position) {
        return DeviceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The serial number is also used as the row id.
        return DeviceLists.get(position).getSlno();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        final ModHolder holder;
        // Child views are looked up once per inflated row; a reused row takes them from its tag.
        if (rowView == null) {
            rowView = lwInflater.inflate(R.layout.notification_list_item, null);
            holder = new ModHolder();

            holder.serialno = rowView.findViewById(R.id.serialno);
            holder.eventno = rowView.findViewById(R.id.event_no);
            holder.msg = rowView.findViewById(R.id.msg);

            rowView.setTag(holder);
        }

        else {
            holder = (ModHolder) rowView.getTag();
        }
        // Prefixing an empty string turns the number into text; passing an int straight to setText
        // would be read as a string resource id.
        holder.serialno.setText("" + DeviceLists.get(position).getSlno());
        holder.eventno.setText(DeviceLists.get(position).getEventNo());
        holder.msg.setText(DeviceLists.get(position).getMessage());

        return rowView;
    }


    public static class ModHolder
    {
        CardView card_view;
        TextView serialno,eventno,msg;
    }
}
