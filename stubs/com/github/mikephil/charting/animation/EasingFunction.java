/*
 * Stand-in for MPAndroidChart's EasingFunction (com.github.mikephil.charting.animation), 2.x form:
 * a custom easing, an interpolator of the animation's time.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public interface EasingFunction extends TimeInterpolator {

    @Override
    float getInterpolation(float input);
}
