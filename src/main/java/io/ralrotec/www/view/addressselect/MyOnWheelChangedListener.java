package io.ralrotec.www.view.addressselect;

/**
 * 滚轮拖动监听器
 *
 */
public interface MyOnWheelChangedListener {
    /**
     * 滚动滑轮
     *
     * @param wheel    滑轮对象
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
