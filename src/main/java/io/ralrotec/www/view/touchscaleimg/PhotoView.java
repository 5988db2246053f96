/*
 * A photo image view that hands all touch handling to one PhotoViewAttacher made in its
 * constructor. After each new image it has the attacher fit the picture again, and it passes tap
 * listeners on to that attacher.
 */
package io.ralrotec.www.view.touchscaleimg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with pinch zoom, double-tap zoom and pan (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {
    /**
     * Created in the two-argument constructor, which the one-argument constructor also reaches,
     * and never replaced, so the listener setters can call it without a null check.
     */
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check is needed because ImageView's constructor can set a drawable from the
        // layout's src attribute before mAttacher has been assigned.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        mAttacher.setOnOutsidePhotoTapListener(listener);
    }
}
