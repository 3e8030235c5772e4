// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.Map;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Vertical bars, one per point, with point i in slot i across the width. */
public class BarChart implements GraphicalView.Chart {
    /**
     * Only DEFAULT exists here, unlike AChartEngine, which also offers STACKED, and the stored
     * type never changes the drawing.
     */
    public enum Type { DEFAULT }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        int count = Math.min(dataset.getSeriesCount(), r.getSeriesRendererCount());
        float titleSize = r.getChartTitleTextSize(), axisSize = r.getAxisTitleTextSize();
        float labelSize = r.getLabelsTextSize(), valueSize = 0;
        int slots = 0;
        // The Y axis always starts at zero and gets no numeric labels, unlike AChartEngine, which
        // draws them.
        double max = r.isYAxisMaxSet() ? r.getYAxisMax() : 0;
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            slots = Math.max(slots, series.getItemCount());
            valueSize = Math.max(valueSize, r.getSeriesRendererAt(s).getChartValuesTextSize());
            for (int i = 0; i < series.getItemCount() && !r.isYAxisMaxSet(); i++) max = Math.max(max, series.getY(i));
        }
        if (max <= 0) max = 1;
        float left = axisSize * 2, right = width - axisSize;
        float top = titleSize * 2 + valueSize, bottom = height - labelSize * 1.5f - axisSize * 2;

        paint.setAntiAlias(r.isAntialiasing());
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(titleSize);
        canvas.drawText(r.getChartTitle(), width / 2f, titleSize * 1.5f, paint);
        paint.setTextSize(axisSize);
        canvas.drawText(r.getXTitle(), (left + right) / 2, height - axisSize * 0.5f, paint);
        canvas.save();
        canvas.rotate(-90, axisSize, (top + bottom) / 2);
        canvas.drawText(r.getYTitle(), axisSize, (top + bottom) / 2, paint);
        canvas.restore();
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        if (slots == 0 || count == 0) return;

        float slot = (right - left) / slots;
        float spacing = (float) r.getBarSpacing(), barWidth = slot / (count + spacing);
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = r.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double y = series.getY(i);
                float x0 = left + i * slot + barWidth * (spacing / 2 + s);
                float h = (float) (Math.max(0, Math.min(y, max)) / max * (bottom - top));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(sr.getColor());
                canvas.drawRect(x0, bottom - h, x0 + barWidth, bottom, paint);
                if (sr.isDisplayChartValues()) {
                    paint.setColor(Color.GRAY);
                    paint.setTextSize(sr.getChartValuesTextSize());
                    canvas.drawText(format(y), x0 + barWidth / 2, bottom - h - sr.getChartValuesTextSize() * 0.3f, paint);
                }
            }
        }
        if (!r.isShowLabels()) return;
        paint.setColor(Color.GRAY);
        paint.setTextSize(labelSize);
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            float cx = left + (float) (label.getKey() + 0.5) * slot;
            canvas.drawText(label.getValue(), cx, bottom + labelSize * 1.2f, paint);
        }
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
