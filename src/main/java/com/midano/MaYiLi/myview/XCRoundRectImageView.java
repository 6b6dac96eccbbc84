/*
 * Clips its image to a rounded rectangle the size of the view before ImageView draws it.
 */
package com.midano.MaYiLi.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture is drawn with rounded corners (the avatar). */
public class XCRoundRectImageView extends ImageView {
    private final Path path = new Path();

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 10dp in pixels, for example 20 at density 2, so the corners look alike
        // across screens.
        float radius = 10 * getResources().getDisplayMetrics().density;
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn on this canvas after the
        // view's content.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
