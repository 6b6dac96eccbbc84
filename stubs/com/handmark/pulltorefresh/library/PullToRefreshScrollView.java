/*
 * Stand-in for Android-PullToRefresh's PullToRefreshScrollView (com.handmark.pulltorefresh.library):
 * a PullToRefreshBase around a ScrollView; the child declared in the layout goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }
}
