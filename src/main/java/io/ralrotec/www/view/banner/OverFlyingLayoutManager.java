/*
 * Lays out banner pages for RecyclerView using a single float, mOffset, where page i is centred at
 * i times the interval. onLayoutChildren measures position 0 to get the page size, clamps mOffset
 * and calls fill. The scroll callbacks turn pixel deltas into offset through moveSpeed, clamp it
 * to the range from 0 to getMaxOffset, and refill. fill lays out only the pages within reach of
 * the current one. It sets each page's scale and rotation from its distance to the centre.
 */
package io.ralrotec.www.view.banner;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Banner pages of equal size laid on one line with their centres spaceSize pixels closer than
 * their size, so neighbours overlap. The page at the centre is full size and on top; pages
 * further out shrink, turn away and lie below. moveSpeed scales how far a finger drag moves the
 * pages.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_ROTATION = 20f;

    /**
     * Offset units per scroll pixel. At 0.5, a 100px drag moves the pages 50px.
     */
    private final float mMoveSpeed;
    /**
     * Subtracted from the page size to give the interval between page centres.
     */
    private final int mSpaceSize;
    private final int mOrientation;
    /**
     * Scroll position along the line, where page i is centred at i * interval.
     */
    private float mOffset;
    /**
     * Set from position 0 in onLayoutChildren. The interval stays 1 until then.
     */
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Read by CenterScrollListener, which reports the selected page and scroll states to it.
     */
    public OnPageChangeListener onPageChangeListener;

    public OverFlyingLayoutManager(float moveSpeed, int spaceSize, int orientation) {
        mMoveSpeed = moveSpeed;
        mSpaceSize = spaceSize;
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets a wrap_content banner take the size of its pages.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == OrientationHelper.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == OrientationHelper.VERTICAL;
    }

    private float getInterval() {
        int size = mOrientation == OrientationHelper.VERTICAL ? mItemHeight : mItemWidth;
        // A 600px page with a 100 space gives 500. The minimum of 1 keeps the divisions by the
        // interval finite.
        return Math.max(1, size - mSpaceSize);
    }

    private float getMaxOffset() {
        // Five pages at interval 500 give 2000; with no pages it is 0.
        return Math.max(0, (getItemCount() - 1) * getInterval());
    }

    public int getCurrentPosition() {
        if (getItemCount() == 0) {
            return 0;
        }
        // An offset of 1300 at interval 500 is 2.6, which rounds to page 3.
        return Math.max(0, Math.min(getItemCount() - 1, Math.round(mOffset / getInterval())));
    }

    /**
     * The scroll in pixels that brings the current page to the centre.
     */
    public int getOffsetToCenter() {
        // Divided by moveSpeed to turn offset into scroll pixels. Offset 1300 and page 3 at 1500
        // with speed 0.5 give 400.
        return Math.round((getCurrentPosition() * getInterval() - mOffset) / mMoveSpeed);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Only position 0 is measured here; its view is recycled again at once, and fill fetches
        // the views it needs.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(first);
        mItemHeight = getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        // Clamping keeps the offset in range after the data shrinks or the page size changes.
        mOffset = Math.max(0, Math.min(mOffset, getMaxOffset()));
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        // From 0, a delta of 100 at speed 0.5 gives a target of 50 and 100 consumed. At either end
        // less is consumed, which tells RecyclerView the rest was not used.
        float target = Math.max(0, Math.min(getMaxOffset(), mOffset + delta * mMoveSpeed));
        int consumed = Math.round((target - mOffset) / mMoveSpeed);
        mOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Not clamped here; the requested layout clamps it in onLayoutChildren.
        mOffset = position * getInterval();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // smoothScrollBy ends up in scrollBy, which multiplies by moveSpeed again, so the offset
        // is divided by it here.
        int delta = Math.round((position * getInterval() - mOffset) / mMoveSpeed);
        if (mOrientation == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, delta);
        } else {
            recyclerView.smoothScrollBy(delta, 0);
        }
    }

    /**
     * Lays out the pages near the centre, farthest first so the nearest is drawn on top.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every view is scrapped first; only those re-added below stay attached.
        detachAndScrapAttachedViews(recycler);
        float interval = getInterval();
        int current = getCurrentPosition();
        // Pages are drawn as small as MIN_SCALE, so more of them can fit. A 1000px width at
        // interval 500 gives ceil(500 / 400) + 1 = 3 on each side.
        int reach = (int) Math.ceil((mOrientation == OrientationHelper.VERTICAL ? getHeight() : getWidth()) / 2f / (interval * MIN_SCALE)) + 1;
        int from = Math.max(0, current - reach);
        int to = Math.min(getItemCount() - 1, current + reach);
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Later-added views draw on top, so the loop runs from the farthest distance down to the
        // current page. Distance 0 is added once, from the minus side.
        for (int distance = reach; distance >= 0; distance--) {
            for (int side = -1; side <= 1; side += 2) {
                int position = current + distance * side;
                if (position < from || position > to || (distance == 0 && side > 0)) {
                    continue;
                }
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // Page 3 at interval 500 with offset 1300 is 200px past the centre.
                float shift = position * interval - mOffset;
                int x = centerX, y = centerY;
                if (mOrientation == OrientationHelper.VERTICAL) {
                    y += Math.round(shift);
                } else {
                    x += Math.round(shift);
                }
                int w = getDecoratedMeasuredWidth(view), h = getDecoratedMeasuredHeight(view);
                layoutDecorated(view, x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
                // The fraction is capped at 1, so pages one interval or more away get scale 0.8
                // and rotation 20.
                float fraction = Math.min(1f, Math.abs(shift) / interval);
                float scale = 1f - (1f - MIN_SCALE) * fraction;
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Pages on opposite sides of the centre get opposite rotation signs; the centre
                // page gets 0.
                float rotation = -Math.signum(shift) * MAX_ROTATION * fraction;
                if (mOrientation == OrientationHelper.VERTICAL) {
                    view.setRotationX(-rotation);
                } else {
                    view.setRotationY(rotation);
                }
            }
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        // Scrapped views that fill did not reuse are recycled. The loop counts down because
        // recycling takes each one off the scrap list.
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
