/*
 * RecyclerView decoration that reserves mWidth pixels to the right of each item and mHeight pixels
 * below it, then paints those strips in the builder's colour. getItemOffsets makes the room, and
 * onDraw fills it under each visible child.
 */
package io.ralrotec.www.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item spacing in one colour: width is the gap right of each item, height the gap below it.
 * Built with builder().color(..).width(..).height(..).build(); sizes are in pixels.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mWidth;
    private final int mHeight;

    private Divider(Builder builder) {
        mPaint.setColor(builder.color);
        mWidth = builder.width;
        mHeight = builder.height;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same insets apply to every item, including the last row and column.
        outRect.set(0, 0, mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mWidth > 0) {
                // The right strip runs down through the bottom gap too, so the corner below and to
                // the right is covered.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom() + mHeight, mPaint);
            }
            if (mHeight > 0) {
                // The bottom strip extends by mWidth to meet the right strip. For example, a
                // 100x50 item at (0,0) with width 4 and height 2 paints (100,0)-(104,52) and
                // (0,50)-(104,52).
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mWidth, child.getBottom() + mHeight, mPaint);
            }
        }
    }

    public static class Builder {
        private int color;
        private int width;
        private int height;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
