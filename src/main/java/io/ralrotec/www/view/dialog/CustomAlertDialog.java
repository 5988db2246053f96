/*
 * Every setter and show() works on the views and Dialog that a builder method stores in the
 * fields, so the builder's choice of layout decides which views the setters reach. Each builder
 * returns this, so a caller can chain from construction to show(). Button clicks pass through one
 * shared handler in setButton, which tags, notifies and closes in that order. show() reads which
 * buttons ended up visible to decide the divider, so it needs nothing further from the caller.
 */
package io.ralrotec.www.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;

/**
 * Confirm dialog in three forms: builder() centred, builderBottom() the same at the bottom edge,
 * builderBottomSelect() a bottom sheet of two choices. One of them must run before any setter or
 * show(). Title, message and each button show only once set. A button click puts the button's
 * text in the clicked view's tag, calls the listener, then dismisses.
 */
public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout ll_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View img_line;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public CustomAlertDialog builder() {
        return build(R.layout.view_alertdialog_center, Gravity.CENTER, 0.85f);
    }

    public CustomAlertDialog builderBottom() {
        return build(R.layout.view_alertdialog_center, Gravity.BOTTOM, 1f);
    }

    public CustomAlertDialog builderBottomSelect() {
        return build(R.layout.view_alertdialog_bottom_select, Gravity.BOTTOM, 1f);
    }

    /**
     * Inflating with a null parent means the root's XML layout params are not applied, so ll_bg
     * gets explicit ones: the width is the screen width times widthRatio and the height wraps the
     * content. For example, a 1080-pixel screen with ratio 0.85 gives (int) 918.0 = 918 px, and
     * ratio 1 fills the width. Calling a builder again replaces the Dialog and every view field,
     * so later setters act on the new dialog only.
     */
    private CustomAlertDialog build(int layout, int gravity, float widthRatio) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        ll_bg = view.findViewById(R.id.ll_alert_bg);
        txt_title = view.findViewById(R.id.txt_alert_title);
        txt_msg = view.findViewById(R.id.txt_alert_msg);
        btn_neg = view.findViewById(R.id.btn_alert_neg);
        btn_pos = view.findViewById(R.id.btn_alert_pos);
        img_line = view.findViewById(R.id.img_alert_line);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        ll_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null or empty text falls back to a fixed default label; the other arguments follow
     * setButton's rules.
     */
    public CustomAlertDialog setOkButton(String text, int textSize, String textColor, String bg, View.OnClickListener listener) {
        setButton(btn_pos, TextUtils.isEmpty(text) ? "确定" : text, textSize, textColor, bg, listener);
        return this;
    }

    /**
     * Same as setOkButton but for the negative button, with its own default label when text is
     * empty.
     */
    public CustomAlertDialog setCancleButton(String text, int textSize, String textColor, String bg, View.OnClickListener listener) {
        setButton(btn_neg, TextUtils.isEmpty(text) ? "取消" : text, textSize, textColor, bg, listener);
        return this;
    }

    /**
     * A textSize of 0 keeps the layout's size, other values are sp; an empty colour or
     * background string keeps the layout's.
     */
    private void setButton(final TextView button, String text, int textSize, String textColor, String bg, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        if (textSize != 0) {
            // The one-argument setTextSize reads the value as sp, so 16 means 16 sp.
            button.setTextSize(textSize);
        }
        if (!TextUtils.isEmpty(textColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it does not recognise,
            // so only an empty or null string is skipped safely.
            button.setTextColor(Color.parseColor(textColor));
        }
        if (!TextUtils.isEmpty(bg)) {
            button.setBackgroundColor(Color.parseColor(bg));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the label as shown at click time, so one listener set on both
                // buttons can tell them apart through v.getTag().
                v.setTag(button.getText().toString());
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal runs after the listener and also when the listener is null, so every
                // button click closes the dialog.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // The divider is visible only when both buttons are visible; with one button or none it is
        // GONE. Because visibility is read here, the setters may run in any order before show().
        img_line.setVisibility(btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
