/*
 * Runs a payment for an order that already exists on the server, so it never creates the order
 * itself. It first posts to a token endpoint. It then posts a signed request carrying the order
 * number, amount and goods name to either the Alipay or the WeChat endpoint, chosen by type. The
 * server's reply is then handed to PayHelper to open the payment SDK. The progress dialog is shown
 * when the token request starts. It is dismissed when the token step fails or after the
 * payment-info request ends, so both requests share the one mProgressDialog.
 */
package io.ralrotec.www.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import io.ralrotec.www.bean.AliPayBean;
import io.ralrotec.www.bean.PayTokenBean;
import io.ralrotec.www.utils.AppManager;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MD5Utils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RandomUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.CustomToastImg;
import io.ralrotec.www.view.progressdialog.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPayHelperNotCreatOrder {
    private int type; //0：微信 1：支付宝
    private Context mContext;
    private int WECHAT = 0;
    private int ALI = 1;
    private String userid;
    private String goodName;
    private String UserToken;
    private double totalPrice;
    private String mAmountTotal;
    private String mOrderNo;

    /**
     * mOrderNo is sent as OutTradeNo to both providers. totalPrice goes to Alipay unchanged, but
     * WeChat receives it multiplied by 100 and rounded.
     */
    public MyPayHelperNotCreatOrder(Context context, int type, String userid, String goodName, String userToken, double totalPrice, String mOrderNo) {
        this.type = type;
        mContext = context;
        this.userid = userid;
        this.goodName = goodName;
        this.UserToken = userToken;
        this.totalPrice = totalPrice;
        this.mOrderNo=mOrderNo;
    }

    /**
     * 首先获取token
     * 然后请求支付信息
     * 调起支付
     */
    public void beginToPay() {
        // Only the token request starts here; everything after runs in network callbacks, so this
        // returns before any payment happens.
        getToken();
    }

    private void getToken() {
        // The token request has no sign token yet, so Param and Signature go empty; an empty
        // userid is sent as "guest".
        JSONObject object = new JSONObject();
        String rundomNum = RandomUtils.getRundomNum(6);
        String timeStamp10 = SystemUtils.getTimeStamp10();
        try {
            object.put("Nonce", rundomNum);
            object.put("Param", "");
            object.put("Signature", "");
            object.put("TimeStamp", timeStamp10);
            object.put("UserId", userid.equals("") ? "guest" : userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        PayTokenBean bean = GsonUtil.parseJsonToBean(response, PayTokenBean.class);
                        // No pay request follows this branch, and none of its onAfter callbacks
                        // will run, so the dialog must be dismissed here.
                        if (bean != null && bean.getData() != null) {
                            // Any type other than 1 (ALI) falls through to WeChat.
                            if (type == ALI) {
                                requestAliPay(bean);
                            } else {
                                requestWXPay(bean);
                            }
                        } else {
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onBefore() {
                        // Shown once for the whole token-then-pay chain; the pay request's onAfter
                        // closes it.
                        showProgress();
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError() {
                        dismissProgress();
                    }
                }).postRequestPay(mContext, "/api/GetToken", object.toString());
    }

    //拿到token后去请求支付宝的支付账户信息，参数都需要上面订单信息
    private void requestAliPay(PayTokenBean bean) {
        JSONObject object = new JSONObject();
        try {
            object.put("OutTradeNo", mOrderNo);
            object.put("TotalAmount", totalPrice);
            object.put("Body", goodName);
            object.put("Subject", goodName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order fields are serialized to a string, so Param travels as a JSON string nested
        // inside the outer object.
        String paramJson = "" + object.toString();
        String timeStamp10 = SystemUtils.getTimeStamp10();
        String rundomNum = RandomUtils.getRundomNum(6);
        // Signed with a fresh timestamp and nonce, not the ones sent to the token endpoint: MD5 of
        // userid, then signToken, then timestamp, then nonce, concatenated in that order. Param is
        // not part of the signed text.
        String signature = MD5Utils.encode(userid + bean.getData().getSignToken() + timeStamp10 + rundomNum);

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserId", userid);
            requestObject.put("TimeStamp", timeStamp10);
            requestObject.put("Nonce", rundomNum);
            requestObject.put("Param", paramJson);
            requestObject.put("Signature", signature);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("S==" + response);
                        AliPayBean bean = GsonUtil.parseJsonToBean(response, AliPayBean.class);
                        // An unparseable reply ends the flow with no message; onAfter still
                        // dismisses the dialog.
                        if (bean == null) {
                            return;
                        }
                        // Only code 200 opens the Alipay SDK; any other code shows the server's
                        // message as a toast.
                        if (bean.getCode()==200) {
                            String orderInfo = bean.getData().getOrderInfo();
                            beginPayAli(orderInfo);
                        }else {
                            CustomToast.show(bean.getMessage(),0);
                        }

                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {
                        // Dismissal sits in onAfter rather than in onSuccess or onError, closing
                        // the dialog opened in the token request's onBefore.
                        dismissProgress();
                    }

                    @Override
                    public void onError() {

                    }

                }).postRequestPay(mContext, "/AliPay/Alipay/AppPay", requestObject.toString());

    }

    //拿到token后去请求微信的支付账户信息，参数都需要上面订单信息
    private void requestWXPay(PayTokenBean bean) {
        JSONObject object = new JSONObject();
        try {
            object.put("OutTradeNo", mOrderNo);
            // Rounding rather than casting matters here. 19.99 * 100 is 1998.9999999999998 as a
            // double; Math.round gives 1999, while an int cast would give 1998.
            object.put("TotalAmount", Math.round(totalPrice * 100));
            object.put("Body", goodName);
            // Attach carries the user token, which the Alipay request does not send.
            object.put("Attach", UserToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramJson = "" + object.toString();
        String timeStamp10 = SystemUtils.getTimeStamp10();
        String rundomNum = RandomUtils.getRundomNum(6);
        String signature = MD5Utils.encode(userid + bean.getData().getSignToken() + timeStamp10 + rundomNum);

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserId", userid);
            requestObject.put("TimeStamp", timeStamp10);
            requestObject.put("Nonce", rundomNum);
            requestObject.put("Param", paramJson);
            requestObject.put("Signature", signature);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("S==" + response);
                        WXBean bean = GsonUtil.parseJsonToBean(response, WXBean.class);
                        // A null reply or a code other than 200 ends the WeChat flow silently,
                        // with no toast, unlike the Alipay path.
                        if (bean!=null&&bean.getCode()==200){
                        beginPayWX(bean);
                        }
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {
                        dismissProgress();
                    }

                    @Override
                    public void onError() {

                    }

                }).postRequestPay(mContext, "/WeChat/WeChat/AppPay", requestObject.toString());

    }
    /**
     *执行支付宝调起界面
     */
    private void beginPayAli(String orderInfo){
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        PayHelper.getInstance(mContext).AliPay((Activity) mContext, orderInfo);
        PayHelper.getInstance(mContext).setIPayListener(new PayHelper.IPayListener() {
            @Override
            public void onSuccess() {
                CustomToastImg.show("支付成功!",1);
                // A background thread waits 1000 ms and then posts event 10012, so the wait does
                // not block the UI thread. If the sleep is interrupted, the wait is shorter but
                // the event is still posted.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        EventBusUtils.post(new MessageEvent<Integer>(10012));

                    }
                }.start();

            }

            @Override
            public void onFail() {
                CustomToastImg.show("支付失败!",1);
            }
        });
    }

    /**
     *执行微信调起界面
     */
    private void beginPayWX(WXBean bean){
        if (bean != null ) {
            // No IPayListener is set here, so this class itself shows no success or failure toast
            // for WeChat.
            PayHelper.getInstance(mContext).WexPay(bean.getData());
        }
    }

    public void onStop() {
        // Only closes the dialog; the requests already sent are not touched.
        dismissProgress();
    }

    public void dismissProgress() {
        try {
            // new Handler() binds to the calling thread's Looper, and the 0 ms delay queues the
            // dismissal behind messages already pending. On a thread without a Looper the
            // constructor throws, and the catch below absorbs it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog instance, created lazily, is shared by showProgress and dismissProgress.
     */
    private MyProgressDialog mProgressDialog;
    //加载网络数据动画
    public MyProgressDialog showProgress() {
        try {
            AppManager.getAppManager().currentActivity();
            if (mProgressDialog==null){
                mProgressDialog = new MyProgressDialog(mContext);
            }

            // The isShowing check lets repeated calls reuse the visible dialog instead of showing
            // it twice; setCancelable(true) lets the user close it with back.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // May return null if creating the dialog threw, since the exception is only printed.
        return mProgressDialog;
    }
}
