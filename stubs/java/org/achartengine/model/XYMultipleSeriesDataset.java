// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series a bar chart draws, in the order added. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries s) { series.add(s); }
    public int getSeriesCount() { return series.size(); }
    public XYSeries getSeriesAt(int index) { return series.get(index); }
}
