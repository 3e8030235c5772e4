// Stand-in for the AChartEngine chart library, which is not served here.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A view that draws one chart, filling its own bounds. */
public class GraphicalView extends View {
    /** What a GraphicalView draws. */
    public interface Chart {
        void draw(Canvas canvas, int width, int height, Paint paint);
    }

    private final Chart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, Chart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        chart.draw(canvas, getWidth(), getHeight(), paint);
    }

    public void repaint() {
        invalidate();
    }
}
