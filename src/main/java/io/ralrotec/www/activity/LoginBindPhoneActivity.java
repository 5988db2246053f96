/*
 * Binds a phone number to a member id. The mobile number and a user bean arrive as Intent extras,
 * and the screen at once requests an SMS code and starts a 60-second countdown on tv_time_count.
 * While that countdown runs, canClick stays false, so taps on the countdown text do nothing;
 * MyCount.onFinish sets it true so the next tap resends. Typing the sixth character into the code
 * field calls requestBindPhone. On success it stores the returned token and user fields in
 * SPUtils, posts two events and closes the screen.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.BindPhoneBean;
import io.ralrotec.www.bean.ThirdUserInfoBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.verificationcode.VerificationCodeEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.TitleOnClickListener {
    private CommonTitle common_title;
    private TextView tv_phone;
    private VerificationCodeEditText vc_et;
    private TextView tv_time_count;
    /**
     * Resend gate. Each send sets it false and only MyCount.onFinish sets it true, so taps during
     * a countdown are ignored.
     */
    private boolean canClick = false;
    private String mMobileNo;
    private String mUserId;//--用户id
    /**
     * Read from the "dataBean" extra in initData and is the only source of mUserId.
     */
    private ThirdUserInfoBean.DataBean.UserInfoBean mDataBean;
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    private MyCount myCount;

    /**
     * Stores the mobile number and user bean under the same keys initData reads back. The bean
     * must be Serializable, because initData casts the result of getSerializableExtra.
     */
    public void openActivity(Context context, String mobile, ThirdUserInfoBean.DataBean.UserInfoBean dataBean) {
        Intent intent = new Intent(context, LoginBindPhoneActivity.class);
        intent.putExtra("mobileNo", mobile);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_input_sms_code);
        initView();
    }

    private void initView() {
        common_title = findViewById(R.id.common_title);
        tv_phone = findViewById(R.id.tv_phone);
        vc_et = findViewById(R.id.vc_et);
        tv_time_count = findViewById(R.id.tv_time_count);
        setStateBraTransparent(common_title);

        vc_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the bind request when the text reaches exactly six characters; shorter or
                // longer input sends nothing.
                if (s.length() == 6) {
                    requestBindPhone();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initEventListeners() {
        tv_time_count.setOnClickListener(this);
        common_title.setOnTitleClickListener(this);
    }

    @Override
    public void initData() {
        mMobileNo = getIntent().getStringExtra("mobileNo");
        mDataBean = (ThirdUserInfoBean.DataBean.UserInfoBean) getIntent().getSerializableExtra("dataBean");
        // mUserId is set only when the bean arrived; otherwise it stays null in both requests.
        if (mDataBean != null) {
            mUserId = mDataBean.getId();
        }
        // The first SMS code is requested as soon as the extras are read, without waiting for a
        // tap.
        beginTimeCountAndRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_count:
                // Taps are ignored while a countdown is running.
                if (canClick) {
                    beginTimeCountAndRequest();
                }
                break;
        }
    }

    /**
     * Called on screen start and on each allowed resend. It shows the target number as formatted
     * by Utils.dealNumbers, starts a new 60000 ms countdown that ticks every 1000 ms, locks
     * resending and then asks the server for a code.
     */
    @SuppressLint("SetTextI18n")
    private void beginTimeCountAndRequest() {
        tv_phone.setText("已发送短信验证码至" + Utils.dealNumbers(mMobileNo));
        myCount = new MyCount(60000, 1000);
        myCount.start();
        tv_time_count.setText("接收短信大约需要60秒");
        canClick = false;
        requestSmsCode();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to tv_time_count after the Activity is
        // gone. The null check covers an Activity destroyed before initData created a timer.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * 定义一个倒计时的内部类
     */
    class MyCount extends CountDownTimer {
        /**
         * millisInFuture is the total length and countDownInterval the tick spacing, both in
         * milliseconds, as CountDownTimer defines them.
         */
        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once the full countdown has elapsed, this swaps in the retry label and re-enables
            // resending.
            tv_time_count.setText("重新获取");
            canClick = true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows 59.
            tv_time_count.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Nests MemberId and mobileNo under "data", next to loginMark from getDeviceId_2 and a token
     * field, and sends the JSON string through getRequestHttps. The reply is only logged; nothing
     * on screen depends on it.
     */
    private void requestSmsCode() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("data", jsonObject2);
            jsonObject.put("loginMark", getDeviceId_2());
            jsonObject.put("token", "");
            jsonObject2.put("MemberId", mUserId);
            jsonObject2.put("mobileNo", mMobileNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }
        }).getRequestHttps(getContext(), "/api/authentication/getLoginCode?", jsonObject.toString());
    }

    /**
     * Nests MemberId, MemberMobile and the trimmed code under "data", with loginMark and token at
     * the top level. A progress dialog shows from onBefore until onAfter, on success and on error
     * alike.
     */
    private void requestBindPhone() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        LogUtils.i("mDataBean==" + mDataBean);
        try {
            jsonObject2.put("MemberId", mUserId);
            jsonObject2.put("MemberMobile", mMobileNo);
            jsonObject2.put("Code", vc_et.getText().toString().trim());
            jsonObject.put("data", jsonObject2);
            jsonObject.put("loginMark", getDeviceId_2());
            jsonObject.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("绑定/S==" + response);
                BindPhoneBean bindPhoneBean = GsonUtil.parseJsonToBean(response, BindPhoneBean.class);
                // The token is stored whenever data is present; the login fields are written only
                // when the response also carries a user.
                if (bindPhoneBean != null && bindPhoneBean.getData() != null) {
                    SPUtils.put(getContext(), "token", bindPhoneBean.getData().getToken());
                    if (bindPhoneBean.getData().getUser() != null) {
                        loginSuccessSavaData(bindPhoneBean.getData().getUser());
                    }
                }
            }

            @Override
            public void onError() {
                // The error path only shows a toast; the entered code stays in the field.
                ToastUtils.showShort(getContext(), "绑定失败");
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }
        }).postRequest(getContext(), "/api/member/BindPhone", jsonObject.toString());
    }

    /**
     * Marks the session as logged in and saves name, head image, account, id and mobile in
     * SPUtils. It then posts event codes 10025 and 10015 before closing the screen.
     */
    private void loginSuccessSavaData(BindPhoneBean.DataBean.UserBean bean) {
        SPUtils.put(getContext(), "isLogin", true);
        SPUtils.put(getContext(), "username", bean.getMemberRealName());
        SPUtils.put(getContext(), "userImg", bean.getMemberHeadImg());
        SPUtils.put(getContext(), "account", bean.getMemberAccount());
        SPUtils.put(getContext(), "userId", bean.getId());
        SPUtils.put(getContext(), "mobile", bean.getMemberMobile());
        showCustomToast("绑定成功");
        EventBusUtils.post(new MessageEvent<>(10025));
        EventBusUtils.post(new MessageEvent<>(10015));
        finish();
    }
}
