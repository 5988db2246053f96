/*
 * Wraps a Dialog, builder style, showing a title, a number and one OK button from the sign-success
 * layout. The constructor only fetches the default display; builder() must be called next to
 * inflate the layout, create the dialog and size its background, since every setter and show() use
 * the views and dialog it creates. Setters return this for chaining, and the OK button runs the
 * caller's listener, then dismisses the dialog.
 */
package io.ralrotec.www.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.ralrotec.www.R;

public class CustomAlertDialogSignSuccess {
    private Context context;
    private Dialog dialog;
    private RelativeLayout rl_bg;
    private RelativeLayout rl_cancle;
    /**
     * Read only in builder(), for the screen width used to size the background.
     */
    private Display display;
    private TextView txt_title;
    private TextView txt_num;
    private Button btn_ok;
    private boolean showTitle = false;
    private boolean showMsg = false;
    public CustomAlertDialogSignSuccess(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Example: on a 1080 px wide display the background becomes 972 px wide, its height wrapping
     * the content.
     */
    public CustomAlertDialogSignSuccess builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_sign_success, null);
        // 获取自定义Dialog布局中的控件
        rl_bg = view.findViewById(R.id.rl_bg);
        rl_cancle = view.findViewById(R.id.rl_cancle);
        txt_title = view.findViewById(R.id.txt_title);
        txt_num = view.findViewById(R.id.txt_num);
        btn_ok = view.findViewById(R.id.btn_ok);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        rl_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CustomAlertDialogSignSuccess setTitle(String title) {
        // An empty title falls back to fixed placeholder text; a null title goes to setText
        // unchanged.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public CustomAlertDialogSignSuccess setNum(String strnum){
        // Both branches show the string given, so empty input shows empty text.
        if ("".equals(strnum)) {
            txt_num.setText("");
        } else {
            txt_num.setText(strnum);
        }
        return this;
    }
    public CustomAlertDialogSignSuccess setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CustomAlertDialogSignSuccess setOkButton(String textOk,
                                                    int txtsize, final View.OnClickListener listener) {
        if ("".equals(textOk)) {
            btn_ok.setText("确定");
        } else {
            btn_ok.setText(textOk);
        }
        // A size of 0 keeps the layout's text size; any other value goes to setTextSize, which
        // reads it as sp.
        if (txtsize != 0) {
            btn_ok.setTextSize(txtsize);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(btn_ok.getText());// 将Button上的值传出去配合点击事件使用
                // The listener is called without a null check, so it must be non-null; it runs
                // before dismiss, while the dialog is still showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    private void setLayout() {
    }
    /**
     * Needs builder() to have run first, since the dialog is created there.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

}
