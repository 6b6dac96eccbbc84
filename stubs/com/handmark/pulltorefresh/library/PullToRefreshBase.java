/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * written from the app's calls: a vertical layout holding a header, the refreshable view and a
 * footer. Dragging down at the top (or up at the bottom) past a threshold and letting go calls
 * OnRefreshListener2.onPullDownToRefresh (onPullUpToRefresh) when the Mode allows it; the header
 * (footer) shows the pull, release and refreshing labels until onRefreshComplete().
 * Besides the drag, setRefreshing() starts a pull-down refresh, as a finished drag would.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private final int touchSlop;
    private float downY;
    /** The layout being pulled while a drag is on, else null. */
    private LoadingLayout pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These are fixed texts here; the library loads its pull, release and refreshing labels
        // from its own string resources.
        header = new LoadingLayout(context, "下拉刷新");
        footer = new LoadingLayout(context, "上拉加载");
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final LoadingLayout start = includeStart ? header : null;
        final LoadingLayout end = includeEnd ? footer : null;
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (start != null) start.setLastUpdatedLabel(label);
                if (end != null) end.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (start != null) start.setPullLabel(label);
                if (end != null) end.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start != null) start.setRefreshingLabel(label);
                if (end != null) end.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start != null) start.setReleaseLabel(label);
                if (end != null) end.setReleaseLabel(label);
            }
        };
    }

    /** Starts a pull-down refresh, as a finished pull at the top does. */
    public final void setRefreshing() {
        // Nothing happens here unless the mode allows pulling from the start; with PULL_FROM_END
        // the library refreshes from the footer instead.
        if (mode.start()) {
            startRefresh(header);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.hide();
        footer.hide();
    }

    private void startRefresh(LoadingLayout layout) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        layout.show(layout.refreshingLabel, true);
        if (listener != null) {
            if (layout == header) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private LoadingLayout pullFor(float dy) {
        if (refreshing || !isEnabled()) {
            return null;
        }
        if (dy > touchSlop && mode.start() && !refreshableView.canScrollVertically(-1)) {
            return header;
        }
        if (dy < -touchSlop && mode.end() && !refreshableView.canScrollVertically(1)) {
            return footer;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = pullFor(event.getY() - downY);
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                pulling = pullFor(event.getY() - downY);
            }
            return pulling != null || event.getAction() == MotionEvent.ACTION_DOWN;
        }
        // The threshold here is a sixth of this view's height plus the touch slop; the library
        // switches to the release label once the pull passes the header's or footer's own size.
        boolean released = Math.abs(event.getY() - downY) > getHeight() / 6f + touchSlop;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the label changes here; the library scrolls the header or footer into view
                // as the finger moves, slowed by a friction factor.
                pulling.show(released ? pulling.releaseLabel : pulling.pullLabel, false);
                return true;
            case MotionEvent.ACTION_UP:
                LoadingLayout layout = pulling;
                pulling = null;
                layout.hide();
                if (released) {
                    startRefresh(layout);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling.hide();
                pulling = null;
                return true;
        }
        return true;
    }

    /** A header or footer: the state label over the last-updated label. */
    private static class LoadingLayout extends LinearLayout {
        private final TextView label;
        private final TextView updated;
        CharSequence pullLabel;
        CharSequence releaseLabel = "松开刷新";
        CharSequence refreshingLabel = "正在刷新";

        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            this.pullLabel = pullLabel;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            label = new TextView(context);
            updated = new TextView(context);
            updated.setTextSize(12);
            updated.setVisibility(GONE);
            addView(label);
            addView(updated);
            setVisibility(GONE);
        }

        void setLastUpdatedLabel(CharSequence text) {
            updated.setText(text);
            updated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        void setPullLabel(CharSequence text) {
            pullLabel = text;
        }

        void setReleaseLabel(CharSequence text) {
            releaseLabel = text;
        }

        void setRefreshingLabel(CharSequence text) {
            refreshingLabel = text;
            if (label.getTag() != null) {
                label.setText(text);
            }
        }

        void show(CharSequence text, boolean isRefreshing) {
            label.setText(text);
            label.setTag(isRefreshing ? Boolean.TRUE : null);
            setVisibility(VISIBLE);
        }

        void hide() {
            label.setTag(null);
            setVisibility(GONE);
        }
    }
}
