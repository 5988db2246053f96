/*
 * Lets the user bind a cinema member card by card number and password, posting them as JSON to
 * /api/dxCard/TiedCard. The cinema chooser row starts hidden. While it is hidden, a bind checks
 * only the number and password; once a server reply carries error code "001" the row is shown, and
 * a bind then also demands a chosen cinema. Choosing a cinema opens CinemaListActivity for request
 * 10047 and reads the cinemaName and cinemaId extras from its 10048 result. A successful bind
 * returns result 10043 to the caller and closes the screen, while the send-code button runs a
 * 60-second countdown that onDestroy cancels.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.BindMemberCardRequestStateBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MyCountDownTimer;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomLeftCenterTextRightArrView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定会员卡首页
 */
public class BindMemberCardActivity extends BaseActivity implements CommonTitle.TitleOnClickListener, View.OnClickListener {


    private CommonTitle commontitle;
    private CustomLeftCenterTextRightArrView custom_city;
    private EditText et_member_card_num;
    private EditText et_member_card_password;
    private ImageView iv_clear_num;
    private ImageView iv_clear_psw;
    private TextView tv_send_checked_num;
    /**
     * Selected cinema id and name, sent with every bind request; both stay empty strings until a
     * cinema is chosen, so a bind made while the chooser is hidden sends them empty.
     */
    private String mCinemaId="";
    private String mCinemaName="";
    /**
     * Countdown for the send-code button; a new one is created on each valid tap, and it stays
     * null if the button was never used successfully, hence the null check in onDestroy.
     */
    private MyCountDownTimer timer;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_bind_member_card);
        // initEventListeners attaches listeners to the views looked up by initView, so the views
        // must be found before the listeners are set.
        initView();
    }

    @Override
    public void initData() {

    }

    private void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        setStateBraTransparent(commontitle);
        custom_city = (CustomLeftCenterTextRightArrView) findViewById(R.id.custom_city);
        // This visibility decides which check a bind runs in onClick, and only a server reply with
        // error code 001 makes the row visible.
        custom_city.setVisibility(View.GONE);//选择城市默认隐藏
        et_member_card_num = (EditText) findViewById(R.id.et_member_card_num);
        iv_clear_num = (ImageView) findViewById(R.id.iv_clear_num);
        et_member_card_password = (EditText) findViewById(R.id.et_member_card_password);
        // Masks the typed characters on screen; bindCard still reads and sends the trimmed plain
        // text.
        et_member_card_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        iv_clear_psw = (ImageView) findViewById(R.id.iv_clear_psw);
        tv_send_checked_num = (TextView) findViewById(R.id.tv_send_checked_num);
    }

    @Override
    public void initEventListeners() {
        commontitle.setOnTitleClickListener(this);
        custom_city.setOnClickListener(this);
        iv_clear_num.setOnClickListener(this);
        iv_clear_psw.setOnClickListener(this);
        tv_send_checked_num.setOnClickListener(this);
        // The bind button is only looked up here to attach the listener and is not kept in a
        // field.
        findViewById(R.id.id_bind).setOnClickListener(this);
        inputListener();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_city:
                startActivityForResult(new Intent(BindMemberCardActivity.this, CinemaListActivity.class), 10047);
                break;
            case R.id.iv_clear_num:
                et_member_card_num.setText("");
                iv_clear_num.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_psw:
                et_member_card_password.setText("");
                iv_clear_psw.setVisibility(View.GONE);
                break;
            case R.id.tv_send_checked_num:
                //倒计时
                checkAndSendCode();
                break;
            case R.id.id_bind://绑定
                // 0 and 8 are View.VISIBLE and View.GONE. A visible chooser means the server asked
                // for a cinema, so checkBind also requires one, while a hidden chooser checks only
                // number and password; View.INVISIBLE matches neither branch and the tap does
                // nothing.
                if (0 == custom_city.getVisibility()) {
                    checkAndBind();
                } else if (8 == custom_city.getVisibility()) {
                    checkAndBindNoChooseCinema();
                }
                break;
        }
    }

    /**
     * Shows each clear icon only while its field holds text, so the icons follow typing as well as
     * the clear buttons handled in onClick.
     */
    private void inputListener() {
        et_member_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    iv_clear_num.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_num.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_member_card_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    iv_clear_psw.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_psw.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void checkAndSendCode() {
        if (checkNum()) {
            // Starts a 60 s countdown with 1 s ticks and makes the label unclickable, so no second
            // countdown can be started from it until onFinish makes it clickable again.
            timer = new MyCountDownTimer(60000, 1000);
            timer.start();
            tv_send_checked_num.setText("60秒后重新获取");
            tv_send_checked_num.setClickable(false);
            timer.setOnCountDownListener(new MyCountDownTimer.OnCountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left; for example, 45300 ms remaining gives 45300 / 1000
                    // = 45, so the label reads 45s followed by the retry text.
                    tv_send_checked_num.setText(millisUntilFinished / 1000 + "s" + "重新获取");
                    tv_send_checked_num.setTextColor(Color.parseColor("#EB2C1D"));
                }

                @Override
                public void onFinish() {
                    tv_send_checked_num.setText("重新获取");
                    tv_send_checked_num.setClickable(true);
                    tv_send_checked_num.setTextColor(Color.parseColor("#EB2C1D"));
                }
            });
        }
    }

    private void checkAndBind() {
        if (checkBind()) {
            //绑定请求
            bindCard();
        }
    }

    private void checkAndBindNoChooseCinema() {
        if (checkNum()) {
            //绑定请求
            bindCard();
        }
    }

    /**
     * Used before the countdown and for a bind with the chooser hidden. The number is checked
     * first, so with both fields blank only the card-number toast appears; input made only of
     * spaces counts as empty because it is trimmed.
     */
    private boolean checkNum() {
        if (TextUtils.isEmpty(et_member_card_num.getText().toString().trim())) {
            showCustomToast("会员卡号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_member_card_password.getText().toString().trim())) {
            showCustomToast("会员卡密码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Runs the same two field checks as checkNum, preceded by a cinema check: the chooser's right
     * text must be non-empty and must not equal the string 请选择.
     */
    private boolean checkBind() {
        if (TextUtils.isEmpty(custom_city.getRightText()) || "请选择".equals(custom_city.getRightText())) {
            showCustomToast("请选择影院");
            return false;
        }
        if (TextUtils.isEmpty(et_member_card_num.getText().toString().trim())) {
            showCustomToast("会员卡号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_member_card_password.getText().toString().trim())) {
            showCustomToast("会员卡密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the 10048 result, which CinemaListActivity sets together with both extras,
        // so data is non-null here; any other result leaves the previous cinema in place.
        if (requestCode == 10047 && resultCode == 10048) {
            mCinemaName = data.getStringExtra("cinemaName");
            mCinemaId = data.getStringExtra("cinemaId");
            custom_city.setRightText(mCinemaName);

        }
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
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its listener no longer changes the label after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void bindCard() {
        // Builds a body of the form {"data": {cid, cinemaName, cardNo, password, memberId}} and
        // sends it through the same OkGoUtils callback pattern that CinemaListActivity uses.
        JSONObject object = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("cid", mCinemaId);
            dataObject.put("cinemaName", mCinemaName);
            dataObject.put("cardNo", et_member_card_num.getText().toString().trim());
            dataObject.put("password", et_member_card_password.getText().toString().trim());
            dataObject.put("memberId", getUserId_2());
            object.put("data", dataObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("S==" + json);
                BindMemberCardRequestStateBean memberCardRequestStateBean = GsonUtil.parseJsonToBean(json, BindMemberCardRequestStateBean.class);
                // A reply that fails to parse or has no data object leaves the screen unchanged,
                // apart from the progress dialog that onAfter dismisses.
                if (memberCardRequestStateBean != null && memberCardRequestStateBean.getData() != null) {
                    // A null or empty errorCode means success: the server's info text is shown,
                    // result 10043 tells the caller the card is bound, and the activity closes.
                    if (memberCardRequestStateBean.getData().getErrorCode() == null || "".equals(memberCardRequestStateBean.getData().getErrorCode())) {
                        showCustomToastImg(memberCardRequestStateBean.getData().getInfo());
                        Intent intent = new Intent();
                        setResult(10043, intent);//绑定成功
                        finish();
                    } else {
                        // Code 001 reveals the cinema chooser, so the next bind goes through
                        // checkBind; any other code hides it again, so the next bind skips the
                        // cinema check. The server's info text is shown in both cases.
                        if ("001".equals(memberCardRequestStateBean.getData().getErrorCode())) {//需要选择影院
                            custom_city.setVisibility(View.VISIBLE);
                        } else {
                            custom_city.setVisibility(View.GONE);
                        }
                        showCustomToastImg(memberCardRequestStateBean.getData().getInfo());
                    }
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBefore() {
                // onBefore and onAfter bracket the request with the progress dialog.
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }
        }).getRequestHttps(getContext(), "/api/dxCard/TiedCard?", object.toString());
    }
}
