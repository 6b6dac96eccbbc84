/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data), 2.x form: the
 * slices' values and colours.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Degrees left empty between slices. */
    public void setSliceSpace(float degrees) {
        sliceSpace = Math.max(0f, Math.min(45f, degrees));
    }

    /** How far (px) a highlighted slice moves out. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
