/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), 2.x form.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    int labelCount = 6;
    boolean forceLabels;

    /** How many labels (and grid lines) the axis shows; forced: exactly that many, evenly spread. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
