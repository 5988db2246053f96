/*
 * Runs an in-app purchase as a chain of server calls. createOrder posts the order, and its success
 * handler stores the returned order number and amount and calls getToken. The token reply is
 * routed by type to requestAliPay or requestWXPay, which sign a request and pass the server's
 * answer to PayHelper to open the payment app. addParamer must be called before createOrder,
 * because the order body reads the fields it sets. The progress dialog opens in createOrder's
 * onBefore and stays up through the chain until a pay request's onAfter or payFailed closes it.
 */
package io.ralrotec.www.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import io.ralrotec.www.bean.AliPayBean;
import io.ralrotec.www.bean.OrderInfoBean;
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

public class MyPayHelper {

    private Context mContext;
    private MyProgressDialog mProgressDialog;

    private String userid;//用户编号
    private String goodName;//商品名称
    private String ProductId;
    private double ProductPrice;
    //类型
    private int type = 0;//0：微信支付，1：支付宝支付
    /**
     * Only ALI is ever compared against type, so every value other than 1 takes the WeChat path.
     */
    private int WECHAT = 0;
    private int ALI = 1;
    /**
     * Written by the order step's success handler and read by both pay requests, so those requests
     * only run after createOrder has succeeded.
     */
    private String mOrderNo;
    private String mAmountTotal;
    private String mUserLoginMark;
    private String UserToken;
    /**
     * Not sent when the order is created; it only feeds the WeChat amount in requestWXPay.
     */
    private double totalPrice;
    //add创建订单需要的参数
    private String MemberAccount;
    private String SendDiscountId;
    private String ProductImg;
    private String IntegralPrice;
    private String Discount;
    private String OrderCount;
    private String ProductType;
    private String orderType;
    private String AddressId;
    public MyPayHelper(Context mContext, int type, String userid, String goodName, String productId, String mUserLoginMark, String userToken, double productPrice, double totalPrice) {
        this.type = type;
        this.mContext = mContext;
        this.userid = userid;
        this.goodName = goodName;
        this.ProductId = productId;
        this.mUserLoginMark = mUserLoginMark;
        UserToken = userToken;
        ProductPrice = productPrice;
        this.totalPrice = totalPrice;
    }


    /**
     * Sets the order-only fields read by createOrder; fields left unset are put into the JSON as
     * null.
     */
    public void addParamer(String MemberAccount, String SendDiscountId, String ProductImg, String IntegralPrice, String Discount, String OrderCount, String ProductType, String orderType, String addressId) {
        this.MemberAccount = MemberAccount;
        this.SendDiscountId = SendDiscountId;
        this.ProductImg = ProductImg;
        this.IntegralPrice = IntegralPrice;
        this.Discount = Discount;
        this.OrderCount = OrderCount;
        this.ProductType = ProductType;
        this.orderType = orderType;
        this.AddressId = addressId;

    }


