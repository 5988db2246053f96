package io.ralrotec.www.view.touchscaleimg;

/**
 * <p/>
 * Interface definition for a callback to be invoked when attached
 * view scale, drag or fling
 * <p/>
 */
interface OnGestureListener {
    /**
     * Callback for when the Scale event is raised
     *
     * @param scaleFactor
     *            The factor the display has scaled by.
     * @param focusX
     *            The X position of the scale focus
     * @param focusY
     *            The Y position of the scale focus
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Callback for when the Fling event is raised
     *
     * @param startX
     *            The starting X position of the fling
     * @param startY
     *            The starting Y position of the fling
     * @param velocityX
     *            The fling velocity in the x-direction
     * @param velocityY
     *            The fling velocity in the y-direction
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Callback for when the Drag event is raised
     *
     * @param dx
     *            The change of the coordinates in the x-direction
     * @param dy
     *            The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
