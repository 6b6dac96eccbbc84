package com.midano.MaYiLi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its listener for the next page when the user scrolls to its last row (or taps
 * its footer), until setCanLoadMore(false). Refreshing is left to the SwipeRefreshLayout
 * around it.
 */
public class MyListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LoadMore loadMore;
    private OnLoadMoreListener listener;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMore = new LoadMore(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoadMore();
            }
        });
    }

    public void setOnLoadListener(OnLoadMoreListener listener) { this.listener = listener; }
    public void setEndFootVisiable(boolean visible) { loadMore.setFootVisible(visible); }
    public void setCanRefresh(boolean canRefresh) { }
    public void setCanLoadMore(boolean canLoadMore) { loadMore.setCanLoadMore(canLoadMore); }
    public void setAutoLoadMore(boolean autoLoadMore) { loadMore.autoLoadMore = autoLoadMore; }
    public void onLoadMoreComplete() { loadMore.complete(); }
}

/** The load-more footer and its trigger, shared by MyListView and MyElvListView. */
class LoadMore implements AbsListView.OnScrollListener, View.OnClickListener {
    private final ListView list;
    private final Runnable onLoadMore;
    private final TextView foot;
    boolean autoLoadMore = true;
    private boolean canLoadMore = true;
    private boolean loading;

    LoadMore(ListView list, Runnable onLoadMore) {
        this.list = list;
        this.onLoadMore = onLoadMore;
        foot = new TextView(list.getContext());
        foot.setGravity(Gravity.CENTER);
        int pad = (int) (12 * list.getResources().getDisplayMetrics().density);
        foot.setPadding(0, pad, 0, pad);
        foot.setOnClickListener(this);
        foot.setVisibility(View.GONE);
        list.addFooterView(foot, null, false);
        list.setOnScrollListener(this);
        show();
    }

    void setFootVisible(boolean visible) { foot.setVisibility(visible ? View.VISIBLE : View.GONE); }

    void setCanLoadMore(boolean can) {
        canLoadMore = can;
        show();
    }

    void complete() {
        loading = false;
        show();
    }

    private void show() {
        foot.setText(loading ? "正在加载..." : canLoadMore ? "上拉加载更多" : "没有更多了");
    }

    private void start() {
        if (loading || !canLoadMore) return;
        loading = true;
        show();
        onLoadMore.run();
    }

    @Override
    public void onClick(View v) { start(); }

    /** Once per scroll of the user's: when it comes to rest with the last row in view. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int last = list.getCount() - list.getFooterViewsCount() - 1;
        if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && last >= list.getHeaderViewsCount()
                && list.getLastVisiblePosition() >= last) {
            start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) { }
}
