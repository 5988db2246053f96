/*
 * Handles the reply WeChat sends back after this app asks it to share or to log in. A share reply
 * only shows a toast and closes. A successful login reply starts a chain of three server calls,
 * each started from the previous call's success callback. getToken gets a signing token, then
 * getUserInfo sends the authorization code signed with that token and gets the member profile. The
 * chain then either hands off to phone binding, or saves the login and runs getTokenHD to swap the
 * member id for a session token. Any failure along the way ends through loginFailed.
 */
package io.ralrotec.www.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.ralrotec.www.activity.BindPhoneActivity;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.MyApp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Compared with resp.getType(); a login reply carries the authorization code that starts the
     * request chain.
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;//分享
    private static final int RETURN_MSG_TYPE_LOGIN = 1;//登陆
    private WXLoginListener mWXLoginListener;
    private String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    private String mRefreshToken;
    private String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&" +
            "secret=SECRET&code=CODE&grant_type=authorization_code";

    public void setOnWXLoginListener(WXLoginListener mWXLoginListener) {
        this.mWXLoginListener = mWXLoginListener;
    }

    public interface WXLoginListener {
        void onSuccess(String code);

        void onError();

        void onCancle();
    }

    @Override
    public void onCreate() {
        // Passes the launching intent to the app-wide API, which calls back onReq or onResp on
        // this activity.
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied and cancelled replies share one exit, with the toast chosen by reply type; any
        // other error code finishes with no message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    ToastUtils.showShort(getContext(), "分享失败");
                } else {
                    ToastUtils.showShort(getContext(), "登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN://登陆
                        // Relies on login-type replies being SendAuth.Resp; the activity stays
                        // open here and is closed later by the request chain.
                        String code = ((SendAuth.Resp) resp).code;
                        getToken(code);
                        LogUtils.i("RETURN_MSG_TYPE_LOGIN==拿到了微信返回的code==" + code);
                        break;
                    case RETURN_MSG_TYPE_SHARE://分享
                        ToastUtils.showShort(getContext(), "微信分享成功");
                        finish();
                        break;

                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void initEventListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * *获取TOKEN
     *
     * @param code
     */
    private void loginFailed() {
        // Shared failure exit for every step of the login chain: a toast, then the activity
        // closes.
        ToastUtils.showShort(getContext(), "登录失败");
        finish();
    }

    private void getToken(final String code) {
        // First step: no signing token is held yet, so Param and Signature are sent empty and only
        // the nonce and timestamp vary.
        JSONObject json = new JSONObject();
        final String n = RandomUtils.getRundomNum(6);
        final String t = SystemUtils.getTimeStamp10();
        try {
            json.put("Nonce", n); //随机数
            json.put("Param", "");
            json.put("Signature", "");
            json.put("TimeStamp", t);
            // An empty stored user id is sent as guest.
            json.put("UserId", getUserId_2().equals("") ? "guest" : getUserId_2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("getToken/response==" + response);
                WXGetTokenBean wxGetTokenBean = GsonUtil.parseJsonToBean(response, WXGetTokenBean.class);
                // Both the bean and its data must be present, because the token and user id
                // returned here are needed to sign the next call.
                if (wxGetTokenBean != null && wxGetTokenBean.getData() != null) {
                    String signToken = wxGetTokenBean.getData().getSignToken();
                    getUserInfo(signToken, code, wxGetTokenBean.getData().getUserId());
                } else {
                    dismissProgress();
                    loginFailed();
                }
            }

            @Override
            public void onError() {
                dismissProgress();
                loginFailed();
            }

            @Override
            public void onBefore() {
                // The progress shown here is not dismissed when this call succeeds; getUserInfo's
                // callbacks close it.
                showProgress();
            }

            @Override
            public void onAfter() {
            }

        }).postRequestPay(this, "/api/GetToken", json.toString());
    }

    /**
     * *获取微信第三方授权信息
     *
     * @param signToken
     * @param code
     * @param userId
     */
    private void getUserInfo(String signToken, final String code, String userId) {
        // Second step: sends the WeChat code inside a nested Param object, signed with the token
        // from getToken.
        JSONObject json = new JSONObject();
        JSONObject json2 = new JSONObject();
        String n = RandomUtils.getRundomNum(6);
        String t = SystemUtils.getTimeStamp10();
        // The signature is the MD5 of userId, signToken, timestamp and nonce joined in that order.
        // For example, user u1, token tk, time 100 and nonce 999 hash the string u1tk100999, so
        // the order must stay the same for the hash to match.
        String key = userId + signToken + t + n;
        String signature = MD5Utils.encode(key);
        try {
            json2.put("Code", code);
            json2.put("Refreshtoken", "");
            json.put("UserId", userId);
            json.put("TimeStamp", t);
            json.put("Nonce", n);
            json.put("Signature", signature);
            json.put("Param", json2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("getUserInfo/response==" + response);
                ThirdUserInfoBean thirdUserInfoBean = GsonUtil.parseJsonToBean(response, ThirdUserInfoBean.class);
                if (thirdUserInfoBean != null) {
                    // A reply that parses but has no data counts as a failed login.
                    if (thirdUserInfoBean.getData() == null) {
                        loginFailed();
                        return;
                    }
                    mRefreshToken = thirdUserInfoBean.getData().getRefreshToken();
                    ThirdUserInfoBean.DataBean.UserInfoBean userInfo = thirdUserInfoBean.getData().getUserInfo();
                    // The account is saved before the branch, so both the phone-binding path and
                    // the logged-in path keep it.
                    SPUtils.put(getContext(), "account", userInfo.getMemberAccount());
                    String memberMobile = userInfo.getMemberMobile();
                    // An account with a null or empty mobile number goes to phone binding with the
                    // profile. This path never sets isLogin and never asks for a session token.
                    if (memberMobile == null || memberMobile.equals("")) {
                        new BindPhoneActivity().startActivity(getContext(), userInfo);
                        finish();
                    } else {
                        // The profile is saved before the session token is requested, so the
                        // stored user is already in place when getTokenHD posts its events.
                        loginSuccessSavaData(userInfo);
                        getTokenHD(userInfo.getId());
                        LogUtils.i("已绑定--回调>");
                    }
                } else {
                    loginFailed();
                }
            }

            @Override
            public void onError() {
                dismissProgress();
                loginFailed();
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

        }).postRequestPay(this, "/WeChat/WeChat/GetUserInfo", json.toString());
    }

    /**
     * *用会员ID换取登录token
     */
    private void getTokenHD(String userId) {
        // Third step: swaps the member id for a session token, with the device id as loginMark and
        // an empty token field.
        JSONObject json = new JSONObject();
        JSONObject json_2 = new JSONObject();
        try {
            json_2.put("MemberId", userId);
            json.put("data", json_2);
            json.put("loginMark", getDeviceId_2());
            json.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("getUserInfo/response==" + response);

                RequestStateBean requestStateBean = GsonUtil.parseJsonToBean(response, RequestStateBean.class);

                if (requestStateBean != null) {

                    // Overwrites any earlier stored token with the new one.
                    SPUtils.put(getContext(), "token", requestStateBean.getData());//重新调用接口后重新给token赋值

                    // The events are posted only after the token is stored, so subscribers that
                    // react to them can read the new value.
                    EventBusUtils.post(new MessageEvent<>(10026));
                    EventBusUtils.post(new MessageEvent<>(10015));

                    finish();
                }
            }

            @Override
            public void onError() {
                dismissProgress();
                loginFailed();
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }
        }).getRequestHttps(this, "/api/authentication/GetToken?", json.toString());
    }

    /**
     * Copies the profile's id, mobile, name and head image into shared preferences and sets
     * isLogin; a null profile writes nothing.
     */
    private void loginSuccessSavaData(ThirdUserInfoBean.DataBean.UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            SPUtils.put(getContext(), "isLogin", true);
            SPUtils.put(getContext(), "userId", userInfoBean.getId());
            SPUtils.put(getContext(), "mobile",userInfoBean.getMemberMobile());
            SPUtils.put(getContext(), "username", userInfoBean.getMemberRealName());
            SPUtils.put(getContext(), "userImg", userInfoBean.getMemberHeadImg());
        }
    }

}
