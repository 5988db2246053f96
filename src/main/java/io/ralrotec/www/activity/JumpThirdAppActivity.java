/*
 * Shows the activity_about_us layout and nothing more, since initData and initEventListeners are
 * both empty.
 */
package io.ralrotec.www.activity;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;

/**
 * @Describe  跳转第三方APP
 */
public class JumpThirdAppActivity extends BaseActivity {

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEventListeners() {

    }
}
