/*
 * Collects a phone number for binding a third-party login account and carries that account's data
 * on to LoginBindPhoneActivity. The account bean travels in the dataBean extra: startActivity
 * writes it, initData reads it back, and it is passed on with the trimmed number once the number
 * passes validation. A MaxLengthWatcher limited to 11 characters drives the clear icon and the
 * checked state of the submit button, and an event with code 10025 closes the screen.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.ThirdUserInfoBean;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RegularExpressionUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.MaxLengthWatcher;
import io.ralrotec.www.view.SimpleButton;

/**
 * 绑定手机号前的页面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {

    private CommonTitle common_title;
    private SimpleButton sbtn;
    private EditText et_phone;
    private ImageView iv_clear_text;

    private ThirdUserInfoBean.DataBean.UserInfoBean mDataBean;

    /**
     * Needs a BindPhoneActivity instance to call; the extra key dataBean must match the key that
     * initData reads.
     */
    public void startActivity(Context context, ThirdUserInfoBean.DataBean.UserInfoBean dataBean) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);

    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    public void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        sbtn = (SimpleButton) findViewById(R.id.sbtn);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);

        setStateBraTransparent(common_title);
    }


    @Override
    public void initData() {

        // The cast requires the extra to have been stored as a Serializable; if the screen is
        // opened without it, mDataBean is null and is passed on as null.
        mDataBean = (ThirdUserInfoBean.DataBean.UserInfoBean) getIntent().getSerializableExtra("dataBean");

    }

    @Override
    public void initEventListeners() {
        iv_clear_text.setOnClickListener(this);
        sbtn.setOnClickListener(this);
        inputPhoneListener();
        common_title.setOnTitleClickListener(this);
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Code 10025 closes this screen; 10015 is matched but does nothing, and all other codes
        // are left to the superclass call above.
        switch (messageEvent.getCode()) {
            case 10015:
                break;
            case 10025:
                finish();
                break;
        }
    }

    private void inputPhoneListener() {
        //输入手机号控制文本清空
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(11, et_phone, 0);
        et_phone.addTextChangedListener(maxLengthWatcher);
        maxLengthWatcher.setNumListener(new MaxLengthWatcher.OnEditNumListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_clear_text.setVisibility(View.VISIBLE);
                    if (s.length() < 11) {
                        sbtn.setChecked(false);
                    }
                } else {
                    iv_clear_text.setVisibility(View.GONE);
                    sbtn.setChecked(false);
                }

            }

            @Override
            public void onSucces(int maxLength) {
                sbtn.setChecked(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_text:
                et_phone.setText("");
                iv_clear_text.setVisibility(View.GONE);
                sbtn.setChecked(false);
                break;
            case R.id.sbtn:
                checkAndSendCode();
                break;

        }
    }

    private void checkAndSendCode() {
        if (checkNum()) {
            new LoginBindPhoneActivity().openActivity(getContext(), et_phone.getText().toString().trim(), mDataBean);
        }
    }

    /**
     * Emptiness is checked before format, so a blank field gets the empty-number toast and a
     * five-digit entry gets the format toast. Tapping the submit button runs this check whatever
     * the button's checked state is.
     */
    private boolean checkNum() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showCustomToast("手机号码不能为空");
            return false;
        }

        if (RegularExpressionUtils.isMobile(et_phone.getText().toString().trim())) {
        } else {
            showCustomToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }
}
