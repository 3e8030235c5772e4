// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.renderer;

/** Series renderer for XY charts; bars are always filled, so these values are only stored. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private boolean fillPoints;
    private float lineWidth = 1;

    public void setFillPoints(boolean fill) { fillPoints = fill; }
    public void setLineWidth(float width) { lineWidth = width; }
}
