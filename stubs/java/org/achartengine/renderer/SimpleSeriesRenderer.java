// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.renderer;

import android.graphics.Color;

/** How one series (or one pie slice) is painted. */
public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setDisplayChartValues(boolean display) { displayChartValues = display; }
    public boolean isDisplayChartValues() { return displayChartValues; }
    public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }
    public float getChartValuesTextSize() { return chartValuesTextSize; }
}
