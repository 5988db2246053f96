/*
 * Collects a password in a dialog-style page that is started for a result with request code 10045.
 * Confirm returns the trimmed input under psw with result code 10046. The close icon, the
 * view_click area, the back key and hiding the soft keyboard all finish the page without setting a
 * result.
 */
package io.ralrotec.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.listener.KeyboardChangeListener;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.verificationcode.VerificationCodeEditText;

/**
 * 输入密码
 */

public class InputPswToastActivity extends BaseActivity implements View.OnClickListener {
    private VerificationCodeEditText vc_et;

    public void openActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, InputPswToastActivity.class);
        activity.startActivityForResult(intent, 10045);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_input_psw_toast);
        initView();
    }

    @Override
    public void initEventListeners() {
        //键盘收起时关闭页面
        new KeyboardChangeListener(this).setKeyBoardListener((isShow, keyboardHeight) -> {
            if (!isShow) {
                finish();
            }
        });
    }

    private void initView() {
        View view_click = findViewById(R.id.view_click);
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        vc_et = findViewById(R.id.vc_et);

        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        view_click.setOnClickListener(this);
        // Makes the status bar translucent with a transparent colour and lets the root view fit
        // the system windows, so the page's own background extends behind the status bar.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#00000000"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // The caller receives this in onActivityResult with code 10046. Every other exit
                // leaves Android's default canceled result, so callers should check the code
                // before reading psw.
                intent.putExtra("psw", vc_et.getText().toString().trim());
                setResult(10046, intent);
                finish();
                break;
            case R.id.iv_close:
            case R.id.view_click:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
