/*
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), 2.x form.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
