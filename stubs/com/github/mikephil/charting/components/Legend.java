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
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    LegendForm form = LegendForm.SQUARE;
    float formSize = 8f;
    float xEntrySpace = 6f;
    float yEntrySpace = 0f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public LegendDirection getDirection() {
        return direction;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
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