    /**
     * 1.生成订单
     */
    public void createOrder() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        // If orderType is not "1" to "4", neither IntegralPrice nor OrderType is added to the
        // body.
        try {
            // 只有订单类型3使用积分价格，其余类型积分价格为0
            if ("1".equals(orderType)) {
                jsonObject1.put("IntegralPrice", "0");
                jsonObject1.put("OrderType", orderType);

            } else if ("2".equals(orderType)) {
                jsonObject1.put("IntegralPrice", "0");
                jsonObject1.put("OrderType", orderType);

            } else if ("3".equals(orderType)) {
                jsonObject1.put("IntegralPrice", IntegralPrice);
                jsonObject1.put("OrderType", orderType);
            } else if ("4".equals(orderType)) {
                jsonObject1.put("IntegralPrice", "0");
                jsonObject1.put("OrderType", orderType);
            }
            jsonObject1.put("MemberAccount", MemberAccount);
            jsonObject1.put("SendDiscountId", SendDiscountId);
            jsonObject1.put("ProductId", ProductId);
            jsonObject1.put("ProductName", goodName);
            jsonObject1.put("ProductImg", ProductImg);
            jsonObject1.put("ProductType", ProductType);

            jsonObject1.put("MemberId", userid);
            jsonObject1.put("CouponPrice", Discount);
            jsonObject1.put("AddressId", AddressId);
            // Any type other than ALI, including an unexpected value, is sent as wechat.
            if (type == ALI) {
                jsonObject1.put("PayType", "alipay");
            } else {
                jsonObject1.put("PayType", "wechat");
            }
            // The double is turned into text by concatenation, so 12.5 becomes "12.5" and 12
            // becomes "12.0"; OrderPrice carries the same unit price, not totalPrice.
            jsonObject1.put("ProductPrice", ProductPrice + ""); //商品价格
            jsonObject1.put("OrderPrice", ProductPrice + ""); //订单价格
            jsonObject1.put("OrderCount", OrderCount); //购买数量
            jsonObject1.put("OrderSource", "app"); //订单来源
            jsonObject.put("data", jsonObject1);
            jsonObject.put("loginMark", mUserLoginMark);
            jsonObject.put("token", UserToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                OrderInfoBean orderInfoBean = GsonUtil.parseJsonToBean(response, OrderInfoBean.class);
                // A reply with no data counts as a failure, so the chain never reaches getToken
                // without an order number.
                if (orderInfoBean != null && orderInfoBean.getData() != null) {
                    mOrderNo = orderInfoBean.getData().getOrderNo();
                    mAmountTotal = orderInfoBean.getData().getOrderAmountTotal();
                    getToken();
                } else {
                    payFailed();
                }

            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onBefore() {
                // Opened here and deliberately left open by getToken, so one dialog covers all
                // three requests.
                showProgress();
            }

            @Override
            public void onError() {
                payFailed();
            }
        }).postRequest(mContext, "/api/Order/CreatePublicOrder", jsonObject.toString());
    }

    /**
     * 2.获取支付token
     */
    private void getToken() {
        JSONObject jsonObject = new JSONObject();
        // A fresh six-digit nonce and a ten-digit timestamp go with this unsigned token request.
        String nonce = RandomUtils.getRundomNum(6);
        String timestamp = SystemUtils.getTimeStamp10();
        try {
            jsonObject.put("Nonce", nonce);
            jsonObject.put("Param", "");
            jsonObject.put("Signature", "");
            jsonObject.put("TimeStamp", timestamp);
            // An empty userid is sent as guest; the later signed requests still use the raw
            // userid.
            jsonObject.put("UserId", userid.equals("") ? "guest" : userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                PayTokenBean payTokenBean = GsonUtil.parseJsonToBean(response, PayTokenBean.class);
                // Only a null parse counts as failure here; a token bean without data still goes
                // on to the pay request, which then signs without a sign token.
                if (payTokenBean != null) {
                    if (type == ALI) {
                        requestAliPay(payTokenBean);
                    } else {
                        requestWXPay(payTokenBean);
                    }
                } else {
                    payFailed();
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
                payFailed();
            }
        }).postRequestPay(mContext, "/api/GetToken", jsonObject.toString());
    }


    /**
     * 支付宝支付请求
     */
    private void requestAliPay(PayTokenBean payTokenBean) {

        JSONObject payObj = new JSONObject();
        try {

            payObj.put("OutTradeNo", mOrderNo);
            payObj.put("TotalAmount", mAmountTotal);
            payObj.put("Body", goodName);
            payObj.put("Subject", goodName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The pay parameters travel as a JSON string nested inside the outer body.
        String param = "" + payObj.toString();
        String timestamp = SystemUtils.getTimeStamp10();
        String nonce = RandomUtils.getRundomNum(6);

        // The signature is the MD5 of userid, sign token, timestamp and nonce joined in that
        // order, e.g. "u1" + "T" + "ts" + "123456" gives MD5("u1Tts123456"); the same timestamp
        // and nonce must also be sent in the body.
        StringBuilder sb = new StringBuilder();
        sb.append(userid);
        if (payTokenBean.getData() != null) {
            sb.append(payTokenBean.getData().getSignToken());
        }
        sb.append(timestamp);
        sb.append(nonce);

        String source = sb.toString();
        String sign = MD5Utils.encode(source);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userid);
            jsonObject.put("TimeStamp", timestamp);
            jsonObject.put("Nonce", nonce);
            jsonObject.put("Param", param);
            jsonObject.put("Signature", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                AliPayBean aliPayBean = GsonUtil.parseJsonToBean(response, AliPayBean.class);
                // Any other code, or a parse failure, starts no payment; the user only sees the
                // dialog close in onAfter.
                if (aliPayBean != null && aliPayBean.getCode() == 200) {
                    String orderInfo = aliPayBean.getData().getOrderInfo();
                    beginPayAli(orderInfo);
                }


            }

            @Override
            public void onAfter() {
                // Ends the dialog opened in createOrder, whatever the outcome.
                dismissProgress();
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
            }

        }).postRequestPay(mContext, "/AliPay/Alipay/AppPay", jsonObject.toString());
    }

    /**
     * 通用，支付宝支付跳转
     */
    private void beginPayAli(String orderInfo) {
        // mContext must be an Activity here, or the cast throws.
        PayHelper.getInstance(mContext).AliPay((Activity) mContext, orderInfo);
        // Registers the result listener for the payment started on the line above.
        PayHelper.getInstance(mContext).setIPayListener(new PayHelper.IPayListener() {
            @Override
            public void onSuccess() {
                CustomToastImg.show("支付成功!", 1);
                // The delay runs on a background thread so the UI thread is not blocked while the
                // two events wait one second.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // An interrupt only shortens the wait; the events are still posted.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {

                        }
                        EventBusUtils.post(new MessageEvent(10012));
                        EventBusUtils.post(new MessageEvent(10032));
                    }
                }.start();

            }

            @Override
            public void onFail() {
                CustomToastImg.show("支付失败!", 1);

            }
        });
    }

    /*************************************************************************************/

    /**
     * 微信支付请求
     */
    private void requestWXPay(PayTokenBean payTokenBean) {


        JSONObject payObj = new JSONObject();
        try {

            payObj.put("OutTradeNo", mOrderNo);
            // The amount is sent in hundredths as a whole number, e.g. 19.99 × 100 = 1998.999…,
            // which Math.round turns into 1999; here the local totalPrice is used rather than the
            // server's mAmountTotal.
            payObj.put("TotalAmount", Math.round(totalPrice * 100));
            payObj.put("Body", goodName);
            // The user token goes in Attach, while Body carries the product name.
            payObj.put("Attach", UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = "" + payObj.toString();
        String timestamp = SystemUtils.getTimeStamp10();
        String nonce = RandomUtils.getRundomNum(6);


        StringBuilder sb = new StringBuilder();
        // Signed in the same way as requestAliPay: MD5 of userid, sign token, timestamp and nonce.
        sb.append(userid);
        if (payTokenBean.getData() != null) {
            sb.append(payTokenBean.getData().getSignToken());
        }
        sb.append(timestamp);
        sb.append(nonce);

        String source = sb.toString();
        String sign = MD5Utils.encode(source);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userid);
            jsonObject.put("TimeStamp", timestamp);
            jsonObject.put("Nonce", nonce);
            jsonObject.put("Param", param);
            jsonObject.put("Signature", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                WXBean wxBean = GsonUtil.parseJsonToBean(response, WXBean.class);
                if (wxBean != null) {
                    if (wxBean.getCode() == 200) {
                        beginPayWX(wxBean);
                    } else {
                        // A non-200 reply shows the server's own message; a null parse shows
                        // nothing.
                        CustomToast.show(wxBean.getMessage(), 0);

                    }


                }


            }

            @Override
            public void onAfter() {
                // Closes the shared progress dialog for both success and error.
                dismissProgress();
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
            }

        }).postRequestPay(mContext, "/WeChat/WeChat/AppPay", jsonObject.toString());
    }

    /**
     * 微信支付跳转
     */
    private void beginPayWX(WXBean wxBean) {
        if (wxBean != null) {
            // Only the data part of the reply goes to PayHelper; no result listener is registered
            // on this path.
            PayHelper.getInstance(mContext).WexPay(wxBean.getData());


        }
    }


    /**
     * 停止时关闭弹窗
     */
    public void onStop() {
        // Lets the owning screen close the dialog when it stops, since the request chain may still
        // be running.
        dismissProgress();
    }

    /**
     * 关闭弹窗
     */
    /**
     * A step before the pay app failed: the progress closes and the user is told.
     */
    private void payFailed() {
        // Every step before the payment app opens uses this to end the chain.
        dismissProgress();
        CustomToastImg.show("支付失败!", 1);
    }

    public void dismissProgress() {
        try {
            // new Handler() binds to the calling thread's looper, so a call from a thread without
            // one throws and is caught here; a delay of 0 still runs the dismiss on that looper's
            // next pass.
            new Handler().postDelayed(new Runnable() {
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
     * 开始弹窗
     */
    public MyProgressDialog showProgress() {
        try {
            // The returned activity is not used.
            AppManager.getAppManager().currentActivity();
            // Made once and then reused, so repeated calls share one dialog.
            if (mProgressDialog == null) {
                mProgressDialog = new MyProgressDialog(mContext);
            }
            // The isShowing check keeps a second show from stacking; cancelable means the user can
            // close it with back.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mProgressDialog;

    }


}
