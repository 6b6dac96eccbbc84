package com.midano.MaYiLi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The expandable form of MyListView: asks for the next page when the user scrolls to its end. */
public class MyElvListView extends ExpandableListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LoadMore loadMore;
    private OnLoadMoreListener listener;

    public MyElvListView(Context context, AttributeSet attrs) {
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
