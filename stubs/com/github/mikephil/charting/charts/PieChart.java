/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), 2.x form: draws
 * the PieData's slices (one per entry, coloured by the data set), their values (as percent when
 * setUsePercentValues), the slice labels when setDrawSliceText, the hole and transparent circle,
 * and the legend, as set. A tapped slice moves out by the data set's selection shift.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean drawSliceText = true;
    private boolean usePercentValues;
    private float transparentCircleRadius = 55f;
    private float holeRadius = 50f;
    private float cx;
    private float cy;
    private float radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No centre text is ever set, so its size and colour are not kept. */
    public void setCenterTextSize(float size) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size() && i < set.getEntryCount(); i++) {
            labels.add(xVals.get(i));
            colors.add(set.getColor(i));
        }
    }

    private float total() {
        float sum = 0;
        for (Entry e : mData.getDataSet().getYVals()) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float sum = total();
        cx = content.centerX();
        cy = content.centerY();
        radius = Math.min(content.width(), content.height()) / 2 - set.getSelectionShift();
        if (radius <= 0 || sum == 0) {
            return;
        }
        Paint slice = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The first slice always starts at 270 degrees here, since this stub keeps no rotation;
        // the library's PieChart starts at its rotation angle, which setRotationAngle sets and
        // which a drag changes by default.
        float angle = 270f;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f;
            float shift = highlight != null && highlight.getXIndex() == entries.get(i).getXIndex()
                    ? set.getSelectionShift() : 0;
            double mid = Math.toRadians(angle + sweep / 2);
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            slice.setColor(set.getColor(i));
            RectF oval = new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            float space = Math.min(set.getSliceSpace(), sweep / 2);
            canvas.drawArc(oval, angle + space / 2, sweep - space, true, slice);
            angle += sweep;
        }
        if (holeRadius > 0) {
            slice.setColor(Color.WHITE);
            slice.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slice);
            slice.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slice);
        }
        angle = 270f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.getValueTextSize() * dp);
        float textRadius = holeRadius > 0 ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.65f;
        for (int i = 0; i < entries.size(); i++) {
            float val = Math.abs(entries.get(i).getVal());
            float sweep = val / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            // Values and slice labels are always drawn white here; the library draws values in the
            // data set's value text colour.
            paint.setColor(Color.WHITE);
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(formatValue(usePercentValues ? val / sum * 100f : val), x, y, paint);
                y += paint.getTextSize();
            }
            if (drawSliceText && i < mData.getXVals().size()) {
                canvas.drawText(mData.getXVals().get(i), x, y, paint);
            }
            angle += sweep;
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float dx = x - cx;
        float dy = y - cy;
        float sum = total();
        if (sum == 0 || dx * dx + dy * dy > radius * radius) {
            return null;
        }
        float touch = (float) Math.toDegrees(Math.atan2(dy, dx));
        touch = ((touch - 270f) % 360f + 360f) % 360f;
        float angle = 0;
        for (Entry e : mData.getDataSet().getYVals()) {
            angle += Math.abs(e.getVal()) / sum * 360f;
            if (touch <= angle) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        float sum = total();
        float angle = 270f;
        for (Entry e : mData.getDataSet().getYVals()) {
            float sweep = Math.abs(e.getVal()) / sum * 360f;
            if (e.getXIndex() == h.getXIndex()) {
                double mid = Math.toRadians(angle + sweep / 2);
                return new float[]{cx + (float) Math.cos(mid) * radius * 0.75f, cy + (float) Math.sin(mid) * radius * 0.75f};
            }
            angle += sweep;
        }
        return new float[]{cx, cy};
    }
}
