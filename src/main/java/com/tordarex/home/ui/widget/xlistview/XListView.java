/*
 * Adds pull-to-refresh and load-more to a ListView through two list rows it owns: a header with a
 * hint and the last refresh time, and a footer with a status text. dispatchTouchEvent follows a
 * downward drag that began with the header row on screen and refreshes on release past 60dp.
 * onScrollStateChanged calls loadMore when scrolling stops with the footer in view. Both paths are
 * gated by the enable flags and need a listener set with setXListViewListener, which receives the
 * id given there.
 */
package com.tordarex.home.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordarex.home.utils.JoloDateUtils;

/**
 * A ListView with a refresh header (pull it down past a threshold, or tap it) and a load-more
 * footer (tap it, or scroll to the end); both report to the IXListViewListener with its id.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh(int id);

        boolean hasMoreData(int id);

        void onLoadMore(int id);
    }

    /**
     * PULL and RELEASE are the header hints during a drag; MORE and NO_MORE are the footer states.
     */
    private static final String PULL = "下拉刷新", RELEASE = "松开刷新", MORE = "点击加载更多", NO_MORE = "没有更多了";

    private final LinearLayout header;
    private final TextView headerHint, headerTime, footer;
    private IXListViewListener listener;
    private int listenerId;
    private boolean refreshEnabled = true, loadEnabled = true;
    /**
     * Raw Y of the touch that began a possible pull, or -1 while none is being followed.
     */
    private float downY = -1;

    public XListView(Context ctx) {
        this(ctx, null);
    }

    public XListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        header = new LinearLayout(ctx);
        header.setOrientation(LinearLayout.VERTICAL);
        headerHint = label(PULL);
        headerTime = label("");
        header.addView(headerHint);
        header.addView(headerTime);
        header.setOnClickListener(v -> refresh());
        footer = label(MORE);
        footer.setOnClickListener(v -> loadMore());
        // Header and footer are adapter rows of the list, so getCount includes both of them.
        addHeaderView(header);
        addFooterView(footer);
        // super is called so the list's own scroll callbacks come here; a later
        // setOnScrollListener call by a user of this view replaces it and ends load-on-scroll.
        super.setOnScrollListener(this);
    }

    private TextView label(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(8);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        header.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener l, int id) {
        listener = l;
        listenerId = id;
    }

    public void setRefreshTime() {
        headerTime.setText("最近更新：" + JoloDateUtils.getTimeYMDHMS(System.currentTimeMillis()));
    }

    public View getHeaderView() {
        return header;
    }

    public View getFooterView() {
        return footer;
    }

    private void refresh() {
        if (refreshEnabled && listener != null) {
            listener.onRefresh(listenerId);
            // The time is stamped when the refresh is requested, not when its data arrives.
            setRefreshTime();
        }
    }

    private void loadMore() {
        if (!loadEnabled || listener == null) {
            return;
        }
        // hasMoreData is asked first; when it says no, only the footer text changes and onLoadMore
        // is not called.
        if (listener.hasMoreData(listenerId)) {
            footer.setText(MORE);
            listener.onLoadMore(listenerId);
        } else {
            footer.setText(NO_MORE);
        }
    }

    /** Watches every touch (also those the header takes) for a pull down from the top. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Worked out from downY as the earlier events left it, before the switch updates it. At
        // density 2 the threshold is 120px, so a move 130px below the down point counts as pulled.
        boolean pulled = downY >= 0 && ev.getRawY() - downY > dp(60);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag is followed only when position 0, the header row, is the first visible
                // row.
                downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                headerHint.setText(pulled ? RELEASE : PULL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or a cancel past the threshold refreshes; either way the drag stops
                // being followed.
                if (pulled) {
                    refresh();
                }
                headerHint.setText(PULL);
                downY = -1;
                break;
        }
        // The event always reaches the list as well, so a pull also scrolls it as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // The last position is the footer row. With loading disabled the footer is gone but still
        // counted, and the check inside loadMore stops the call.
        if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
