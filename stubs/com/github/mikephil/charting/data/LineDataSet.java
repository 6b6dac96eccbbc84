/*
 * Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data), 2.x form: one
 * line's entries and how it is drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private int fillColor = Color.rgb(140, 234, 255);
    private boolean drawCubic;
    private boolean drawFilled;
    private float cubicIntensity = 0.2f;
    private boolean drawCircles = true;
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private int circleColor = Color.rgb(140, 234, 255);
    private int circleColorHole = Color.WHITE;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setLineWidth(float width) {
        // Stored as given; the library clamps the width to 0.2–10 and converts it from dp to
        // pixels.
        lineWidth = width;
    }

    public void setCircleSize(float size) {
        // Stored as given; the library converts the size from dp to pixels.
        circleSize = size;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public boolean isDrawCubic() {
        return drawCubic;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }
}
