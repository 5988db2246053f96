/*
 * Shows a single process-wide toast built from the toast_custom layout. It keeps its own static
 * instance, context and label, separate from CustomToast, so getNewInstance must be called on this
 * class too before any show. Only the first getNewInstance call creates the instance. Each show
 * method updates text and duration on that shared instance.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.ralrotec.www.R;

public class CustomToastImg extends Toast {
    private static TextView tv_text;
    private static Context mContext;

    private static CustomToastImg mToast;

    private CustomToastImg(Context context) {
        super(context);
        initView();
    }

    public synchronized static void getNewInstance(Context context) {
        if (mToast == null) {
            // The context has to be stored first, because the constructor's initView reads
            // mContext.
            mContext = context;
            mToast = new CustomToastImg(mContext);
        }
    }


    public void show(int resId, int duration) {
        if (tv_text == null) {
            // Thrown when getNewInstance has not yet created the instance that fills tv_text.
            throw new NullPointerException("CustomToast is Null");
        }

        tv_text.setText(resId);
        // Acts on the shared mToast, not on the receiver.
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void show(String text, int duration) {
        if (tv_text == null) {
            throw new NullPointerException("CustomToast is Null");
        }
        tv_text.setText(text);
        mToast.setDuration(duration);
        mToast.show();
    }

    public void showAndIcon(String text, int duration) {
        if (tv_text == null) {
            throw new NullPointerException("CustomToast is Null");
        }
        tv_text.setText(text);
        mToast.setDuration(duration);
        mToast.show();
    }

    private void initView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_custom, null, false);
        // Alpha 180 of 255 makes the background about 71% opaque.
        view.getBackground().setAlpha(180);
        tv_text = view.findViewById(R.id.tv_text);
        setView(view);
        setGravity(Gravity.CENTER, 0, (int) (0));
    }
}
