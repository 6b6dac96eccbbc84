/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), 2.x form: the
 * colour key of a chart and how it is laid out.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER, BELOW_CHART_LEFT
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    public enum LegendForm {
        SQUARE
    }

    LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    float formSize = 8f;
    float xEntrySpace = 6f;
    float yEntrySpace = 0f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /** The entries always run left to right here. */
    public void setDirection(LegendDirection direction) {
    }

    /** The forms are always squares here. */
    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
