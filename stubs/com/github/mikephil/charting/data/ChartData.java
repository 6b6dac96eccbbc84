/*
 * Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data), 2.x form: the
 * x-axis labels and the data sets of a chart, with the value text settings.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets;
    private ValueFormatter valueFormatter;

    /**
     * Nothing is checked here; the library throws IllegalArgumentException when a data set has
     * more entries than there are x values.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getYValCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }
}
