/*
 * The constructor builds the dialog's whole view in code: a vertical, centred panel with padding,
 * a minimum width and a rounded translucent background, holding a ProgressBar and a TextView.
 * Nothing else in the class changes the view afterwards. Callers reach the message only through
 * the public mTv field, setting its text and its visibility themselves.
 */
package io.ralrotec.www.view.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.ralrotec.www.R;

/**
 * Loading dialog: a spinner on a dark rounded panel, with an optional message in mTv (gone until
 * a caller shows it).
 */
public class MyProgressDialog extends Dialog {
    public TextView mTv;

    public MyProgressDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // 16 dp of padding, so density 2 gives 32 px; the message's top padding is half of that.
        int pad = (int) (16 * density);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(context), new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        mTv = new TextView(context);
        mTv.setTextColor(Color.WHITE);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTv.setPadding(0, pad / 2, 0, 0);
        // Left GONE so the panel holds only the spinner until a caller makes the message visible.
        mTv.setVisibility(View.GONE);
        panel.addView(mTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(panel);
        // Touches outside the dialog do not dismiss it; setCancelable is left at the Dialog
        // default, so the back key still cancels.
        setCanceledOnTouchOutside(false);
    }
}
