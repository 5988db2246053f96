package io.ralrotec.www.view.addressselect;

/**
 * 滚动滚轮监听器，开始滚动或结束滚动时调用
 *
 */
public interface MyOnWheelScrollListener {
    /**
     * 开始滚动
     *
     * @param wheel the wheel view
     */
    void onScrollingStarted(MyWheelView wheel);

    /**
     * 完成滚轮
     *
     * @param wheel the wheel view
     */
    void onScrollingFinished(MyWheelView wheel);
}
