/*
 * Drives pull-to-refresh with a small state machine: IDLE, PULL_DOWN or PULL_UP while dragging,
 * then REFRESHING or LOADING after release. onInterceptTouchEvent takes over a vertical drag when
 * the content can't scroll further that way. onTouchEvent moves the content by half the finger
 * distance, uncovering the header or footer. Releasing past indicatorHeight holds the content open
 * and calls the listener. Otherwise, or when a finish call arrives, reset() slides the content
 * back and returns to IDLE.
 */
package com.telnoro.children.view.NormalPullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child. Pulling down at its top past a threshold calls onRefresh(); pulling up at
 * its end calls onLoadMore(). The child stays moved, showing the header or footer, until the screen
 * calls finishRefresh()/finishLoadMore() (or one of their other names).
 */
public class NormalPullToRefreshLayout extends FrameLayout {

    /**
     * PULL_DOWN/PULL_UP mean dragging; REFRESHING/LOADING mean waiting for a finish call.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    /**
     * Minimum move before a drag counts as a pull rather than a tap.
     */
    private final int touchSlop;
    /**
     * Indicator height in pixels: 50dp. It is also the pull distance needed to trigger.
     */
    private final int indicatorHeight;
    private final TextView header;
    private final TextView footer;
    /**
     * Cached by content() on first use.
     */
    private View content;
    private RefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int state = IDLE;
    /**
     * Y of the last ACTION_DOWN. Offsets are measured from it, slop included.
     */
    private float downY;

    public NormalPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public NormalPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
        // Both are added at index 0 in the constructor, before any inflated child. The content is
        // therefore drawn above them, and they show only once it is moved.
        header = indicator(context, Gravity.TOP);
        footer = indicator(context, Gravity.BOTTOM);
    }

    private TextView indicator(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(INVISIBLE);
        addView(tv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return tv;
    }

    /**
     * The first child that is neither indicator, cached once found. Null while the layout has no
     * content child, which disables all pulling.
     */
    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    // ---- switches ----

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setCanRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setRefreshable(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setPullDownEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setCanLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setLoadable(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setLoadEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setPullLoadEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setPullUpEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    /** Both pulls on or off. */
    public void setPullEnabled(boolean enabled) {
        // Sets both switches to the same value.
        setRefreshEnabled(enabled);
        setLoadMoreEnabled(enabled);
    }

    // ---- ends ----

    /** Also ends a load-more: the teacher and institution tabs end both with this call. */
    public void finishRefresh() {
        // LOADING is included, so this one call ends a pending load-more too.
        if (state == REFRESHING || state == PULL_DOWN || state == LOADING) reset();
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void finishLoadMore() {
        // Unlike finishRefresh, leaves REFRESHING and PULL_DOWN untouched.
        if (state == LOADING || state == PULL_UP) reset();
    }

    public void finishLoad() {
        finishLoadMore();
    }

    public void finishLoading() {
        finishLoadMore();
    }

    public void stopLoadMore() {
        finishLoadMore();
    }

    private void reset() {
        // State goes to IDLE right away, so new pulls are accepted while the 200ms return
        // animation runs.
        state = IDLE;
        View c = content();
        if (c != null) c.animate().translationY(0).setDuration(200).start();
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        // While a refresh or load is pending, touches pass straight to the content, so it scrolls
        // normally.
        if (c == null || state == REFRESHING || state == LOADING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Down past the slop with refresh on and the content at its top (it can't scroll
                // up) starts a pull-down.
                if (dy > touchSlop && refreshEnabled && !c.canScrollVertically(-1)) {
                    state = PULL_DOWN;
                    return true;
                }
                // Up past the slop with load-more on and the content at its end starts a pull-up.
                if (dy < -touchSlop && loadMoreEnabled && !c.canScrollVertically(1)) {
                    state = PULL_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming ACTION_DOWN keeps later moves coming here when the content ignores the
                // touch. With state IDLE they just do nothing.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Halving gives resistance, e.g. a 120px finger move shifts the content 60px.
                float offset = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    // Clamped so a pull-down can't move the content upward, and below the clamp
                    // for a pull-up can't move it downward.
                    offset = Math.max(0, offset);
                    header.setVisibility(VISIBLE);
                    // Text switches to the release prompt once the offset reaches indicatorHeight.
                    header.setText(offset >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
                    c.setTranslationY(offset);
                } else if (state == PULL_UP) {
                    offset = Math.min(0, offset);
                    footer.setVisibility(VISIBLE);
                    footer.setText(-offset >= indicatorHeight ? "释放加载更多" : "上拉加载更多");
                    c.setTranslationY(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            // CANCEL counts as release, so a cancelled gesture past the threshold still triggers.
            case MotionEvent.ACTION_CANCEL: {
                float moved = Math.abs(c.getTranslationY());
                // E.g. at density 2 the threshold is 100px of translation, which takes about 200px
                // of finger travel.
                if (state == PULL_DOWN && moved >= indicatorHeight) {
                    state = REFRESHING;
                    header.setText("正在刷新...");
                    // Holds the content at indicatorHeight so the header stays visible until a
                    // finish call.
                    c.animate().translationY(indicatorHeight).setDuration(150).start();
                    if (refreshListener != null) refreshListener.onRefresh();
                } else if (state == PULL_UP && moved >= indicatorHeight) {
                    state = LOADING;
                    footer.setText("正在加载...");
                    // Holds the content up by indicatorHeight so the footer stays visible until a
                    // finish call.
                    c.animate().translationY(-indicatorHeight).setDuration(150).start();
                    if (refreshListener != null) refreshListener.onLoadMore();
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    // A pull released short of the threshold snaps back without calling the
                    // listener.
                    reset();
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }
}
