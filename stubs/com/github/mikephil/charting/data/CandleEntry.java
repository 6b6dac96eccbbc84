/*
 * Stand-in for MPAndroidChart's CandleEntry (com.github.mikephil.charting.data), 2.x form: an
 * entry with a high value (the only part the app reads).
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
