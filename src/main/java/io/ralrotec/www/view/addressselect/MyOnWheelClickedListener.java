package io.ralrotec.www.view.addressselect;

/**
 * 滚轮选项点击监听器
 *
 */
public interface MyOnWheelClickedListener {

    /**
     * 项目点击
     *
     * @param wheel wheel view whose item was clicked
     * @param itemIndex 被点击的选项下标
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
