/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), 2.x form:
 * the easing options the app names.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear
    }
}
