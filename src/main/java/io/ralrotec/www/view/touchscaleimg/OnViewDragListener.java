package io.ralrotec.www.view.touchscaleimg;

/**
 * <p/>
 * A callback to be invoked when the ImageView is dragged by a single touch.
 * <p/>
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is experiencing a drag event.
     *
     * @param dx
     *            The change of the coordinates in the x-direction
     * @param dy
     *            The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
