/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), 2.x form.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    int labelCount = 6;

    /** How many labels (and grid lines) the axis shows, always evenly spread here (force or not). */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }
}
