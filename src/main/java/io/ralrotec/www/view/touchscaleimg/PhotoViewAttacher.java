/*
 * Pinch, double-tap and drag zoom for an ImageView, built on a matrix. The view's touch events are
 * fed to a ScaleGestureDetector and a GestureDetector. Their callbacks change mSuppMatrix, the
 * user's zoom and pan, and each change ends in checkAndDisplay. That method clamps the result and
 * sets mBaseMatrix followed by mSuppMatrix as the image matrix. A layout size change or a new
 * drawable calls update, which fits the picture again and clears the zoom. checkAndDisplay also
 * records which horizontal edge is reached, and onDrag reads that value to decide when the parent
 * may take the gesture.
 */
package io.ralrotec.www.view.touchscaleimg;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The zoom engine behind PhotoView. The image starts fitted to the view; pinch zooms between 1x
 * and 3x, a double tap toggles 1x / 1.75x, a drag pans within the image's edges, and a drag past
 * an edge is left to the parent (the pager). Single taps are reported as photo taps (with the
 * tap's relative position on the image) or outside-photo taps.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, OnGestureListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    /**
     * Which horizontal edges of the picture touch the view's edges. EDGE_BOTH also covers a
     * picture no wider than the view.
     */
    private static final int EDGE_NONE = 0, EDGE_LEFT = 1, EDGE_RIGHT = 2, EDGE_BOTH = 3;

    private final ImageView mImageView;
    /**
     * Fits the picture into the padded content area. It stays the identity matrix until a drawable
     * and a non-zero size are both known.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan relative to the fitted picture, so a scale of 1 means fitted.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused on every draw: a copy of mBaseMatrix followed by mSuppMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Reused by getScale, so reading the scale does not allocate an array.
     */
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Starts at EDGE_BOTH, so before the first clamp a drag can still be passed to the parent.
     */
    private int mHorizontalEdge = EDGE_BOTH;
    private OnPhotoTapListener mPhotoTapListener;
    private OnOutsidePhotoTapListener mOutsidePhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX is the only scale type under which setImageMatrix changes how the picture is
        // drawn.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A non-finite factor is dropped before it reaches the matrix; one bad value would
                // break every later mapping.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                PhotoViewAttacher.this.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A two-finger pinch can also produce scroll callbacks, so panning waits until the
                // pinch ends.
                if (!mScaleDetector.isInProgress()) {
                    onDrag(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoViewAttacher.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // The tap position is reported as a fraction of the displayed picture. For
                // example, with rect.left 100 and width 400, a tap at x 300 reports 0.5. A tap
                // outside the picture, or with no drawable, goes to the outside listener instead.
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (mPhotoTapListener != null) {
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (mOutsidePhotoTapListener != null) {
                    mOutsidePhotoTapListener.onOutsidePhotoTap(mImageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the two levels, scaling around the tapped point. At 1x the
                // target is 1.75 and the factor is 1.75. At 2.5x the target is 1 and the factor is
                // 0.4.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplay();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        mOutsidePhotoTapListener = listener;
    }

    /**
     * Fits a new drawable or view size afresh, at 1x.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        // A drawable with no intrinsic size, or a view not yet laid out, leaves mBaseMatrix as the
        // identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio. For example, a 1000x500 picture in a 400x400 area is
            // scaled by 0.4 to 400x200 and placed 100 px from the top.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        checkAndDisplay();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size triggers a refit. A view that only moves keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false with no drawable leaves the events to other handlers.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && parent != null) {
            // On each new gesture the parent (a pager) is first stopped from intercepting. onDrag
            // gives the gesture back once the picture sits against an edge.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A pinch may shrink the picture to as little as 0.5x, and on release it springs back to
        // 1x around the picture's centre. For example, at 0.6x the factor is 1 / 0.6, about 1.67.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            float factor = MIN_SCALE / getScale();
            RectF rect = getDisplayRect();
            mSuppMatrix.postScale(factor, factor, rect == null ? 0 : rect.centerX(), rect == null ? 0 : rect.centerY());
            checkAndDisplay();
        }
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing is allowed while the scale is below 3, and shrinking while it is above 0.5. The
        // check runs before the factor is applied, so one step can pass a limit: 2.9 × 1.1 gives
        // 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplay();
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The translation goes onto mSuppMatrix first. checkAndDisplay then pulls it back inside
        // the edges and refreshes mHorizontalEdge, which the check below reads.
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplay();
        ViewParent parent = mImageView.getParent();
        // The parent may intercept when the picture fits the width, when it is at its left edge
        // and the finger moves right by at least 1 px, or at its right edge and the finger moves
        // left. Smaller moves keep the gesture here.
        if (parent != null && !mScaleDetector.isInProgress() && (mHorizontalEdge == EDGE_BOTH
                || (mHorizontalEdge == EDGE_LEFT && dx >= 1f) || (mHorizontalEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Flings are not carried on: the image stops where the finger left it.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reads only the user's zoom, not the fit. It is the length of the matrix's first column,
        // which equals MSCALE_X when there is no rotation or skew.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X] + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    private Matrix getDrawMatrix() {
        // The order matters: the user's matrix acts in view coordinates after the fit, so detector
        // focus points, which are view positions, scale around the right spot.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the drawable's intrinsic bounds and maps them through the combined matrix.
        // The rect is a shared field, overwritten on the next call.
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the image inside the view: centred along an axis where it is smaller, edge to edge
     * where it is larger. Then shows it.
     */
    private void checkAndDisplay() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = 0, dy = 0;
            // Vertically, a picture no taller than the view is centred. For example, view 400,
            // rect height 200 and top 50 give dy = 100 − 50 = 50. A taller picture only has gaps
            // at the top or bottom closed.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // Horizontally, the same rule applies, and the case taken is recorded. The >= and <=
            // comparisons make a picture lying exactly on an edge count as being at that edge,
            // which onDrag needs in order to hand off.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
                mHorizontalEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                dx = -rect.left;
                mHorizontalEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                dx = viewWidth - rect.right;
                mHorizontalEdge = EDGE_RIGHT;
            } else {
                mHorizontalEdge = EDGE_NONE;
            }
            // The correction is added to mSuppMatrix, not just drawn, so later gestures start from
            // the clamped position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Runs even without a drawable, so the view always shows the current matrix.
        mImageView.setImageMatrix(getDrawMatrix());
    }
}
