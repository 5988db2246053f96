/*
 * Draws a thin bar whose width comes from a percentage, as a rounded rectangle in one color read
 * from the CustomProgressBar styleable, white by default. Width per percent is worked out once at
 * init from 130 dp and the height is fixed at 3 dp. setSize updates the width and invalidates, and
 * both measuring and drawing read that width.
 */
package io.ralrotec.www.view.customprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import io.ralrotec.www.R;
import io.ralrotec.www.utils.ScreenUtils;

public class CustomprogressBar extends View{
    private float oneProgressSize;
    /**
     * Current width in pixels; it starts at 0, so the bar measures and draws at zero width until
     * setSize is called.
     */
    private float progressSize;
    private int mHight;
    private int bar_background_color;
    private Paint paint;

    public CustomprogressBar(Context context) {
        this(context, null);
    }

    public CustomprogressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomprogressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs ahead of the dp2px conversions below.
        ScreenUtils.init(context);
//      100%的比例
        oneProgressSize = ScreenUtils.dp2px(130)/100f;
        mHight = ScreenUtils.dp2px(3);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        // Index 0 is the first attribute of the CustomProgressBar styleable; white is used when it
        // is not set.
        bar_background_color = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(bar_background_color);
        paint.setAntiAlias(true);
    }

    public void setSize(float size){
//      进度条的大小，默认的大小为0
        progressSize = oneProgressSize * size;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's spec produced with the bar's own width and height.
        setMeasuredDimension((int) progressSize, mHight);
    }

    /**
     * The four-float drawRoundRect overload exists from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(0,0,progressSize,mHight,50,50,paint);
    }
}
