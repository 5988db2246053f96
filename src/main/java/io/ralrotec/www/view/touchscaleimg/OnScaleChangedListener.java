package io.ralrotec.www.view.touchscaleimg;

/**
 * A callback to be invoked when the Photo is scaled.
 */
public interface OnScaleChangedListener {

    /**
     * Receives the scale factor together with the focus point of the scale gesture.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
