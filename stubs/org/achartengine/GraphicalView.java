// Stand-in for AChartEngine's GraphicalView: draws the pie chart, one arc per non-zero value of the series in its
// renderer's colour (renderers repeat when fewer), with each slice's category label beside it and the title on top.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Unlike AChartEngine, whose public constructor takes an AbstractChart, this stub takes a
     * series and renderer directly and draws only a pie, with no legend, zoom or touch handling.
     */
    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
        slicePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        String title = renderer.getChartTitle();
        textPaint.setColor(renderer.getLabelsColor());
        if (title != null && !title.isEmpty()) {
            textPaint.setTextSize(renderer.getChartTitleTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);
            top += renderer.getChartTitleTextSize();
            canvas.drawText(title, getWidth() / 2f, top, textPaint);
        }
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += Math.max(0, series.getValue(i));
        }
        if (total <= 0 || renderer.getSeriesRendererCount() == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = top + height / 2f;
        // room is left around the pie for the labels
        float radius = Math.min(width, height) / 2f * 0.7f * renderer.getScale();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(renderer.getLabelsTextSize());
        float start = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            double value = series.getValue(i);
            if (value <= 0) {
                continue;
            }
            float sweep = (float) (value / total * 360);
            // Renderers cycle here when there are fewer than values; AChartEngine takes the
            // renderer at index i and throws when it is missing.
            slicePaint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double mid = Math.toRadians(start + sweep / 2);
            float lx = cx + (float) Math.cos(mid) * radius * 1.1f;
            float ly = cy + (float) Math.sin(mid) * radius * 1.1f + renderer.getLabelsTextSize() / 3;
            textPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(series.getCategory(i), lx, ly, textPaint);
            start += sweep;
        }
    }
}
