/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), 2.x form: one pie
 * data set with a label per slice.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
