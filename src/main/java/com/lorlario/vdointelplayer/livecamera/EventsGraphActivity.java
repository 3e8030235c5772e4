/*
 * Shows a bar chart of event counts per event type for the current month, fetched from the
 * backend's getDashboardReport endpoint. onCreate either posts the request through the shared
 * Volley queue or, when the static cache already holds this month's entries, draws those entries
 * at once. The reply's DashBoard array is parsed into Graphlist entries in GraphListArray,
 * GraphListMonth is stamped with thisMonth(), and drawBarChart turns the list into an AChartEngine
 * bar view added to the chart layout. A loading view stays up while the request is pending and is
 * dismissed on reply or error.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventsGraphActivity extends AppCompatActivity {
    Toolbar toolbar;
    CatLoadingView mView;
    /**
     * Static, so it outlives this activity and is shared by every instance in the process. Each
     * reply replaces its entries.
     */
    public static ArrayList<Graphlist> GraphListArray = new ArrayList<Graphlist>();
    /**
     * The month (year * 12 + month) whose counts GraphListArray holds.
     */
    static int GraphListMonth;
    private String[] mMonth = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};
    String REPORT_URL;
    /**
     * result_responce keeps the raw body of the last reply; token is read once in onCreate and
     * sent as the Token parameter of every request.
     */
    String result_responce,token;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphtest);

        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Events DashBoard");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mView = new CatLoadingView();
        // A missing token key gives the empty string, which is still sent as the Token parameter.
        pref = getSharedPreferences("VoicePref",MODE_PRIVATE);
        token=pref.getString("token", "");
        // Fetches while the static list is empty or holds another month's counts. Otherwise it
        // redraws the cached entries.
        if(GraphListArray.size()==0 || GraphListMonth != thisMonth()){
            GraphList();}
        else {
            drawBarChart(GraphListArray);
        }

    }

    /**
     * Posts Token, Month and Year as form parameters to baseurl + getDashboardReport and shows the
     * loading view until a reply or error arrives. Volley delivers both listeners on the main
     * thread, so they may touch the views and the static cache directly.
     */
    public void GraphList() {
        REPORT_URL = getResources().getString(R.string.baseurl)+"getDashboardReport";
        mView.show(getSupportFragmentManager(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,REPORT_URL ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        result_responce=response;
                        //Dismissing the progress dialog
                        mView.dismiss();

                        try {
                            // The body must be a JSON object with a DashBoard array whose elements
                            // each carry an int EventsCount and a string eventtype; any other
                            // shape throws into the catch below.
                            JSONObject jO = new JSONObject(result_responce);
                            JSONArray ja = jO.getJSONArray("DashBoard");
                            // The cache is cleared and stamped before parsing, so on success it
                            // holds exactly this reply's entries. An empty DashBoard array leaves
                            // it empty, and the next launch fetches again.
                            GraphListArray.clear();
                            GraphListMonth = thisMonth();
                            for (int i = 0; i < ja.length(); i++) {
                                Graphlist graphlist=new Graphlist();
                                graphlist.setEventsCount(ja.getJSONObject(i).getInt("EventsCount"));
                                graphlist.setEventtype(ja.getJSONObject(i).getString("eventtype"));
                                // A failing element empties the list again below, so no chart
                                // is drawn and the next launch fetches again.
                                GraphListArray.add(graphlist);
                                Log.e("GraphListArray",""+GraphListArray);
                            }
                            // Drawn only after the whole array has parsed; with an empty array the
                            // chart has no bars.
                            drawBarChart(GraphListArray);
                        }
                        catch (Exception e){
                            // The error is only logged. The loading view is already gone, and no
                            // chart or message appears.
                            Log.e("MSG",""+e);
                            GraphListArray.clear();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Showing toast
                        Toast.makeText(EventsGraphActivity.this, "Problem In Connecting Server", Toast.LENGTH_LONG).show();
                        // On a network or server error, the cache and its month stay as they were
                        // and nothing is drawn. Because onCreate only reaches this request when
                        // the cache is empty or stale, the next launch fetches again.
                        mView.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so +1 sends 1 for January through 12 for December.
                int month = c.get(Calendar.MONTH)+1;
                Log.e("year", "" + year+month);
                //Adding parameters
                params.put("Token", token);
                params.put("Month",""+month);
                params.put("Year", ""+year);
                //returning parameters
                return params;
            }
        };



        // Each attempt times out after 50000 ms. retry() throws, so a failed attempt is not
        // retried and goes to the error listener.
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
        // Every call shares the app's one queue.
        RequestQueue requestQueue = BackendRequest.queue(this);
        requestQueue.add(stringRequest);
        Log.e("request", "ip: " + stringRequest);
    }
    /**
     * Counts months as Y*12 + zero-based month, so each calendar month gets its own number, and
     * December of year Y (Y*12+11) is one less than January of Y+1 ((Y+1)*12+0). onCreate compares
     * this with GraphListMonth to decide whether the cache is stale.
     */
    static int thisMonth() {
        final Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }
    /**
     * Builds a pie chart with one slice per entry, labelled by type and sized by count, and adds
     * it to the chart layout. Slice i takes colour i from the template palettes concatenated in
     * the order below, with holo blue last.
     */
    private void drawPieChart(List<Graphlist> glist) {
        // Instantiating CategorySeries to plot Pie Chart
        CategorySeries categorySeries = new CategorySeries("Pie chart categories");
        Log.e("glist","" +glist);
        for(int i=0; i < glist.size(); i++){
            // Adding a slice to the pie chart
            categorySeries.add(glist.get(i).getEventtype(), glist.get(i).getEventsCount());
        }
        // Color of each Pie Chart Section
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        // Instantiating a renderer for the Pie Chart
        DefaultRenderer defaultRenderer  = new DefaultRenderer();
        for(int i = 0 ;i<categorySeries.getItemCount() ; i++){
            SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
            seriesRenderer.setColor(colors.get(i));
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextSize(36f);
            // Adding a renderer for a slice
            defaultRenderer .addSeriesRenderer(seriesRenderer);
        }
        defaultRenderer .setPanEnabled(true);
        defaultRenderer .setAntialiasing(true);

        defaultRenderer .setShowLabels(true);
        defaultRenderer .setLabelsTextSize(36f);
        defaultRenderer .setShowLegend(true);
        defaultRenderer .setChartTitle("Events Count & Type ");

        defaultRenderer .setChartTitleTextSize(36f);
        defaultRenderer .setLegendTextSize(30);
        defaultRenderer .setStartAngle(10);


        GraphicalView chartView = ChartFactory.getPieChartView(this, categorySeries,defaultRenderer );
        LinearLayout chartlayout = findViewById(R.id.chart);
        chartlayout.addView(chartView);
        chartView.repaint();

    }
    /**
     * Plots one bar per entry at x = 0, 1, 2 … in list order, with height EventsCount and the
     * event type as its x label. For entries (5, "A") and (2, "B"), the bars stand at x 0 and 1
     * with heights 5 and 2, labelled A and B. Each call appends a further view to R.id.chart; in
     * this file it is reached once per onCreate, either directly or from the reply.
     */
    private void drawBarChart(List<Graphlist> glist){
        int[] yAxis=new int[glist.size()];
        String[] xAxis=new String[glist.size()];

        for (int i=0;i<yAxis.length;i++){
            yAxis[i]= glist.get(i).getEventsCount();
        }
        for (int i=0;i<xAxis.length;i++){
            xAxis[i]= glist.get(i).getEventtype();
        }
        XYSeries eventsSeries = new XYSeries("Events Range");
        for (int i = 0; i < glist.size(); i++) {
            eventsSeries .add(i, yAxis[i]);
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(eventsSeries);

        // Creating XYSeriesRenderer to customize eventsSeries
        XYSeriesRenderer eventsRenderer = new XYSeriesRenderer();
        eventsRenderer.setColor(Color.YELLOW);
        eventsRenderer.setFillPoints(true);
        eventsRenderer.setLineWidth(2);
        eventsRenderer.setChartValuesTextSize(25);
        eventsRenderer.setDisplayChartValues(true);

        // Second renderer, configured but never added to the chart
        XYSeriesRenderer spareRenderer = new XYSeriesRenderer();
        spareRenderer.setColor(Color.YELLOW);
        spareRenderer.setFillPoints(true);
        spareRenderer.setChartValuesTextSize(25);
        spareRenderer.setLineWidth(2);
        spareRenderer.setDisplayChartValues(true);

        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setBarSpacing(0.5);
        // setXLabels(0) hides the numeric x labels, leaving only the text labels added below.
        multiRenderer.setXLabels(0);
        multiRenderer.setChartTitle("Events Range Chart");
        multiRenderer.setXTitle("Events Type");
        multiRenderer.setYTitle("Events Range");

        multiRenderer.setLabelsTextSize(15f);
        multiRenderer.setChartTitleTextSize(25);
        multiRenderer.setAxisTitleTextSize(20f);
        multiRenderer.setChartValuesTextSize(25f);
        // The y axis is fixed to end at 10000, whatever the counts are.
        multiRenderer.setYAxisMax(10000.00);

        // Labels are keyed by the same x index the bars use, so label i sits under bar i.
        for(int i=0;i<eventsSeries .getItemCount();i++){
            multiRenderer.addXTextLabel(i,xAxis[i]);
        }



        // Adding eventsRenderer to multiRenderer
        multiRenderer.addSeriesRenderer(eventsRenderer);
        GraphicalView chartView = ChartFactory.getBarChartView(this, dataset,multiRenderer, BarChart.Type.DEFAULT);
        LinearLayout chartlayout = findViewById(R.id.chart);
        chartlayout.addView(chartView);
        chartView.repaint();




    }
}
