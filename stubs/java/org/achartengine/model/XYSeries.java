// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points, in the order added; bars are drawn at the point index. */
public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) { this.title = title; }
    public void add(double x, double y) { points.add(new double[] {x, y}); }
    public int getItemCount() { return points.size(); }
    public double getY(int index) { return points.get(index)[1]; }
}
