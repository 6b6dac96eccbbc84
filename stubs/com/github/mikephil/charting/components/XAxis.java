/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), 2.x form.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    int spaceBetweenLabels = 4;
    XAxisPosition position = XAxisPosition.TOP;

    /** Room, in characters, kept between two x labels; labels that would crowd are skipped. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
