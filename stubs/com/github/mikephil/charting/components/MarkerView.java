/*
 * Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting.components), 2.x form:
 * a layout the chart draws beside the highlighted entry. Subclasses fill it in refreshContent.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the marker's views for the highlighted entry; called before each draw. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal offset (px) of the marker from the entry's point. */
    public abstract int getXOffset();

    /** Vertical offset (px) of the marker from the entry's point. */
    public abstract int getYOffset();

    /** Draws the marker at the entry's point (posx, posy), moved by the offsets. */
    public void draw(Canvas canvas, float posx, float posy) {
        posx += getXOffset();
        posy += getYOffset();
        canvas.translate(posx, posy);
        draw(canvas);
        canvas.translate(-posx, -posy);
    }
}
