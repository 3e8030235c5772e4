// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds chart views. */
public final class ChartFactory {
    private ChartFactory() {
    }

    /**
     * Unlike AChartEngine, which throws IllegalArgumentException unless dataset and renderer are
     * non-null with equal series counts, nothing is checked here, and the chart draws only the
     * first min(series, renderers) series.
     */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }

    /**
     * Unlike AChartEngine, which throws IllegalArgumentException when the renderer count differs
     * from the category count, nothing is checked here, and a slice without a renderer is painted
     * light gray.
     */
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
            DefaultRenderer renderer) {
        return new GraphicalView(context,
                (canvas, width, height, paint) -> drawPie(dataset, renderer, canvas, width, height, paint));
    }

    /** One slice per category, swept in proportion to its share of the total. */
    private static void drawPie(CategorySeries series, DefaultRenderer r, Canvas canvas, int width,
            int height, Paint paint) {
        paint.setAntiAlias(r.isAntialiasing());
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        float titleSize = r.getChartTitleTextSize();
        paint.setTextSize(titleSize);
        canvas.drawText(r.getChartTitle(), width / 2f, titleSize * 1.5f, paint);

        float legendSize = r.getLegendTextSize();
        float top = titleSize * 2, bottom = height - (r.isShowLegend() ? legendSize * 2 : 0);
        float cx = width / 2f, cy = (top + bottom) / 2, radius = Math.min(width, bottom - top) * 0.35f;
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) total += Math.max(0, series.getValue(i));
        if (total <= 0 || radius <= 0) return;

        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = r.getStartAngle(), legendX = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            double value = Math.max(0, series.getValue(i));
            float sweep = (float) (value / total * 360);
            SimpleSeriesRenderer sr = i < r.getSeriesRendererCount() ? r.getSeriesRendererAt(i) : null;
            int color = sr != null ? sr.getColor() : Color.LTGRAY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawArc(oval, angle, sweep, true, paint);

            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            paint.setColor(Color.GRAY);
            if (r.isShowLabels()) {
                paint.setTextSize(r.getLabelsTextSize());
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(series.getCategory(i), cx + cos * radius * 1.1f,
                        cy + sin * radius * 1.1f + r.getLabelsTextSize() / 3, paint);
            }
            if (sr != null && sr.isDisplayChartValues()) {
                paint.setTextSize(sr.getChartValuesTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(value), cx + cos * radius * 0.6f,
                        cy + sin * radius * 0.6f + sr.getChartValuesTextSize() / 3, paint);
            }
            if (r.isShowLegend()) {
                float y = height - legendSize * 0.7f;
                paint.setColor(color);
                canvas.drawRect(legendX, y - legendSize * 0.8f, legendX + legendSize * 0.8f, y, paint);
                paint.setColor(Color.GRAY);
                paint.setTextSize(legendSize);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(series.getCategory(i), legendX + legendSize, y, paint);
                legendX += legendSize * 2 + paint.measureText(series.getCategory(i));
            }
            angle += sweep;
        }
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
