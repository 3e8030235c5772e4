// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.renderer;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** Bar chart settings: axis titles, bar spacing, Y axis top and text labels under x positions. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private String xTitle = "", yTitle = "";
    private float axisTitleTextSize = 12, chartValuesTextSize = 10;
    private double barSpacing, yAxisMax;
    private boolean yAxisMaxSet;
    private int xLabels = 5;

    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }
    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setYAxisMax(double max) { yAxisMax = max; yAxisMaxSet = true; }
    public double getYAxisMax() { return yAxisMax; }
    public boolean isYAxisMaxSet() { return yAxisMaxSet; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getXTextLabels() { return Collections.unmodifiableMap(xTextLabels); }
    /** Stored only: the stand-in never draws numeric x labels. */
    public void setXLabels(int count) { xLabels = count; }
    /** Stored only: bar values use each series renderer's own text size. */
    public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }
}
