/*
 * Shows a payment sheet for an existing order, receiving the product name, order number and total
 * through the Intent built by openActivity. initData fetches the user's member cards.
 * setPayChooseData then lists WeChat, Alipay and one card option for each card whose balance
 * covers the total. Pay type 2 opens InputPswToastActivity for a password, and when it returns
 * with request code 10045 and result code 10046, memberCardPay posts the card payment. Other types
 * go to MyPayHelperNotCreatOrder with the existing order number. A successful card payment posts
 * events 10012 and 10032 and closes the sheet.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.MyMemberCardListBean;
import io.ralrotec.www.bean.PayChooseBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.pay.MyPayHelperNotCreatOrder;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.CustomPayChooseView;
import io.ralrotec.www.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付弹框
 */

public class PayToastActivity extends BaseActivity implements View.OnClickListener {


    private CustomPayChooseView cus_pay_choose;
    private TextView tv_pay;
    /**
     * These are the pay type codes stored in the choice beans; the member card type is the literal
     * 2 in setPayChooseData and onClick.
     */
    private int WECHAT = 0;
    private int ALI = 1;
    private double totalPrice;
    private String goodName;
    private String mOrderNo;
    private View view_click;
    private ImageView iv_close;
    public void openActivity(Context context, String goodName, String OrderNo, double totalPrice) {
        Intent starter = new Intent(context, PayToastActivity.class);
        starter.putExtra("goodName", goodName);
        starter.putExtra("mOrderNo", OrderNo);
        starter.putExtra("totalPrice", totalPrice);
        context.startActivity(starter);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_pay_toast);
        // A missing total reads as 0.
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        goodName = getIntent().getStringExtra("goodName");
        mOrderNo = getIntent().getStringExtra("mOrderNo");

