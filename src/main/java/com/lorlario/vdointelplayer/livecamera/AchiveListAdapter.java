/*
 * Feeds a list view with archived recordings. Each row shows an ArchiveList_Pojo's start and end
 * time, its duration in minutes and its size in Kb, and has three click targets. Tapping the card
 * opens ArchiveVdeoViewActivity on the recording's file path. The share icon offers that path as
 * plain text through a chooser, and the download icon hands path, timestamp and device name to
 * ArchiveDownloadFile. Rows are inflated once and reused through a ModHolder kept in the view tag.
 * An inner AsyncTask copies a URL's bytes into the public Downloads folder under the static Time
 * name.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class AchiveListAdapter extends BaseAdapter {

    private LayoutInflater lwInflater;
    Context aContext;
    private int rId;
    static public String Time;
    /**
     * Static, so every adapter instance reads the list passed to the most recent constructor call;
     * the list is held as given, not copied.
     */
    private static ArrayList<ArchiveList_Pojo> DeviceLists;

    public AchiveListAdapter(Context context, ArrayList<ArchiveList_Pojo> playlist)
    {
        lwInflater = LayoutInflater.from(context);
        DeviceLists = playlist;
        aContext = context;
        this.rId = rId;
    }

    @Override
    public int getCount() {
        return DeviceLists.size();
    }

    @Override
    public ArchiveList_Pojo getItem(int position) {
        return DeviceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the device id as the row id, so rows from the same device share an id.
        return DeviceLists.get(position).getDeviceid();
    }

    /**
     * Inflates archiveistitem only when no view is offered for reuse, and stores the child views
     * in a ModHolder tag. A reused view gets its holder back from the tag, and every text and
     * listener is then set again so nothing from the row's previous position is left.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = lwInflater.inflate(R.layout.archiveistitem, null);
            holder = new ModHolder();
            holder.start = rowView.findViewById(R.id.start);
            holder.end = rowView.findViewById(R.id.end);
            holder.size = rowView.findViewById(R.id.size);
            holder.diff = rowView.findViewById(R.id.diff);
            holder.card_view = rowView.findViewById(R.id.card_view);
            holder.share = rowView.findViewById(R.id.share);
            holder.download = rowView.findViewById(R.id.download);

            rowView.setTag(holder);
        } else {
            holder = (ModHolder) rowView.getTag();

        }
        holder.start.setText(DeviceLists.get(position).getTimestamp());
        holder.end.setText(DeviceLists.get(position).getEndtime());
        // Values are shown as stored with units appended, e.g. a diff of 15 and a size of 2048
        // become 15 Minutes and Size : 2048Kb.
        holder.diff.setText(DeviceLists.get(position).getDiff()+" Minutes");
        holder.size.setText("Size : "+DeviceLists.get(position).getFilesize()+"Kb");

        // Listeners are replaced on each bind and capture the final position, so a reused row acts
        // on its current item.
        holder.card_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(aContext, ArchiveVdeoViewActivity.class);
                i.putExtra("play_url", DeviceLists.get(position).getFilepath());
                i.putExtra("time", DeviceLists.get(position).getTimestamp());
                i.putExtra("devicename", DeviceLists.get(position).getDevicename());
                aContext.startActivity(i);
            }

        });
        // Shares the file path string itself, not the file, as plain text.
        holder.share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,DeviceLists.get(position).getFilepath());
                sendIntent.setType("text/plain");
                aContext.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });
        // Download runs in ArchiveDownloadFile, not in the inner task below, which reads these
        // extras under the keys URL, Time and name.
        holder.download.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(aContext,ArchiveDownloadFile.class);
                intent.putExtra("URL",DeviceLists.get(position).getFilepath());
                intent.putExtra("Time",DeviceLists.get(position).getTimestamp());
                intent.putExtra("name",DeviceLists.get(position).getDevicename());
                aContext.startActivity(intent);

            }

        });
        return rowView;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on each
     * bind.
     */
    public static class ModHolder {
        CardView card_view;
        TextView start;
        TextView diff;
        TextView size;
        TextView end;
        ImageView download;
        ImageView share;
    }


    /**
     * doInBackground takes the URL as its first argument and writes the bytes to
     * Downloads/<Time>.mp4, where Time is the outer class's static field.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Failures while creating or writing the file are caught here and shown as a toast
                // with the exception message; failures opening the URL or stream fall to the outer
                // handler and are only logged.
                try {

                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // createNewFile leaves an existing file in place and FileOutputStream then
                    // truncates it, so a second download with the same Time overwrites the first.
                    File file = new File(path, Time + ".mp4");
                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.append("aa");

                    byte data[] = new byte[1024];
                    long total = 0;

                    // Reads in 1 KB chunks and publishes total * 100 / length as a percentage
                    // before writing each chunk, e.g. 256000 of 1024000 bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));




                        // writing data to file
                        fOut.write(data, 0, count);
                    }

                    // flushing output
                    myOutWriter.close();
                    fOut.flush();
                    fOut.close();

                    input.close();
                    Toast.makeText(aContext, "File created", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(aContext, ex.getMessage(), Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // The result is always null, and onPostExecute shows its toast regardless.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(String file_url)
        {
            Toast.makeText(aContext, "Downloaded Successfully", Toast.LENGTH_LONG).show();


        }
    }
    private ProgressDialog pDialog;
    // Progress Dialog type (0 - for Horizontal progress bar)
    public static final int progress_bar_type = 0;

}
