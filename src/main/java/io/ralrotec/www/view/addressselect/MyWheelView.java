/*
 * Draws a vertical picker from a MyWheelViewAdapter. onDraw asks for views around mCurrentItem and
 * shifts them by mScrollingOffset. Touches go through a GestureDetector. Drags call doScroll
 * directly, while flings and settle animations run a Scroller whose steps computeScroll feeds back
 * into doScroll. Once the finger is up and the Scroller is idle, justify rolls to the nearest
 * whole item, and finishScrolling ends the gesture. Changing, click and scroll listeners are told
 * about item changes, taps, and scroll start and finish.
 */
package io.ralrotec.www.view.addressselect;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the adapter's item views itself, with the current item in the
 * middle between two lines; dragging or flinging moves it, and it always settles on a whole item.
 */
public class MyWheelView extends View {
    private MyWheelViewAdapter mAdapter;
    /**
     * The measured height is the item height times this count, unless the parent's spec limits it.
     */
    private int mVisibleItems = 5;
    /**
     * Kept within 0 to count minus 1, or 0 when empty, by the observer, setViewAdapter,
     * setCurrentItem and doScroll.
     */
    private int mCurrentItem;
    /**
     * How far the content has moved up past the current item, in pixels.
     */
    private int mScrollingOffset;
    /**
     * Item 0's measured height, or 0 while unknown; setViewAdapter resets it so a new adapter is
     * measured again.
     */
    private int mItemHeight;
    private Drawable mWheelBackground;
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Both fling and startScroll begin at y 0, so this is reset first; computeScroll passes
     * doScroll only the change since the last frame.
     */
    private int mLastScrollerY;
    /**
     * Set between startScrolling and finishScrolling, so listeners hear one start and one finish
     * per gesture.
     */
    private boolean mScrolling;
    /**
     * While the finger is down, justify is held off so the wheel doesn't settle under it.
     */
    private boolean mTouching;
    /**
     * Slot views kept between draws and passed back to the adapter as convertView.
     */
    private final List<View> mItemCache = new ArrayList<>();
    private final List<MyOnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<MyOnWheelClickedListener> mClickingListeners = new ArrayList<>();
    private final List<MyOnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // If the data shrinks, the selection is clamped; with no items it becomes 0.
            mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
            requestLayout();
            invalidate();
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling so the finger takes hold of the wheel.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is old y minus new y, so moving the finger up is positive and moves
                // toward later items.
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollerY = 0;
                // velocityY is negated so an upward fling gives rising y, matching doScroll's
                // sign. The bounds are effectively unlimited because doScroll stops the Scroller
                // at either end.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startScrolling();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // For a view 200px high with 40px items, no offset and a tap at y 180, this is
                // (180 - 100) / 40 = 2, the item two below the centre.
                int index = mCurrentItem + Math.round((e.getY() - getHeight() / 2f + mScrollingOffset) / getItemHeight());
                if (index >= 0 && index < getCount()) {
                    for (MyOnWheelClickedListener listener : mClickingListeners) {
                        listener.onItemClicked(MyWheelView.this, index);
                    }
                    // Subtracting the offset makes the scroll end exactly on the tapped item;
                    // doScroll changes the current item as it passes each one.
                    scrollBy((index - mCurrentItem) * getItemHeight() - mScrollingOffset);
                }
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        mWheelBackground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /**
     * The observer moves to the new adapter, so the old one no longer triggers relayouts here.
     */
    public void setViewAdapter(MyWheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
        mScrollingOffset = 0;
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Selects the item at once and tells the changing listeners when it differs from the current
     * one. Out-of-range indexes are clamped; with no items nothing happens.
     */
    public void setCurrentItem(int index) {
        if (getCount() == 0) {
            return;
        }
        // Stopping the Scroller keeps computeScroll from moving the wheel away from the chosen
        // item.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        changeCurrentItem(Math.max(0, Math.min(index, getCount() - 1)));
        invalidate();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(MyOnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void addScrollingListener(MyOnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // The list is copied so a listener can add listeners during the callback without breaking
        // the loop.
        for (MyOnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        int height = 0;
        if (getCount() > 0) {
            View item = mAdapter.getItem(0, null, null);
            if (item != null) {
                // Item 0 is measured with no constraint, and its height is used for every row.
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = item.getMeasuredHeight();
            }
        }
        if (height <= 0) {
            // The 40dp fallback is not cached, so measuring is retried on later calls until an
            // item reports a height.
            return (int) (getResources().getDisplayMetrics().density * 40);
        }
        mItemHeight = height;
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (mWheelBackground != null) {
            mWheelBackground.setBounds(0, 0, width, getHeight());
            mWheelBackground.draw(canvas);
        }
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        if (getCount() > 0) {
            // With 5 visible items, half is 3, so slots 0 to 6 cover the current item plus and
            // minus 3. The extra row on each side covers rows that are partly scrolled in.
            int half = mVisibleItems / 2 + 1;
            for (int slot = 0; slot <= half * 2; slot++) {
                int index = mCurrentItem - half + slot;
                View cached = slot < mItemCache.size() ? mItemCache.get(slot) : null;
                // Indexes outside the data still use a slot with an empty item, so each slot's
                // cached view stays in place.
                View item = index >= 0 && index < getCount()
                        ? mAdapter.getItem(index, cached, null) : mAdapter.getEmptyItem(cached, null);
                if (item == null) {
                    continue;
                }
                if (slot < mItemCache.size()) {
                    mItemCache.set(slot, item);
                } else {
                    mItemCache.add(item);
                }
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, itemHeight);
                canvas.save();
                // With a 200px view and 40px items, centerTop is 80. The next item is drawn at 120
                // minus the offset, so a positive offset moves everything up.
                canvas.translate(0, centerTop + (index - mCurrentItem) * itemHeight - mScrollingOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }
        // The two lines frame the centre slot, which holds the current item when the offset is 0.
        canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed so they don't reach the views behind the wheel.
        if (!isEnabled() || getCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
            default:
                break;
        }
        mGestureDetector.onTouchEvent(event);
        // A finger lift with no Scroller running settles at once; a running fling is settled later
        // from computeScroll.
        if (!mTouching && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the content by delta pixels, stepping the current item for every whole item passed
     * and stopping at the first and last items.
     */
    private void doScroll(int delta) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset + delta;
        // Integer division truncates toward zero. With 40px items, an offset of 30 plus a delta of
        // 50 gives 2 steps and 0 left over. An offset of minus 50 gives minus 1 step and minus 10
        // left over.
        int steps = offset / itemHeight;
        int index = mCurrentItem + steps;
        offset -= steps * itemHeight;
        // At the first item, scrolling further up is cut off, and any fling stops.
        if (index < 0 || (index == 0 && offset < 0)) {
            index = 0;
            offset = 0;
            mScroller.forceFinished(true);
        } else if (index >= count - 1 && (index > count - 1 || offset > 0)) {
            index = count - 1;
            offset = 0;
            mScroller.forceFinished(true);
        }
        mScrollingOffset = offset;
        changeCurrentItem(index);
        invalidate();
    }

    private void scrollBy(int distance) {
        if (distance == 0) {
            return;
        }
        mLastScrollerY = 0;
        // 300ms animation; computeScroll passes its increments to doScroll.
        mScroller.startScroll(0, 0, 0, distance, 300);
        startScrolling();
        invalidate();
    }

    /**
     * Rolls a part-way scroll on to the nearest whole item.
     */
    private void justify() {
        if (mScrollingOffset == 0) {
            finishScrolling();
            return;
        }
        int itemHeight = getItemHeight();
        // By default the wheel rolls back to the current item. Past half an item, it rolls on to
        // the neighbour. With 40px items, an offset of 25 gives 15, ending one item on at offset
        // 0, and minus 25 gives minus 15.
        int distance = -mScrollingOffset;
        if (Math.abs(mScrollingOffset) > itemHeight / 2) {
            distance = mScrollingOffset > 0 ? itemHeight - mScrollingOffset : -itemHeight - mScrollingOffset;
        }
        scrollBy(distance);
    }

    @Override
    public void computeScroll() {
        // True while the Scroller is still animating.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            postInvalidate();
        } else if (mScrolling && !mTouching) {
            justify();
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (MyOnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (MyOnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