        initView();
    }

    @Override
    public void initData() {
        getMemberCardList();
    }

    @Override
    public void initEventListeners() {
        view_click.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        view_click = findViewById(R.id.view_click);
        iv_close = findViewById(R.id.iv_close);
        cus_pay_choose = (CustomPayChooseView) findViewById(R.id.cus_pay_choose);
        cus_pay_choose.hiddenPayTilte();
        TextView tv_price = findViewById(R.id.tv_price);
        tv_pay = findViewById(R.id.tv_pay);

        tv_price.setText("¥ " + totalPrice);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#00000000"));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the area outside the sheet and tapping the close icon both dismiss it
            // without paying.
            case R.id.view_click:
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_pay:
                int payType = cus_pay_choose.getPayType();
                // A card payment needs a password first, so it waits for onActivityResult instead
                // of paying here.
                if (payType == 2) {
                    new InputPswToastActivity().openActivityForResult(PayToastActivity.this);
                    LogUtils.i("创建订单成功");
                } else {
                    // WeChat (0) and Alipay (1) pay against mOrderNo through the helper, which is
                    // given the user id, token, product name and total.
                    MyPayHelperNotCreatOrder myPayHelperNotCreatOrder = new MyPayHelperNotCreatOrder(getContext(), payType, getUserId_2(), goodName, getUserToken(), totalPrice, mOrderNo);
                    myPayHelperNotCreatOrder.beginToPay();
                    LogUtils.i("type==" + payType);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair leads to a payment; any other result, for example the
        // password screen closing without 10046, starts nothing.
        if (requestCode == 10045 && resultCode == 10046) {
            String psw = data.getStringExtra("psw");
            memberCardPay(psw);
        }
    }

    private void setPayChooseData() {
        // Clearing first makes the list rebuild from scratch, so repeated calls do not duplicate
        // options.
        mPayChooseBeanList.clear();
        PayChooseBean payChooseBean_weixin = new PayChooseBean();
        payChooseBean_weixin.setPayName("微信支付");
        payChooseBean_weixin.setPayType(WECHAT);
        mPayChooseBeanList.add(payChooseBean_weixin);

        PayChooseBean payChooseBean_zhifuBao = new PayChooseBean();
        payChooseBean_zhifuBao.setPayName("支付宝支付");
        payChooseBean_zhifuBao.setPayType(ALI);
        mPayChooseBeanList.add(payChooseBean_zhifuBao);


        // Cards with a balance below the total are skipped, while a balance equal to the total is
        // kept. For example, a total of 50 with balances "30" and "80" yields WeChat, Alipay and
        // one card option with leftMoney 80 and needMoney 50.
        if (mRequestMemberCardDataList != null && mRequestMemberCardDataList.size() > 0) {
            for (int i = 0; i < mRequestMemberCardDataList.size(); i++) {
                String tiedCardBalance = mRequestMemberCardDataList.get(i).getTiedCardBalance();
                String cinemaId = mRequestMemberCardDataList.get(i).getCinemaId();
                String cardNumber = mRequestMemberCardDataList.get(i).getCardNumber();
                double left_mone_double = Double.parseDouble(tiedCardBalance);
                if (totalPrice > left_mone_double) {
                    continue;
                }
                PayChooseBean payChooseBean_member_card = new PayChooseBean();
                payChooseBean_member_card.setPayName("会员卡支付");
                payChooseBean_member_card.setPayType(2);
                payChooseBean_member_card.setLeftMoney(left_mone_double);
                payChooseBean_member_card.setNeedMoney(totalPrice);
                payChooseBean_member_card.setCinemaId(cinemaId);
                payChooseBean_member_card.setCardNumber(cardNumber);
                mPayChooseBeanList.add(payChooseBean_member_card);
            }
        }
        cus_pay_choose.setAdapterData(mPayChooseBeanList);
    }

    private void getMemberCardList() {
        JSONObject rootJson = new JSONObject();
        JSONObject dataJson = new JSONObject();

        try {
            dataJson.put("memberId", getUserId_2());
            rootJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                MyMemberCardListBean memberCardListBean = GsonUtil.parseJsonToBean(response, MyMemberCardListBean.class);
                // An unparsable response or missing data leaves mRequestMemberCardDataList as it
                // was. Building the options is left to onAfter, so this early return does not skip
                // it.
                if (memberCardListBean == null || memberCardListBean.getData() == null) {
                    return;
                }
                mRequestMemberCardDataList = memberCardListBean.getData();

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                // With no card data, only the WeChat and Alipay options are shown.
                setPayChooseData();
            }

            @Override
            public void onError() {

            }
        }).getRequestHttps(getContext(), "/api/dxCard/GetMyDxCardInfo?", rootJson.toString());
    }

    private void memberCardPay(String password) {
        JSONObject rootJson = new JSONObject();
        JSONObject dataJson = new JSONObject();

        try {
            // The cinema id and card number come from the card option that cus_pay_choose
            // currently holds. They are sent together with the password from the input screen and
            // the order total.
            dataJson.put("cid", cus_pay_choose.getCinemaId());
            dataJson.put("orderNo", mOrderNo);
            dataJson.put("cardNo", cus_pay_choose.getCardNumber());
            dataJson.put("password", password);
            dataJson.put("totalMoney", totalPrice);
            rootJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                CustomToast.show("购买成功", Toast.LENGTH_SHORT);

                // Code 10012 closes OrderDetailActivity, which listens for it, and 10032 goes to
                // other subscribers before the sheet closes.
                EventBusUtils.post(new MessageEvent(10012));

                EventBusUtils.post(new MessageEvent(10032));
                finish();

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            // A failed card payment leaves the sheet open with no message.
            @Override
            public void onError() {

            }
        }).getRequestHttps(getContext(), "/api/dxCard/PostOrderBuy?", rootJson.toString());
    }

    /**
     * This is declared after the methods that use it, but it is initialised with the instance, so
     * it exists before setPayChooseData runs.
     */
    private List<PayChooseBean> mPayChooseBeanList = new ArrayList<>();
    /**
     * Stays null until the card request succeeds with data, and setPayChooseData checks for that.
     */
    private List<MyMemberCardListBean.DataBean> mRequestMemberCardDataList;
}
