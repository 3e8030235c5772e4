package com.lorlario.vdointelplayer.livecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one archive file into Downloads and records it in DownloadVideosDbHelper. Only the
 * last file of a batch opens DownloadedVideoList.
 */
public class ArchiveDownloadFile extends Activity {
    // Progress Dialog
    private ProgressDialog pDialog;
    /**
     * Static, so a second instance overwrites the URL, time and name of the first.
     */
    static private String MY_URL,Time,video_name;
    Button btnShowProgress;
    File path, file;


    // Progress dialog type (0 - for Horizontal progress bar)
    public static final int progress_bar_type = 0;
    TextView my_image;
    int fileNo=1,fileCount=1;
    private DownloadVideosDbHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadfile);
        MY_URL=getIntent().getExtras().getString("URL");
        Time=getIntent().getExtras().getString("Time");
        video_name=getIntent().getExtras().getString("name");
        // Time becomes the file name, so colons are replaced, e.g. "10:30:00" becomes "10-30-00".
        Time=Time.replace(":", "-");

        // "totalcount" and "pos" both default to 1, so a single download counts as the last of its
        // batch.
        fileCount=getIntent().getExtras().getInt("totalcount",1);
        fileNo=getIntent().getExtras().getInt("pos",1);
        // dbHelper is assigned after execute. onPostExecute reads it on the main thread, which
        // cannot happen before onCreate returns.
        new DownloadFileFromURL().execute(MY_URL);
        dbHelper = new DownloadVideosDbHelper(this);

    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only progress_bar_type (0) builds a dialog: a horizontal bar from 0 to 100, labelled for
        // example "Downloading file #2 Of 5".
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file #"+fileNo+" Of "+fileCount+". Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Background Async Task to download file
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts, so pDialog exists by the time
            // progress arrives.
            showDialog(progress_bar_type);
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

                try {

                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                    // An existing file with the same name is truncated and overwritten.
                    file = new File(path, Time + ".mp4");
                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;

                    // Copies in 1 KB chunks. Progress is total * 100 / length, e.g. 256000 of
                    // 1024000 bytes gives 25; without a known length no progress is published.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));




                        // writing data to file
                        fOut.write(data, 0, count);
                    }

                    // flushing output
                    fOut.flush();
                    fOut.close();

                    input.close();
                    return f_url[0];
                } catch (Exception ex) {
                    Log.e("Error: ", "" + ex);

                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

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
         * Dismiss the progress dialog **/
        @Override
        protected void onPostExecute(String file_url)
        {


            dismissDialog(progress_bar_type);
            // file_url is null when the download failed: nothing is recorded or listed.
            if (file_url == null) {
                Toast.makeText(ArchiveDownloadFile.this, "Download Failed", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            String file_path= file.getAbsolutePath();
            String file_name= Time;
            // Records the full path, the dashed Time as the name, and the device name; the boolean
            // result is not acted on.
            if(dbHelper.insertVideos(file_path,file_name,video_name))
            {}
            // Only when pos equals totalcount is the downloaded list opened; earlier files just
            // finish this activity.
            if(fileCount==fileNo)
            {
                Toast.makeText(ArchiveDownloadFile.this, "Downloaded Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(), DownloadedVideoList.class);
                startActivity(i);
            }
            else
                finish();


        }
    }
}
