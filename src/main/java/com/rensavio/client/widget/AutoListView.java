package com.rensavio.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its listener for the next page when its last row comes into view
 * (onLoad, once until stopLoad) and for a refresh when it is pulled down at the top or
 * scrollToTopAndRefresh is called (onRefresh, once until stopRefresh).
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface AutoListViewListener {
        void onRefresh();

        void onLoad();
    }

    /**
     * A pull longer than this (in dp) starts a refresh when the finger is lifted.
     */
    static final int PULL_DP = 60;

    AutoListViewListener listener;
    boolean loading;
    boolean refreshing;
    /**
     * Whether the last row was in view at the last scroll event; onLoad fires when it comes
     * into view, not while it stays there.
     */
    boolean lastVisible;
    /**
     * The y where a pull at the top began, or -1 when no pull is being followed.
     */
    float pullStartY = -1;
    float pullDistance;
    TextView tvRefresh;

    public AutoListView(Context context) {
        super(context);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // The refresh header holds a text that is gone unless a pull or a refresh is on.
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        tvRefresh = new TextView(context);
        tvRefresh.setGravity(Gravity.CENTER);
        int padding = (int) dp(10);
        tvRefresh.setPadding(0, padding, 0, padding);
        tvRefresh.setVisibility(View.GONE);
        header.addView(tvRefresh, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setAutoListViewListener(AutoListViewListener listener) {
        this.listener = listener;
    }

    /**
     * The asked page has come (or failed): the next time the last row comes into view loads again.
     */
    public void stopLoad() {
        loading = false;
    }

    /**
     * The refresh has ended; hides the refresh header.
     */
    public void stopRefresh() {
        refreshing = false;
        showHeader(null, 0);
    }

    /**
     * Forgets loading and refreshing, e.g. when the list is switched to other data.
     */
    public void reset() {
        loading = false;
        lastVisible = false;
        pullStartY = -1;
        stopRefresh();
    }

    public void scrollToTopAndRefresh() {
        setSelection(0);
        refresh();
    }

    void refresh() {
        if (!refreshing) {
            refreshing = true;
            showHeader("正在刷新...", 0);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Shows the text in the header pushed down by extra pixels, or hides it for null.
     */
    void showHeader(String text, int extra) {
        if (text == null) {
            tvRefresh.setVisibility(View.GONE);
        } else {
            int padding = (int) dp(10);
            tvRefresh.setText(text);
            tvRefresh.setPadding(0, padding + extra, 0, padding);
            tvRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the first row is shown at the very top.
     */
    boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = atTop() ? ev.getY() : -1;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 && atTop()) {
                    pullStartY = ev.getY();
                }
                if (pullStartY >= 0) {
                    pullDistance = ev.getY() - pullStartY;
                    if (!refreshing) {
                        if (pullDistance > 0) {
                            showHeader(pullDistance > dp(PULL_DP) ? "松开刷新" : "下拉刷新",
                                    (int) (pullDistance / 3));
                        } else {
                            showHeader(null, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullStartY >= 0 && !refreshing) {
                    if (ev.getAction() == MotionEvent.ACTION_UP && pullDistance > dp(PULL_DP)) {
                        refresh();
                    } else {
                        showHeader(null, 0);
                    }
                }
                pullStartY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header alone is no row.
        boolean visible = totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (visible && !lastVisible && !loading && listener != null) {
            loading = true;
            listener.onLoad();
        }
        lastVisible = visible;
    }
}
