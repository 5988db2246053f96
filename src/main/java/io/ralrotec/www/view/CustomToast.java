/*
 * Shows a single toast for the whole process with a custom text layout. getNewInstance must run
 * once with a Context before any show call: it creates the sole instance and stores its label in a
 * static field, and later calls are ignored. Every show method sets text and duration on the
 * shared mToast rather than on the receiver.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.ralrotec.www.R;

public class CustomToast extends Toast {
    private static TextView tv_text;
    private static Context mContext;
    private static long oneTime;
    private static long twoTime;

    private static CustomToast mToast;

    private CustomToast(Context context) {
        super(context);
        initView();
    }

    public synchronized static void getNewInstance(Context context) {
        if (mToast == null) {
            // mContext is set before construction because the constructor's initView reads it.
            mContext = context;
            mToast = new CustomToast(mContext);
        }
    }


    public void show(int resId, int duration) {
        if (tv_text == null) {
            // This fires when getNewInstance has never run, because that call is what fills
            // tv_text.
            throw new NullPointerException("CustomToast is Null");
        }

        tv_text.setText(resId);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_custom_no_icon, null, false);
        // An alpha of 180 out of 255 leaves the background about 71% opaque.
        view.getBackground().setAlpha(180);
        tv_text = view.findViewById(R.id.tv_text);
        setView(view);
        // Centered on screen with no offset.
        setGravity(Gravity.CENTER, 0, (int) (0));
    }
}
