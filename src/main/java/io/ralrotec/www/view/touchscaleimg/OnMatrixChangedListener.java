/*
 * Receives the displayed image's rectangle whenever the display matrix changes.
 */
package io.ralrotec.www.view.touchscaleimg;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
