/*
 * Grid view that lays itself out at the full height of all its rows instead of scrolling its own
 * content.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//主要代码修改onMeasure函数，
// 测量策略为 AT_MOST（wrap_content），
// 尺寸为 Integer.MAX_VALUE >> 2，使内容全部展开
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets GridView size to its content; shifting right by 2 keeps
        // the value inside the size bits of a MeasureSpec, whose top two bits hold the mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
