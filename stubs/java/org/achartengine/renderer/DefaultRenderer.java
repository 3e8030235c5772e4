// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Chart-wide settings plus one series renderer per series (or per pie slice). */
public class DefaultRenderer {
    /**
     * Only titles, text sizes, start angle and the label, legend, antialiasing and pan switches
     * are kept here; AChartEngine's DefaultRenderer also carries background colour, margins, zoom
     * and axis and label colours, which this stub lacks.
     */
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private String chartTitle = "";
    private float chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12, startAngle;
    private boolean showLabels = true, showLegend = true, antialiasing = true, panEnabled = true;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }
    public void setStartAngle(float angle) { startAngle = angle; }
    public float getStartAngle() { return startAngle; }
    public void setShowLabels(boolean show) { showLabels = show; }
    public boolean isShowLabels() { return showLabels; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public boolean isShowLegend() { return showLegend; }
    public void setAntialiasing(boolean enabled) { antialiasing = enabled; }
    public boolean isAntialiasing() { return antialiasing; }
    /** Stored only: the stand-in views do not pan. */
    public void setPanEnabled(boolean enabled) { panEnabled = enabled; }
}
