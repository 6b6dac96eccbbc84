/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), 2.x form: draws
 * the LineData's lines (straight or cubic, filled, with circles and values as each LineDataSet
 * says) over the x labels and the left/right axes, as set. Drag and zoom are kept as settings only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * drawData first finds yMin and yMax over all entries with 0 kept inside the range (one value 5
 * gives 0..5, all zeros give 0..1), then shrinks plot from content for the axis labels; xPos and
 * yPos use both, so highlightAt and markerPosition reflect the last draw. Entries sit at x labels
 * spread evenly over the plot width, and x labels are thinned to every k-th, k being the label
 * room over the step rounded up (room 60 px, step 25 px gives every third). Each data set is
 * sorted by x index before its path, fill, circles and values are drawn. highlightAt takes the
 * entry nearest the touch, counting vertical distance at half weight.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private float yMin;
    private float yMax;
    private final RectF plot = new RectF();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The chart is drawn whole and is not dragged or zoomed here, so these are not kept. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    private float xPos(int index) {
        int n = Math.max(mData.getXVals().size(), 1);
        return n == 1 ? plot.centerX() : plot.left + plot.width() * index / (n - 1);
    }

    private float yPos(float val) {
        return plot.bottom - plot.height() * (val - yMin) / (yMax - yMin);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        yMin = 0;
        yMax = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        DecimalFormat yFormat = new DecimalFormat("###,###,##0.##");
        paint.setTextSize(axisLeft.getTextSize() * dp);
        float labelWidth = paint.measureText(yFormat.format(yMax)) + 6 * dp;
        float textHeight = paint.getTextSize();
        plot.set(content);
        plot.top += textHeight / 2;
        if (axisLeft.isEnabled()) plot.left += labelWidth;
        if (axisRight.isEnabled()) plot.right -= labelWidth;
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                plot.bottom -= textHeight * 1.5f;
            } else {
                plot.top += textHeight * 1.5f;
            }
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        if (drawGridBackground) {
            line.setStyle(Paint.Style.FILL);
            line.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, line);
            line.setStyle(Paint.Style.STROKE);
        }

        // y axes: labels and grid lines
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            boolean left = axis == axisLeft;
            int count = axis.getLabelCount();
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int i = 0; i < count; i++) {
                float val = yMin + (yMax - yMin) * i / (count - 1);
                float y = yPos(val);
                canvas.drawText(yFormat.format(val), left ? plot.left - 3 * dp : plot.right + 3 * dp,
                        y + textHeight / 3, paint);
                if (axis.isDrawGridLinesEnabled()) {
                    line.setColor(Color.LTGRAY);
                    line.setStrokeWidth(dp / 2);
                    canvas.drawLine(plot.left, y, plot.right, y, line);
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                line.setColor(Color.GRAY);
                line.setStrokeWidth(dp);
                float x = left ? plot.left : plot.right;
                canvas.drawLine(x, plot.top, x, plot.bottom, line);
            }
        }

        // x axis: labels (skipping those that would crowd) and grid lines
        List<String> xVals = mData.getXVals();
        if (xAxis.isEnabled() && !xVals.isEmpty()) {
            paint.setTextSize(xAxis.getTextSize() * dp);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float widest = 0;
            for (String s : xVals) {
                widest = Math.max(widest, paint.measureText(s));
            }
            float room = widest + xAxis.getSpaceBetweenLabels() * paint.measureText("h");
            float step = xVals.size() > 1 ? plot.width() / (xVals.size() - 1) : plot.width();
            int every = Math.max(1, (int) Math.ceil(room / Math.max(step, 1)));
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float y = bottom ? plot.bottom + textHeight * 1.2f : plot.top - textHeight * 0.4f;
            for (int i = 0; i < xVals.size(); i += every) {
                float x = xPos(i);
                canvas.drawText(xVals.get(i), x, y, paint);
                if (xAxis.isDrawGridLinesEnabled()) {
                    line.setColor(Color.LTGRAY);
                    line.setStrokeWidth(dp / 2);
                    canvas.drawLine(x, plot.top, x, plot.bottom, line);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                line.setColor(Color.GRAY);
                line.setStrokeWidth(dp);
                float ly = bottom ? plot.bottom : plot.top;
                canvas.drawLine(plot.left, ly, plot.right, ly, line);
            }
        }
        if (drawBorders) {
            line.setColor(Color.BLACK);
            line.setStrokeWidth(dp);
            canvas.drawRect(plot, line);
        }

        // the lines
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = new ArrayList<>(set.getYVals());
            if (entries.isEmpty()) continue;
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return a.getXIndex() - b.getXIndex();
                }
            });
            int n = entries.size();
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = xPos(entries.get(i).getXIndex());
                ys[i] = yPos(entries.get(i).getVal());
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                if (set.isDrawCubic()) {
                    float k = set.getCubicIntensity();
                    int p = Math.max(i - 2, 0), q = Math.min(i + 1, n - 1);
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[p]) * k, ys[i - 1] + (ys[i] - ys[p]) * k,
                            xs[i] - (xs[q] - xs[i - 1]) * k, ys[i] - (ys[q] - ys[i - 1]) * k, xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(path);
                fill.lineTo(xs[n - 1], yPos(yMin));
                fill.lineTo(xs[0], yPos(yMin));
                fill.close();
                line.setStyle(Paint.Style.FILL);
                line.setColor(set.getFillColor());
                line.setAlpha(85);
                canvas.drawPath(fill, line);
                line.setAlpha(255);
            }
            line.setStyle(Paint.Style.STROKE);
            line.setColor(set.getColor(0));
            line.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, line);
            line.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(set.getValueTextSize() * dp);
            for (int i = 0; i < n; i++) {
                if (set.isDrawCirclesEnabled()) {
                    float r = set.getCircleSize() * dp / 2;
                    line.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], r, line);
                    line.setColor(set.getCircleColorHole());
                    canvas.drawCircle(xs[i], ys[i], r / 2, line);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor(0));
                    canvas.drawText(formatValue(entries.get(i).getVal()), xs[i], ys[i] - 5 * dp, paint);
                }
            }
        }

        if (highlight != null) {
            float[] pos = markerPosition(highlight);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(dp);
            line.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(pos[0], plot.top, pos[0], plot.bottom, line);
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        int best = -1;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            for (Entry e : mData.getDataSetByIndex(s).getYVals()) {
                float dx = xPos(e.getXIndex()) - x;
                float dy = yPos(e.getVal()) - y;
                float d = dx * dx + dy * dy / 4;
                if (d < bestDist) {
                    bestDist = d;
                    best = e.getXIndex();
                    bestSet = s;
                }
            }
        }
        return best < 0 ? null : new Highlight(best, bestSet);
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        Entry e = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
        return new float[]{xPos(h.getXIndex()), e == null ? plot.centerY() : yPos(e.getVal())};
    }
}
