// Stand-in for SmartRefreshLayout 1.1: a FrameLayout around one content view with pull-down refresh and pull-up load-more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    private static final float DRAG_RATE = 0.5f;
    /**
     * Pulls stop hard at twice the header or footer size in this stub. The library's default limit
     * is two and a half times, and it slows the pull smoothly as it nears that limit.
     */
    private static final int MAX_DRAG_FACTOR = 2;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    /**
     * Load-more is on by default here, though a pull still needs a load-more listener. The library
     * starts with it off and turns it on when a load-more listener is set, unless
     * setEnableLoadMore was called.
     */
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private final int defaultSize;
    private float downY;
    private float offset;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultSize = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        attach(header, Gravity.TOP);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        attach(footer, Gravity.BOTTOM);
        return this;
    }

    private void attach(RefreshInternal part, int gravity) {
        View view = part.getView();
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && canRefresh()) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            finish(header);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            finish(footer);
        }
        return this;
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private int sizeOf(RefreshInternal part) {
        int h = part == null ? 0 : part.getView().getHeight();
        return h > 0 ? h : defaultSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (header != null) {
                header.onInitialized(this, sizeOf(header), sizeOf(header) * MAX_DRAG_FACTOR);
            }
            if (footer != null) {
                footer.onInitialized(this, sizeOf(footer), sizeOf(footer) * MAX_DRAG_FACTOR);
            }
            applyOffset(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return dragging;
        }
        trackStart(ev);
        return dragging;
    }

    /** Starts a pull once the finger has moved past the touch slop where the content cannot scroll further. */
    private void trackStart(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    break;
                }
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
                    beginDrag(RefreshState.PullDownToRefresh, ev.getY());
                } else if (dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
                    // Load-more starts here only from a pull past the footer. The library, by
                    // default, also loads more on its own when the content scrolls to its end.
                    beginDrag(RefreshState.PullUpToLoad, ev.getY());
                }
                break;
            default:
                break;
        }
    }

    private void beginDrag(RefreshState newState, float y) {
        dragging = true;
        downY = y;
        setState(newState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Content that ignores touches leaves the gesture here, so a pull can still start.
            if (state != RefreshState.None || !(canRefresh() || canLoadMore())) {
                return super.onTouchEvent(ev);
            }
            trackStart(ev);
            if (!dragging) {
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (state == RefreshState.PullDownToRefresh) {
                    dy = Math.max(0, Math.min(dy, sizeOf(header) * MAX_DRAG_FACTOR));
                    if (header != null) {
                        header.onMoving(true, dy / sizeOf(header), (int) dy, sizeOf(header), sizeOf(header) * MAX_DRAG_FACTOR);
                    }
                } else {
                    dy = Math.min(0, Math.max(dy, -sizeOf(footer) * MAX_DRAG_FACTOR));
                    if (footer != null) {
                        footer.onMoving(true, -dy / sizeOf(footer), (int) -dy, sizeOf(footer), sizeOf(footer) * MAX_DRAG_FACTOR);
                    }
                }
                applyOffset(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == RefreshState.PullDownToRefresh) {
            if (header != null) {
                header.onReleased(this, sizeOf(header), sizeOf(header) * MAX_DRAG_FACTOR);
            }
            if (offset >= sizeOf(header)) {
                startRefresh();
            } else {
                setState(RefreshState.None);
                animateTo(0);
            }
        } else if (state == RefreshState.PullUpToLoad) {
            if (footer != null) {
                footer.onReleased(this, sizeOf(footer), sizeOf(footer) * MAX_DRAG_FACTOR);
            }
            if (-offset >= sizeOf(footer)) {
                startLoadMore();
            } else {
                setState(RefreshState.None);
                animateTo(0);
            }
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(sizeOf(header));
        if (header != null) {
            header.onStartAnimator(this, sizeOf(header), sizeOf(header) * MAX_DRAG_FACTOR);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(-sizeOf(footer));
        if (footer != null) {
            footer.onStartAnimator(this, sizeOf(footer), sizeOf(footer) * MAX_DRAG_FACTOR);
        }
        loadMoreListener.onLoadMore(this);
    }

    private void finish(RefreshInternal part) {
        int delay = part == null ? 0 : part.onFinish(this, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
                animateTo(0);
            }
        }, Math.max(0, delay));
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (old != newState) {
            if (header != null) {
                header.onStateChanged(this, old, newState);
            }
            if (footer != null) {
                footer.onStateChanged(this, old, newState);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        // Every move eases over 250 ms here, while the library's default rebound duration is 300
        // ms.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            View view = header.getView();
            view.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            view.setTranslationY(value - sizeOf(header));
        }
        if (footer != null) {
            View view = footer.getView();
            view.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
            view.setTranslationY(sizeOf(footer) + value);
        }
    }
}
