/*
 * Five copies of one star Path, built in the constructor, are drawn first in the empty paint and
 * then in the full paint, clipped to a width proportional to the mark. mStarMark is the only
 * changing state: setStarMark clamps it, stores it and triggers a redraw. onTouchEvent turns a
 * touch x into a whole mark and passes it through setStarMark before notifying the listener. The
 * size comes from a fixed star size and spacing in dp, plus padding.
 */
package io.ralrotec.www.view.starbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a mark from 0 to 5, drawn filled up to the mark (fractions fill part of a
 * star). While an OnStarChangeListener is set, touching the bar picks a whole-star mark and
 * reports it.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpacing;
    private float mStarMark;
    private OnStarChangeListener mListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = (int) (20 * density);
        mSpacing = (int) (4 * density);
        mEmptyPaint.setColor(Color.parseColor("#DDDDDD"));
        mFullPaint.setColor(Color.parseColor("#FFB400"));
        // Ten points alternate between the outer radius (half the star size) and the inner radius
        // (0.2 of it), 36° apart, starting straight up at π/2. y is subtracted because screen y
        // grows downward. With a 40 px star, i = 0 gives (20, 0), the top point.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = (i % 2 == 0 ? 0.5f : 0.2f) * mStarSize;
            float x = mStarSize / 2f + (float) Math.cos(angle) * radius;
            float y = mStarSize / 2f - (float) Math.sin(angle) * radius;
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    public float getStarMark() {
        return mStarMark;
    }

    public void setStarMark(float mark) {
        // Clamped to 0–5 with fractions kept, so −1 becomes 0, 7 becomes 5 and 3.5 stays 3.5.
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width at density 2, with 40 px stars and 8 px spacing, is 5 × 40 + 4 × 8 =
        // 232 px plus padding. resolveSize then respects an exact or at-most size from the parent.
        setMeasuredDimension(
                resolveSize(STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (mStarSize + mSpacing), getPaddingTop());
            canvas.drawPath(mStar, mEmptyPaint);
            // Each star's fill is the mark minus its index, capped at 1. For mark 3.5, stars 0–2
            // fill 1, star 3 fills 0.5 (clipped to half its width), and star 4 gets −0.5 and is
            // skipped.
            float fill = Math.min(1, mStarMark - i);
            if (fill > 0) {
                // The clip sits inside save/restore, so it does not carry over to the next star.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                canvas.drawPath(mStar, mFullPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or when disabled, the default View handling runs and the bar is
        // display-only.
        if (mListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // The touch x is divided by the stride (star plus spacing) and rounded up. With 40 px
            // stars and 8 px spacing, x = 50 gives ceil(1.04) = 2, and x = 45, in the gap after
            // the first star, gives 1. A touch in the left padding gives 0 or less and clamps to
            // 0.
            float mark = (float) Math.ceil(x / (mStarSize + mSpacing));
            mark = Math.max(0, Math.min(STAR_COUNT, mark));
            // The listener hears only changes, so dragging within one star reports once.
            if (mark != mStarMark) {
                setStarMark(mark);
                mListener.onStarChange(mark);
            }
        }
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP events
        // of the same gesture.
        return true;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
