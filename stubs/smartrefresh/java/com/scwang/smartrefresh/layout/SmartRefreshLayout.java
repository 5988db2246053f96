// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): small own replacement with only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Holds one content view. Pulling down at the top refreshes, pulling up at the bottom (or a
 * RecyclerView scrolled to its end) loads more; a small spinner shows at the top or bottom until
 * finishRefresh / finishLoadmore. autoRefresh fires onRefresh on a later main-thread turn, with
 * the listener set at that moment. Load-more without a listener does nothing.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private ProgressBar header;
    private ProgressBar footer;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        // Load-more starts on its own when the content reaches its end only if the content is a
        // RecyclerView. The library also handles other scrolling views.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /**
     * The spinner is a plain ProgressBar, created on first use and sized two thirds of the trigger
     * distance. The library instead shows pluggable header and footer views that can be swapped
     * out.
     */
    private ProgressBar indicator(boolean top) {
        ProgressBar bar = top ? header : footer;
        if (bar == null) {
            bar = new ProgressBar(getContext());
            int size = triggerDistance * 2 / 3;
            addView(bar, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | (top ? Gravity.TOP : Gravity.BOTTOM)));
            if (top) {
                header = bar;
            } else {
                footer = bar;
            }
        }
        return bar;
    }

    private void showIndicator(boolean top, boolean show) {
        if (show) {
            ProgressBar bar = indicator(top);
            bar.setVisibility(VISIBLE);
            bar.bringToFront();
        } else if ((top ? header : footer) != null) {
            (top ? header : footer).setVisibility(GONE);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        refreshing = true;
        showIndicator(true, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fireRefresh();
            }
        });
        return true;
    }

    private void fireRefresh() {
        if (!refreshing) {
            return;
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadmore() {
        if (!enableLoadmore || loading || refreshing || loadmoreListener == null) {
            return;
        }
        loading = true;
        showIndicator(false, true);
        loadmoreListener.onLoadmore(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        showIndicator(true, false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        showIndicator(false, false);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !refreshing && !loading
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && enableLoadmore && !loading && !refreshing && loadmoreListener != null
                        && (content == null || !content.canScrollVertically(1))) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getContent();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(dragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= triggerDistance;
                if (far && dragDirection > 0) {
                    refreshing = true;
                    showIndicator(true, true);
                    fireRefresh();
                } else if (far) {
                    startLoadmore();
                }
                dragDirection = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
