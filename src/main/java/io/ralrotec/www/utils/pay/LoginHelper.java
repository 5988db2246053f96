/*
 * Runs an Alipay login as a chain of network callbacks. getToken fetches a user id and sign token,
 * getAuthInfo builds the Alipay auth string from a signed request, and loginByAli runs the
 * blocking Alipay auth on a worker thread and hands its result to mHandler. getUserInfo then
 * trades the auth code for user info, and getTokenHD fetches a second token once a bound phone is
 * found. Each step starts the next from its success callback, and the user id and sign token from
 * the first step live in fields and sign the later requests. Results are kept in SPUtils storage
 * and announced through EventBus message codes.
 */
package io.ralrotec.www.utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import io.ralrotec.www.activity.BindPhoneActivity;
import io.ralrotec.www.bean.ALIAuthInfoBean;
import io.ralrotec.www.bean.AuthResult;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.bean.ThirdUserInfoBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MD5Utils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RandomUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.login.WXGetTokenBean;
import io.ralrotec.www.utils.okgo3.OkGoUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    private Context context;
    /**
     * Single shared instance, created by the first getInstance call and reused after that.
     */
    private static LoginHelper sLoginHelper;

    /**
     * Message code for the Alipay result; it is the only value handleMessage acts on.
     */
    private static final int FLAG_ALIPAY_LOGIN = 10086;
    /**
     * User id returned by /api/GetToken; it both signs and identifies the getUserInfo request.
     */
    private String mUserId1;
    /**
     * Sign token from /api/GetToken; it is mixed into each later request signature and passed on
     * when the Alipay result arrives.
     */
    private String mSignToken;

    /**
     * 获取单例
     */
    public static LoginHelper getInstance(Context context) {
        // The latest call's context is kept, and it must be an
        // Activity because the Alipay task casts it.
        if (sLoginHelper == null) {
            sLoginHelper = new LoginHelper(context);
        } else {
            sLoginHelper.context = context;
        }
        return sLoginHelper;
    }

    private LoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Takes an auth info string that is already built, such as the one getAuthInfo produces, and
     * returns at once while the auth runs on its own thread.
     */
    public void loginByAli(String authInfoUrl) {
        getAuthResultFromAuthInfo(authInfoUrl);
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers to the Looper of the thread
     * that created this helper and moves the Alipay result off the worker thread; the helper must
     * therefore be constructed on a thread that has a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_ALIPAY_LOGIN:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                    EventBusUtils.post(new MessageEvent<>(10029));
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        getUserInfo(mSignToken, authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        if (TextUtils.isEmpty(authResult.getAuthCode())) {
                            ToastUtils.showShort(context, "授权取消");
                        } else {
                            ToastUtils.showShort(context, String.format("授权失败_authCode:%s", authResult.getAuthCode()));
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝获取授权登陆
     */
    private void getAuthResultFromAuthInfo(final String alipay_sdk_auth_info) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) context);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipay_sdk_auth_info, true);
                // The result map travels in msg.obj, and the handler casts it back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = FLAG_ALIPAY_LOGIN;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 获取Token
     */
    public void getToken() {
        // userId is written by loginSuccessSavaData after an earlier login; with none stored, the
        // empty default makes the request go out as guest.
        String userId = (String) SPUtils.get(context, "userId", "");
        JSONObject jo = new JSONObject();
        String rundomNum = RandomUtils.getRundomNum(6);
        String timeStamp = SystemUtils.getTimeStamp10();
        try {
            jo.put("Nonce", rundomNum);
            // This first request has no token to sign with yet, so Param and Signature are sent
            // empty.
            jo.put("Param", "");
            jo.put("Signature", "");
            jo.put("TimeStamp", timeStamp);
            jo.put("UserId", "".equals(userId) ? "guest" : userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a parsed reply with data goes on; a bad reply or a failed request ends the login
        // here, since onError does nothing.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("s==" + (s == null ? 0 : s.length()));
                WXGetTokenBean wxGetTokenBean = GsonUtil.parseJsonToBean(s, WXGetTokenBean.class);
                if (wxGetTokenBean == null || wxGetTokenBean.getData() == null) {
                    return;
                }
                // Both values are kept in fields because the handler and getUserInfo need them
                // after the Alipay round trip.
                mUserId1 = wxGetTokenBean.getData().getUserId();
                mSignToken = wxGetTokenBean.getData().getSignToken();
                /** 根据获取的Token 和 UseId 来 发起 授权请求 **/
                getAuthInfo(mSignToken, mUserId1);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {

            }

        }).postRequestPay(this, "/api/GetToken",
                jo.toString());
    }

    /**
     * 获取授权信息
     *
     * @param signToken 签名
     * @param UseId     用户唯一标识，未登录，传递guest
     */
    private void getAuthInfo(String signToken, final String UseId) {
        String rundomNum = RandomUtils.getRundomNum(6);
        String timeStamp = SystemUtils.getTimeStamp10();
        // The signature is MD5 over user id, sign token, time stamp and nonce joined with no
        // separators; for example user id u1, token tk, time stamp 1234567890 and nonce 654321
        // give the MD5 of u1tk1234567890654321.
        String signature = MD5Utils.encode(UseId + signToken + timeStamp + rundomNum);

        JSONObject jo = new JSONObject();
        try {
            jo.put("Nonce", rundomNum);
            jo.put("Param", "");
            jo.put("Signature", signature);
            jo.put("TimeStamp", timeStamp);
            jo.put("UserId", UseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("getAuthInfo//s==" + s);
                ALIAuthInfoBean aliAuthInfoBean = GsonUtil.parseJsonToBean(s, ALIAuthInfoBean.class);
                if (aliAuthInfoBean != null && aliAuthInfoBean.getData() != null) {
                    ALIAuthInfoBean.DataBean data = aliAuthInfoBean.getData();
                    // Joins twelve key=value pairs with & in fixed alphabetical key order, e.g.
                    // apiname=a&app_id=b&...&target_id=l; values are inserted as they are, so a
                    // null field appears as the text null.
                    String authInfoUrl = "apiname=" + data.getApiname() + "&" +
                            "app_id=" + data.getApp_id() + "&" +
                            "app_name=" + data.getApp_name() + "&" +
                            "auth_type=" + data.getAuth_type() + "&" +
                            "biz_type=" + data.getBiz_type() + "&" +
                            "method=" + data.getMethod() + "&" +
                            "pid=" + data.getPid() + "&" +
                            "product_id=" + data.getProduct_id() + "&" +
                            "scope=" + data.getScope() + "&" +
                            "sign=" + data.getSign() + "&" +
                            "sign_type=" + data.getSign_type() + "&" +
                            "target_id=" + data.getTarget_id();
                    loginByAli(authInfoUrl);
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {

            }

        }).postRequestPay(context, "/alipay/alipay/AuthInfoApp",
                jo.toString());
    }


    /**
     * 支付宝开发平台 授权，再通过身份的唯一标识，之间获取用户信息
     *
     * @param auth_code 用户对授权的唯一标识
     */
    private void getUserInfo(String signToken, String auth_code) {
        JSONObject jo = new JSONObject();
        JSONObject jop = new JSONObject();
        String rundomNum = RandomUtils.getRundomNum(6);
        String timeStamp = SystemUtils.getTimeStamp10();
        // Signed the same way as getAuthInfo, but with the user id field set by getToken rather
        // than a parameter.
        String signNature = MD5Utils.encode(mUserId1 + signToken + timeStamp + rundomNum);
        try {
            jop.put("GrantType", "authorization_code");
            jop.put("Code", auth_code);
            // Sends the refresh token saved from an earlier reply of this same request, or an
            // empty string if none was saved.
            jop.put("RefreshToken", SPUtils.get(context, "Refreshtoken", ""));

            jo.put("Nonce", rundomNum);
            jo.put("Signature", signNature);
            jo.put("TimeStamp", timeStamp);
            jo.put("UserId", mUserId1);
            // Unlike the earlier requests, Param here is a nested JSON object carrying the grant
            // type, auth code and refresh token.
            jo.put("Param", jop);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("getUserInfo/response==" + (s == null ? 0 : s.length()));

                ThirdUserInfoBean bean = GsonUtil.parseJsonToBean(s, ThirdUserInfoBean.class);
                if (bean != null) {
                    // 获取用户刷新token
                    if (bean.getData() != null) {
                        String refreshToken = bean.getData().getRefreshToken();
                        // The new refresh token is saved before the user info check, so it is kept
                        // even when the reply has no user info.
                        SPUtils.put(context, "Refreshtoken", refreshToken);
                        // 获取用户信息
                        ThirdUserInfoBean.DataBean.UserInfoBean info = bean.getData().getUserInfo();
                        if (info == null) {
                            return;
                        }
                        SPUtils.put(context, "account", info.getMemberAccount());

                        //用户没有绑定手机，则跳转到会员绑定界面 进行手机绑定 ，已经绑定 保存用户信息
                        String mobile = info.getMemberMobile();
                        // 绑定 手机
                        if (mobile == null || mobile.isEmpty()) {
                            BindPhoneActivity bindPhoneActivity = new BindPhoneActivity();
                            bindPhoneActivity.startActivity(context, info);
                        } else {
                            // 已绑定 直接登录
                            loginSuccessSavaData(info);
                            // Runs only after the login data is saved, sending the user's id as
                            // MemberId.
                            getTokenHD(info.getId());
                            LogUtils.i("已绑定--回调>");
                        }
                    }
                }
            }

            @Override
            public void onBefore() {
                // Events 10030 and 10029 bracket this request, posted before it starts and after
                // it ends.
                EventBusUtils.post(new MessageEvent<>(10030));
            }

            @Override
            public void onAfter() {
                EventBusUtils.post(new MessageEvent<>(10029));
            }

            @Override
            public void onError() {

            }
        }).postRequestPay(this, "/alipay/alipay/GetUserInfoShare",
                jo.toString());

    }

    /**
     * 获取海鼎token 登录海鼎系统
     */
    private void getTokenHD(String memberId) {
        JSONObject jo = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("MemberId", memberId);
            jo.put("data", data);
            // loginMark carries the stored deviceId, or an empty string if none, while the member
            // id goes inside a nested data object.
            jo.put("loginMark", SPUtils.get(context, "deviceId", ""));
            jo.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("getUserInfo/response==" + (s == null ? 0 : s.length()));
                RequestStateBean bean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (bean != null) {
                    // The reply's data is stored as the token, then events 10026 and 10015 are
                    // posted; a reply that fails to parse stores nothing and posts neither.
                    SPUtils.put(context, "token", bean.getData());
                    EventBusUtils.post(new MessageEvent<>(10026));
                    EventBusUtils.post(new MessageEvent<>(10015));
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBefore() {
                EventBusUtils.post(new MessageEvent<>(10030));
            }

            @Override
            public void onAfter() {
                EventBusUtils.post(new MessageEvent<>(10029));
            }

        }).getRequestHttps(this, "/api/authentication/GetToken?",
                jo.toString());

    }

    /**
     * 保存登录成功的数据
     *
     * @param infoBean
     */
    private void loginSuccessSavaData(ThirdUserInfoBean.DataBean.UserInfoBean infoBean) {
        // A null info saves nothing; otherwise the login flag and four profile values are written,
        // and the userId stored here is what getToken reads on the next login.
        if (infoBean != null) {
            SPUtils.put(context, "isLogin", true);
            SPUtils.put(context, "userId", infoBean.getId());
            SPUtils.put(context, "mobile", infoBean.getMemberMobile());
            SPUtils.put(context, "username", infoBean.getMemberRealName());
            SPUtils.put(context, "userImg", infoBean.getMemberHeadImg());
        }
    }

}
