/*
 * Handles login by phone number and SMS code, with WeChat and QQ as alternatives. For SMS,
 * checkNum validates the number, a 60-second countdown locks the send button, and requestSmsCode
 * asks for a code. checkAndRequestLogin validates the phone and code, then posts them to
 * checkMemberLogin. A successful login, by SMS or through the WeChat listener's onSuccess, goes to
 * loginSuccessSavaData. That method writes the credentials to shared preferences, then getUserData
 * fetches and saves the name and avatar and posts event 10015. This activity receives 10015, shows
 * a toast and finishes.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.MyApp;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.bean.SmsLoginSuccessBean;
import io.ralrotec.www.bean.UserInfoBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.MyCountDownTimer;
import io.ralrotec.www.utils.RegularExpressionUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.pay.LoginHelper;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.MaxLengthWatcher;
import io.ralrotec.www.view.SimpleButton;
import io.ralrotec.www.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 登录、注册界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.TitleOnClickListener, WXEntryActivity.WXLoginListener {
    private CommonTitle common_title;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_send_code;
    /**
     * Login button. Its click is validated by checkLogin before requestLogin runs.
     */
    private SimpleButton tv_login;
    private ImageView iv_clear_text, iv_wx, iv_qq;
    /**
     * A new timer is created on each valid send-code tap, and only the latest one is cancelled in
     * onDestroy.
     */
    private MyCountDownTimer timer;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_login);
        initView();
    }

    public void initView() {
        common_title = findViewById(R.id.common_title);
        iv_clear_text = findViewById(R.id.iv_clear_text);
        et_phone = findViewById(R.id.id_activity_login_edt_phone);
        et_code = findViewById(R.id.id_activity_login_edt_code);
        tv_send_code = findViewById(R.id.id_activity_login_get_msn);
        tv_login = findViewById(R.id.id_activity_login_btn);
        iv_wx = findViewById(R.id.id_activity_login_wx);
        iv_qq = findViewById(R.id.id_activity_login_qq);
        setStateBraTransparentAndTextColorBlack(common_title);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEventListeners() {
        tv_send_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_clear_text.setOnClickListener(this);
        // Adds the phone watcher that toggles the clear icon and moves focus to the code field.
        inputPhoneListener();
        common_title.setOnTitleClickListener(this);
    }

    @Override
    public void onEventBusReceive(MessageEvent message) {
        super.onEventBusReceive(message);
        switch (message.getCode()) {
            // 10026, 10030 and 10029 are posted outside this class. The last two drive the same
            // progress dialog that the QQ button opens.
            case 10026:
                finish();
                break;
            case 10015:
                // 10015 comes from getUserData here, so the toast and finish happen only after the
                // name and avatar are stored.
                showCustomToast("登录成功");
                finish();
                break;
            case 10030:
                showProgress();
                break;
            case 10029:
                dismissProgress();
                break;
        }
    }

    private void inputPhoneListener() {
        // The watcher is built with 11 for the phone field. Its onSucces callback hides the clear
        // icon and moves focus to the code field.
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(11, et_phone, 0);
        et_phone.addTextChangedListener(maxLengthWatcher);
        maxLengthWatcher.setNumListener(new MaxLengthWatcher.OnEditNumListener() {
            @Override
            public void onSucces(int num) {
                iv_clear_text.setVisibility(View.GONE);
                et_code.requestFocus();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the phone field has text.
                if (s.length() > 0) {
                    iv_clear_text.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_text.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_activity_login_get_msn:// 获取验证码
                checkAndSendCode();
                break;
            case R.id.id_activity_login_btn:// 开始登陆
                checkAndRequestLogin();
                break;
            case R.id.iv_clear_text:
                et_phone.setText("");
                iv_clear_text.setVisibility(View.GONE);
                break;
            case R.id.id_activity_login_wx:// 微信登录
                wxLogin();
                break;
            case R.id.id_activity_login_qq:// QQ登录
                // The progress dialog opened here is not dismissed in this class except by event
                // 10029.
                LoginHelper.getInstance(this).getToken();
                showProgress();
                break;
        }
    }

    public void wxLogin() {
        // Without the WeChat app the request cannot be sent, so a toast is shown and nothing else
        // happens.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            Toast.makeText(getContext(), "手机中没有安装微信客户端!", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-info authorization. WeChat returns the state string
        // unchanged in its auth response.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
        // A new WXEntryActivity instance is created only to register this activity as the listener
        // for onSuccess, onCancle and onError.
        new WXEntryActivity().setOnWXLoginListener(this);
    }

    /**
     * 检测手机号，发送验证码并开始倒计时
     */
    @SuppressLint("SetTextI18n")
    private void checkAndSendCode() {
        if (checkNum()) {
            // 60,000 ms in total with a tick every 1,000 ms.
            timer = new MyCountDownTimer(60000, 1000);
            timer.start();
            // The label is set at once, so it reads correctly before the first tick arrives.
            tv_send_code.setText("60秒后重新获取");
            // This blocks repeat sends until onFinish makes the button clickable again.
            tv_send_code.setClickable(false);
            // The countdown starts before the request, so a failed send still locks the button
            // for 60 s.
            requestSmsCode();
            // This replaces the listener set in initEventListeners. From now on a tap only empties
            // the field, and the watcher's onTextChanged then hides the icon.
            iv_clear_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_phone.setText("");
                }
            });
            timer.setOnCountDownListener(new MyCountDownTimer.OnCountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the value: 59,400 ms left shows "59s重新获取".
                    tv_send_code.setText(millisUntilFinished / 1000 + "s重新获取");
                    tv_send_code.setTextColor(Color.parseColor("#727171"));
                }

                @Override
                public void onFinish() {
                    tv_send_code.setText("重新获取");
                    tv_send_code.setClickable(true);
                    tv_send_code.setTextColor(Color.parseColor("#727171"));
                }
            });
        }
    }

    /**
     * Login is requested only when the phone number and code both pass checkLogin.
     */
    private void checkAndRequestLogin() {
        if (checkLogin()) {
            requestLogin();
        }
    }
    /**
     * 检查手机号码是否为空及格式是否正确
     *
     * @return 返回结果
     */

    private boolean checkNum() {
        // The number is trimmed, so input of only spaces counts as empty.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showCustomToast("手机号码不能为空");
            return false;
        } else if (!RegularExpressionUtils.isMobile(et_phone.getText().toString().trim())) {
            showCustomToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 检查登录的信息是否合格
     *
     * @return 返回结果
     */

    private boolean checkLogin() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showCustomToast("手机号码不能为空");
            return false;
        } else if (!RegularExpressionUtils.isMobile(et_phone.getText().toString().trim())) {
            showCustomToast("请输入正确的手机号码");
            return false;
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showCustomToast("验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // The body has the form {"loginMark":…,"token":…,"data":{"mobileNo":…}}.
        JSONObject data = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("mobileNo", et_phone.getText().toString().trim());
            data.put("loginMark", getUserLoginMark());
            data.put("token", getUserToken());
            data.put("data", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean jsonToBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                // The "sent" toast appears whenever the body parses. No field inside
                // RequestStateBean is read.
                if (jsonToBean != null) {
                    LoginActivity.this.showCustomToast("验证码已发送");
                }
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError() {
                LoginActivity.this.showCustomToast("验证码发送失败");
            }

        }).getRequestHttps(getContext(), "/api/authentication/getLoginCode?", data.toString());
    }

    /**
     * 登陆请求
     */
    private void requestLogin() {
        // This body has no token, and its loginMark comes from getDeviceId_2 rather than
        // getUserLoginMark.
        JSONObject data = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("mobileNo", et_phone.getText().toString().trim());
            param.put("code", et_code.getText().toString().trim());
            data.put("data", param);
            data.put("loginMark", getDeviceId_2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                // The dialog opened here is closed in onAfter.
                showProgress();
            }

            @Override
            public void onSuccess(String s) {
                // 响应中含有登录凭证，不打印内容
                LogUtils.i("S== login response received");
                SmsLoginSuccessBean jsonToBean = GsonUtil.parseJsonToBean(s, SmsLoginSuccessBean.class);
                // If the data is missing, nothing is saved and the screen stays open with no
                // message.
                if (jsonToBean != null && jsonToBean.getData() != null) {
                    loginSuccessSavaData(jsonToBean);
                }
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
                LoginActivity.this.showCustomToast("登录出错");
            }

        }).postRequest(getContext(), "/api/authentication/checkMemberLogin", data.toString());
    }

    /**
     * 短信及第三方登录成功，保存用户信息SP数据
     */
    private void loginSuccessSavaData(SmsLoginSuccessBean sms_login) {

        // isLogin and the credentials are written before the member request. If that request
        // fails, the activity finishes and these values stay stored.
        SPUtils.put(getContext(), "isLogin", true);
        SPUtils.put(getContext(), "account", sms_login.getData().getAccount());
        SPUtils.put(getContext(), "loginMark", sms_login.getData().getLoginMark());
        SPUtils.put(getContext(), "userId", sms_login.getData().getMemberId());
        SPUtils.put(getContext(), "mobile", sms_login.getData().getMobile());
        SPUtils.put(getContext(), "token", sms_login.getData().getToken());
        // This follow-up request supplies the name and avatar and then posts event 10015.
        getUserData();
    }

    @Override
    protected void onDestroy() {
        // timer is null until a code has been sent. Cancelling it stops ticks from updating views
        // after destroy.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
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

    @Override
    public void onSuccess(String msg) {
        // The WeChat result is parsed into the same bean as the SMS login, so both paths share
        // loginSuccessSavaData.
        SmsLoginSuccessBean smsLoginSuccessBean = GsonUtil.parseJsonToBean(msg, SmsLoginSuccessBean.class);
        if (smsLoginSuccessBean != null && smsLoginSuccessBean.getData() != null) {
            loginSuccessSavaData(smsLoginSuccessBean);
        }
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onError() {

    }

    private void getUserData() {
        JSONObject data = new JSONObject();
        JSONObject value = new JSONObject();
        try {
            // The body has the same MemberId, loginMark and token form that the points mall uses.
            value.put("MemberId", getUserId_2());
            data.put("data", value);
            data.put("loginMark", getUserLoginMark());
            data.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                UserInfoBean userInfoBean = GsonUtil.parseJsonToBean(s, UserInfoBean.class);
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    UserInfoBean.DataBean dataBean = userInfoBean.getData();
                    // The name and avatar are stored before 10015 is posted, so any screen
                    // receiving the event can read them.
                    SPUtils.put(getContext(), "username", dataBean.getMemberRealName());
                    SPUtils.put(getContext(), "userImg", dataBean.getMemberHeadImg());
                    // This event reaches onEventBusReceive here, which shows the success toast and
                    // finishes.
                    EventBusUtils.post(new MessageEvent<>(10015));
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError() {
                // On error the activity closes without the success toast, and the saved login data
                // stays in place.
                finish();
            }

        }).getRequestHttps(getContext(), "/api/member/GetMember?", data.toString());
    }
}
