/*
 * Posts the same order body as MyPayHelper to the order endpoint but stops once the order exists,
 * with no token or payment-app step. For the member-card type it posts the new order number and
 * the caller's typeId as an event. For every other type it treats creation as the purchase, shows
 * a toast and posts two events. addParamer must be called before createOrder, and the progress
 * dialog spans that single request.
 */
package io.ralrotec.www.utils.pay;

import android.content.Context;
import android.os.Handler;

import io.ralrotec.www.bean.OrderInfoBean;
import io.ralrotec.www.utils.AppManager;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.progressdialog.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个工具类只用与创建订单，不处理支付等操作
 */
public class MyPayHelperCreatOrderOnly {

    private Context mContext;
    private MyProgressDialog mProgressDialog;

    private String userid;//用户编号
    private String goodName;//商品名称
    private String ProductId;
    private double ProductPrice;
    //类型
    private int type = 0;//0：微信支付，1：支付宝支付，2：会员卡支付
    private int WECHAT = 0;
    private int ALI = 1;
    /**
     * The only type this class compares against; WECHAT and ALI are not read.
     */
    private int MEMBER_CARD=2;
    /**
     * Never assigned; the success handler keeps the order number in a local variable.
     */
    private String mOrderNo;
    private String mAmountTotal;
    private String mUserLoginMark;
    private String UserToken;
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
    private String typeId;
    public MyPayHelperCreatOrderOnly(Context mContext, int type, String userid, String goodName, String productId, String mUserLoginMark, String userToken, double productPrice, double totalPrice) {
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
    public void createOrder(String typeId) {
        // Kept for the success callback, which parses it as an int, so it must be numeric text for
        // member-card orders.
        this.typeId=typeId;

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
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
            // Only the member-card type gets a pay type; every other type sends an empty string.
            if (type == MEMBER_CARD) {
                jsonObject1.put("PayType", "DxPay");
            } else {
                jsonObject1.put("PayType", "");
            }
            // The same unit price is sent as both ProductPrice and OrderPrice, e.g. 12 becomes
            // "12.0"; totalPrice is not used.
            jsonObject1.put("ProductPrice", ProductPrice + ""); //商品价格
            jsonObject1.put("OrderPrice", ProductPrice + ""); //订单价格
            jsonObject1.put("OrderCount", OrderCount); //购买数量
            jsonObject1.put("OrderSource", "app"); //订单来源
            jsonObject.put("data", jsonObject1);
            jsonObject.put("loginMark", mUserLoginMark);
            jsonObject.put("token", UserToken);

        } catch (JSONException e) {
            // On a JSON error the partly built body is still posted.
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                OrderInfoBean orderInfoBean = GsonUtil.parseJsonToBean(response, OrderInfoBean.class);
                // A null parse does nothing beyond closing the dialog in onAfter.
                if (orderInfoBean != null) {
                    if(type==MEMBER_CARD){
                        if(orderInfoBean.getData()!=null){
                            // Local variable; the field of the same name stays unset.
                            String mOrderNo = orderInfoBean.getData().getOrderNo();
                            // A typeId that is not numeric makes parseInt throw inside this
                            // callback, and the event is not posted.
                            EventBusUtils.post(new MessageEvent(10044,mOrderNo,Integer.parseInt(typeId)));
                            LogUtils.e("会员卡创建订单成功--发送消息  orderType=="+orderType);
                        }
                        }else{
                        // Other types post the same two events that MyPayHelper posts after a
                        // successful payment.
                        CustomToast.show("购买成功", 0);
                        EventBusUtils.post(new MessageEvent(10012));
                        EventBusUtils.post(new MessageEvent(10032));

                    }


                }

            }

            @Override
            public void onAfter() {
                // Closes the dialog opened in onBefore, for success and error alike.
                dismissProgress();
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onError() {
            }
        }).postRequest(mContext, "/api/Order/CreatePublicOrder", jsonObject.toString());
    }



    /**
     * 停止时关闭弹窗
     */
    public void onStop() {
        dismissProgress();
    }

    /**
     * 关闭弹窗
     */
    public void dismissProgress() {
        try {
            // new Handler() needs a looper on the calling thread; without one it throws and is
            // caught, and the dialog stays open.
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
            // Created once and reused; the isShowing check prevents showing it twice.
            if (mProgressDialog == null) {
                mProgressDialog = new MyProgressDialog(mContext);
            }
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
