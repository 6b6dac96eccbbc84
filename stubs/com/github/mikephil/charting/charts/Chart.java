/*
 * Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts), 2.x form: the part
 * LineChart and PieChart share. It keeps the data it is given (getData()) and draws it with the
 * settings set: description, "no data" texts, legend, and the MarkerView beside the entry that a
 * tap selects. Animations are not played: the data is drawn at once.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.animation.EasingFunction;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

/**
 * setData and clear drop any highlight and redraw. onDraw either writes the no-data texts when
 * isEmpty holds, or insets content by 10 dp, lets drawDescription and drawLegend each cut their
 * space from its bottom or right, and hands the rest to the subclass's drawData. On ACTION_UP,
 * highlightAt picks the highlight, and the next onDraw measures the MarkerView and draws it at
 * markerPosition if the highlighted data set has an entry at that x index. Subclasses share paint,
 * dp and content, so each drawing step sets the paint it needs.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private String description = "Description";
    private float descriptionTextSize = 9f;
    private int descriptionColor = Color.BLACK;
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private final Legend legend = new Legend();
    private MarkerView markerView;
    private boolean touchEnabled = true;
    private boolean highlightEnabled = true;
    protected Highlight highlight;
    protected final float dp;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.0");

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        highlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() == 0;
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void setDescriptionTextSize(float size) {
        descriptionTextSize = Math.max(6f, Math.min(16f, size));
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView v) {
        markerView = v;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void animateX(int durationMillis, EasingFunction easing) {
        invalidate();
    }

    protected String formatValue(float value) {
        ValueFormatter f = mData.getValueFormatter();
        return f != null ? f.getFormattedValue(value) : defaultFormat.format(value);
    }

    /** Labels and colours for the legend. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /** Draws the data into the content area. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The highlight under a touch point, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    /** Where the marker of this highlight is anchored. */
    protected abstract float[] markerPosition(Highlight h);

    protected RectF content = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = getHeight() / 2f;
            if (noDataText != null && noDataText.length() > 0) {
                canvas.drawText(noDataText, getWidth() / 2f, y, paint);
                y += paint.getTextSize() * 1.5f;
            }
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, y, paint);
            }
            return;
        }
        float pad = 10 * dp;
        content.set(pad, pad, getWidth() - pad, getHeight() - pad);
        drawDescription(canvas);
        drawLegend(canvas);
        drawData(canvas, content);
        if (markerView != null && highlight != null && highlightEnabled) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXIndex(highlight.getXIndex());
            if (e != null) {
                markerView.refreshContent(e, highlight);
                markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                float[] pos = markerPosition(highlight);
                markerView.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || description.length() == 0) {
            return;
        }
        paint.setColor(descriptionColor);
        paint.setTextSize(descriptionTextSize * dp);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, content.right, content.bottom, paint);
        content.bottom -= paint.getTextSize() * 1.5f;
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        List<String> labels = new java.util.ArrayList<>();
        List<Integer> colors = new java.util.ArrayList<>();
        legendEntries(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        paint.setTextSize(legend.getTextSize() * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = legend.getFormSize() * dp;
        float xSpace = legend.getXEntrySpace() * dp;
        float lineHeight = Math.max(form, paint.getTextSize()) + legend.getYEntrySpace() * dp;
        boolean right = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, form + xSpace + paint.measureText(label));
        }
        float x = right ? content.right - width : content.left;
        float y = right ? content.centerY() - lineHeight * labels.size() / 2f : content.bottom - lineHeight;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y, x + form, y + form, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + xSpace, y + form, paint);
            if (right) {
                y += lineHeight;
            } else {
                x += form + xSpace * 2 + paint.measureText(labels.get(i));
            }
        }
        if (right) {
            content.right -= width + xSpace;
        } else {
            content.bottom -= lineHeight + xSpace;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && highlightEnabled) {
            Highlight h = highlightAt(event.getX(), event.getY());
            highlight = h;
            invalidate();
        }
        return true;
    }
}
