/*
 * A vertical LinearLayout holds a SwipeRefreshLayout, which wraps a RecyclerView and takes all
 * spare height, with a footer TextView below it. Two flags gate paging. loadingMore blocks further
 * load-more requests until stopLoadingMore, onNoMore or complete clears it. noMore blocks them
 * until a pull to refresh or complete resets it. The caller answers OnLoadListener by loading
 * data, then calling complete after a refresh, stopLoadingMore after a page, or onNoMore when the
 * data ends.
 */
package com.synerel.housekeeper.gcym.widgets.swiperecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list with pull to refresh and load-more: reaching the end of the list asks the listener for the
 * next page while a footer under the list says so; onNoMore shows its message there instead.
 */
public class SwipeRecyclerView extends LinearLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView footer;
    private OnLoadListener onLoadListener;
    private boolean loadingMore;
    private boolean noMore;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the refresh layout fill whatever space the footer leaves, so
        // the footer stays on screen below the list.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        // 12dp of vertical padding, for example 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh starts paging over. Clearing noMore lets the end of the list
                // ask again, and clearing loadingMore stops a page request still in progress from
                // blocking the next one.
                noMore = false;
                loadingMore = false;
                footer.setVisibility(GONE);
                if (onLoadListener != null) {
                    onLoadListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter adapter = view.getAdapter();
                // Every condition must hold: a listener is set, no page or refresh is in progress,
                // more pages are possible, the adapter has items, and the list cannot scroll
                // further down. RecyclerView also calls onScrolled with dx and dy 0 after a
                // layout, so a short list that fits on screen asks for a page without any scroll.
                if (onLoadListener != null && !loadingMore && !noMore && !swipeRefreshLayout.isRefreshing()
                        && adapter != null && adapter.getItemCount() > 0 && !view.canScrollVertically(1)) {
                    // The flag is set before onLoadMore so that scroll events during the request
                    // do not ask again.
                    loadingMore = true;
                    footer.setText("加载中...");
                    footer.setVisibility(VISIBLE);
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** The next page has arrived. */
    public void stopLoadingMore() {
        // The footer is hidden and requests are allowed again. noMore is left unchanged.
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    /** No more pages: the footer shows message and the end of the list asks for none. */
    public void onNoMore(String message) {
        loadingMore = false;
        // Further load-more requests are blocked until a pull to refresh or complete clears this
        // flag.
        noMore = true;
        footer.setText(message);
        footer.setVisibility(VISIBLE);
    }

    /** A refresh (or the first load) has finished. */
    public void complete() {
        // Stops the refresh spinner and resets paging the same way a pull to refresh does.
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // Because this clears noMore and hides the footer, onNoMore called before complete is
        // undone; it must be called after complete to keep the end message.
        noMore = false;
        footer.setVisibility(GONE);
    }
}
