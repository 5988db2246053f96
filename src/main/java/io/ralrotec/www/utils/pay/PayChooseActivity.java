/*
 * Runs the ticket checkout screen for one film: it shows the film passed in the launching Intent,
 * lets the user set a ticket count and pick a coupon in CouponListSelectActivity, and offers
 * WeChat, Alipay and any member card whose balance covers the bill. getTotalPrice derives the
 * amount due from mMoviePrice, chooseNum and mCalculatedAmount, and setTotalPrice rebuilds the
 * payment list and price label from it after every change. The buy button either only creates an
 * order (zero total or member card) or starts MyPayHelper. For member cards, the order-created
 * event stores the order number and opens the password screen, and the returned password drives
 * memberCardPay, whose success event closes this screen.
 */
package io.ralrotec.www.utils.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.InputPswToastActivity;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.CouponListBean;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.bean.MyMemberCardListBean;
import io.ralrotec.www.bean.PayChooseBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.config.ParamsConfig;
import io.ralrotec.www.listener.CheckDoubleClickListener;
import io.ralrotec.www.utils.DoubleFormatTool;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CouponListSelectActivity;
import io.ralrotec.www.view.CustomPayChooseView;
import io.ralrotec.www.view.CustomToast;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//选择支付的方式
public class PayChooseActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {
    private CommonTitle common_title;
    private CustomPayChooseView cus_pay_choose;
    private ImageView iv_film_img;
    private TextView tv_name;
    private TextView tv_film_info;
    private TextView tv_price_single;
    private ImageView iv_del_num;
    private TextView tv_num;
    private TextView tv_ticket_show_have_coupon;//有优惠券的时候显示
    private TextView tv_ticket_choose_or_none_show;//无优惠券可用的时候显示
    private LinearLayout ll_ticket;
    private LinearLayout ll_card;
    private View view_card;
    private ImageView iv_add_num;
    private LinearLayout ll_price;
    private TextView tv_price_all;
    private TextView tv_buy;
    /**
     * Film details read from the Intent; while null, the total label shows ￥0 and coupon and price
     * setup are skipped.
     */
    private FlimDetailBean.DataBean mDataBean;

    /**
     * Payment code read from cus_pay_choose at purchase time and compared against MEMBER_CARD.
     */
    private int type = 0;
    /**
     * Codes stored in each PayChooseBean by setTotalPrice; getPayType on the view hands one of
     * them back.
     */
    private int WECHAT = 0;
    private int ALI = 1;
    private int MEMBER_CARD = 2;
    /**
     * Ticket count, kept within 1 to 100 by clickAddNum and clickDelectNum.
     */
    private int chooseNum = 1;
    /**
     * Gates the coupon picker; only showHavaCoupon and showHasChoose set it true.
     */
    private boolean canJump = false;
    /**
     * Index of the chosen coupon, sent to the picker and read back from it; -1 means none chosen.
     */
    private int mChoosePosition = -1;
    private double mCalculatedAmount;//优惠券的钱
    private double mMoviePrice;//单张票的价钱
    private String mMovieId;
    private String mSendDiscountRecordId;//优惠券id
    private String ProductImg;
    private String mAmountTotal;
    private List<CouponListBean.DataBean> mDataBeanList;
    private String mOrderNo1;//订单号
    private List<MyMemberCardListBean.DataBean> mRequestMemberCardDataList;//会员卡
    /**
     * Sent unchanged to the order helpers; the value "4" also hides the coupon row in initData.
     */
    private String orderType;
    /**
     * Emptied and refilled by each setTotalPrice call, then handed to cus_pay_choose.
     */
    private List<PayChooseBean> mPayChooseBeanList = new ArrayList<>();

    /**
     * 需要影片名称，海报，主演
     *
     * @param dataBean
     */
    public void openActivity(Context context, FlimDetailBean.DataBean dataBean, String orderType) {
        // The extra keys here must match the ones initData reads back.
        Intent intent = new Intent(context, PayChooseActivity.class);
        intent.putExtra("dataBean", dataBean);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_pay_choose);
        initView();
    }

    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        cus_pay_choose = (CustomPayChooseView) findViewById(R.id.cus_pay_choose);
        iv_film_img = (ImageView) findViewById(R.id.iv_film_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_film_info = (TextView) findViewById(R.id.tv_film_info);
        tv_price_single = (TextView) findViewById(R.id.tv_price_single);
        iv_del_num = (ImageView) findViewById(R.id.iv_del_num);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_ticket_show_have_coupon = (TextView) findViewById(R.id.tv_ticket_show_have_coupon);
        tv_ticket_choose_or_none_show = (TextView) findViewById(R.id.tv_ticket_choose_or_none_show);
        ll_ticket = (LinearLayout) findViewById(R.id.ll_ticket);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        view_card = (View) findViewById(R.id.view_card);
        iv_add_num = (ImageView) findViewById(R.id.iv_add_num);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_price_all = (TextView) findViewById(R.id.tv_price_all);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        setStateBraTransparentAndTextColorBlack(common_title);
    }

    @Override
    public void initData() {
        // The member card request starts before the Intent is read; its onAfter callback calls
        // setTotalPrice, which is where the payment list is first filled.
        setPayChooseData();
        mDataBean = (FlimDetailBean.DataBean) getIntent().getSerializableExtra("dataBean");
        orderType = getIntent().getStringExtra("orderType");
        if (mDataBean != null) {
            // A thumbnail path containing "http" is loaded as given; any other path is appended to
            // BaseConfig.IMG_SERVICE.
            if (mDataBean.getThumbnailUrl().contains("http")) {
                ImageLoadUtils.loadImage(getContext(), mDataBean.getThumbnailUrl(), iv_film_img);
            } else {
                ImageLoadUtils.loadImage(getContext(), BaseConfig.IMG_SERVICE + mDataBean.getThumbnailUrl(), iv_film_img);
            }
            tv_name.setText(mDataBean.getMovieName());
            tv_film_info.setText(mDataBean.getMovieSpan());
            //这两个商品的ID和价钱
            mMovieId = mDataBean.getMovieId();
            mMoviePrice = mDataBean.getDiscountPrice();
            ProductImg = mDataBean.getThumbnailUrl();
            tv_price_single.setText("￥" + mMoviePrice);
            // With orderType "4" no coupon request is made, so mDataBeanList stays null, canJump
            // stays false and the discount stays 0.
            if ("4".equals(orderType)) {//不能使用优惠券
                ll_card.setVisibility(View.GONE);
                view_card.setVisibility(View.GONE);
            } else {
                ll_card.setVisibility(View.VISIBLE);
                view_card.setVisibility(View.VISIBLE);
                //获取优惠券列表
                getCouponListData();
            }
        }
    }

    //设置支付方式的数据
    private void setPayChooseData() {
        //获取会员卡列表
        getMemberCardList();
    }

    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        iv_add_num.setOnClickListener(this);
        iv_del_num.setOnClickListener(this);
        ll_ticket.setOnClickListener(this);
        tv_buy.setOnClickListener(new CheckDoubleClickListener(new CheckDoubleClickListener.OnCheckDoubleClick() {
            @Override
            public void onCheckDoubleClick(View v) {//type 0微信支付 1支付宝支付
                type = cus_pay_choose.getPayType();
                // A zero total comes from getTotalPrice clamping, e.g. one 30 ticket with a 40
                // coupon; only an order is created, with no payment step.
                if (getTotalPrice() == 0 || getTotalPrice() == 0.0) {//不需支付
                    MyPayHelperCreatOrderOnly startOnly = new MyPayHelperCreatOrderOnly(getContext(), type, getUserId_2(), tv_name.getText().toString(), mMovieId, getUserLoginMark(), getUserToken(), mMoviePrice, getTotalPrice());
                    // mSendDiscountRecordId stays null until a coupon result arrives; the discount
                    // and ticket count are sent as strings.
                    startOnly.addParamer(getUserAccount(), mSendDiscountRecordId, ProductImg, "0", mCalculatedAmount + "", chooseNum + "", "0", orderType, "");
                    startOnly.createOrder("0");
                } else if (type == MEMBER_CARD) {
                    MyPayHelperCreatOrderOnly startOnly = new MyPayHelperCreatOrderOnly(getContext(), type, getUserId_2(), tv_name.getText().toString(), mMovieId, getUserLoginMark(), getUserToken(), mMoviePrice, getTotalPrice());
                    startOnly.addParamer(getUserAccount(), mSendDiscountRecordId, ProductImg, "0", mCalculatedAmount + "", chooseNum + "", "0", orderType, "");
                    startOnly.createOrder("0");
                } else {
                    // Any other payment code goes to MyPayHelper, whose createOrder takes no
                    // argument, unlike the order-only helper.
                    MyPayHelper startTask = new MyPayHelper(getContext(), type, getUserId_2(), tv_name.getText().toString(), mMovieId, getUserLoginMark(), getUserToken(), mMoviePrice, getTotalPrice());
                    startTask.addParamer(getUserAccount(), mSendDiscountRecordId, ProductImg, "0", mCalculatedAmount + "", chooseNum + "", "0", orderType, "");
                    startTask.createOrder();
                }
            }
        }));
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        switch (messageEvent.getCode()) {
            case 10012://付款成功
                // Posted by memberCardPay on success, so this screen closes after a member card
                // purchase.
                finish();
                LogUtils.i("付款成功设置数据");
                break;
            case 10044://创建订单成功
                // The order number is kept for memberCardPay, which sends it with the card number
                // and password.
                mOrderNo1 = (String) messageEvent.getData();
                InputPswToastActivity inputPswToastActivity = new InputPswToastActivity();
                // onActivityResult reads a password from the 10045/10046 result and passes it to
                // memberCardPay.
                inputPswToastActivity.openActivityForResult(this);
                LogUtils.i("创建订单成功");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ticket://点击选择优惠券
                if (canJump) {//是否可以跳转选择优惠券
                    Intent intent = new Intent(getContext(), CouponListSelectActivity.class);
                    // The coupon list goes across as Serializable along with the current selection
                    // so the picker can mark it; the result returns under request code 10027.
                    intent.putExtra("mDataBeanList", (Serializable) mDataBeanList);
                    intent.putExtra("mChoosePosition", mChoosePosition);
                    startActivityForResult(intent, 10027);
                }
                break;
            case R.id.iv_add_num:
                clickAddNum();
                break;
            case R.id.iv_del_num:
                clickDelectNum();
                break;
        }
    }

    //点击增加事件
    private void clickAddNum() {
        // At 100 the count stays put, but the label and total are still refreshed.
        if (chooseNum < 100) {
            chooseNum++;
        }
        tv_num.setText(chooseNum + "");
        setTotalPrice();
    }

    //点击删除事件
    private void clickDelectNum() {
        // The count never drops below 1, so the total is never computed for zero tickets.
        if (chooseNum > 1) {
            chooseNum--;
        }
        tv_num.setText(chooseNum + "");
        setTotalPrice();
    }

    //设置最后价钱的总值
    private void setTotalPrice() {
        // WeChat and Alipay are always listed first; member cards are added after them.
        mPayChooseBeanList.clear();
        PayChooseBean wechatBean = new PayChooseBean();
        wechatBean.setPayName("微信支付");
        wechatBean.setPayType(WECHAT);
        mPayChooseBeanList.add(wechatBean);

        PayChooseBean ailPayBean = new PayChooseBean();
        ailPayBean.setPayName("支付宝支付");
        ailPayBean.setPayType(ALI);
        mPayChooseBeanList.add(ailPayBean);

        if (mRequestMemberCardDataList != null && mRequestMemberCardDataList.size() > 0) {
            for (int i = 0; i < mRequestMemberCardDataList.size(); i++) {
                String balanceStr = mRequestMemberCardDataList.get(i).getTiedCardBalance();
                String cinemaId = mRequestMemberCardDataList.get(i).getCinemaId();
                String cardNumber = mRequestMemberCardDataList.get(i).getCardNumber();
                // Each card balance must be a numeric string, since Double.parseDouble throws
                // otherwise.
                double balance = Double.parseDouble(balanceStr);
                // A card is shown only if its balance covers the total: with a total of 45.0, a 40
                // balance is skipped and a 45 balance is kept. Changing the count or coupon can
                // therefore add or remove cards.
                if (getTotalPrice() > balance) {
                    continue;
                }
                PayChooseBean memberCardBean = new PayChooseBean();
                memberCardBean.setPayName("会员卡支付");
                memberCardBean.setPayType(MEMBER_CARD);
                memberCardBean.setLeftMoney(balance);
                memberCardBean.setNeedMoney(getTotalPrice());
                memberCardBean.setCinemaId(cinemaId);
                memberCardBean.setCardNumber(cardNumber);
                mPayChooseBeanList.add(memberCardBean);
            }
        }
        cus_pay_choose.setAdapterData(mPayChooseBeanList);

        if (mDataBean != null) {
            tv_price_all.setText("￥" + getTotalPrice());
            // A zero total hides the payment choices, which fits the order-only branch used for
            // zero totals on purchase.
            if (getTotalPrice() == 0 || getTotalPrice() == 0.0) {//不需要支付
                cus_pay_choose.hiddenPayChoose();
            } else {
                cus_pay_choose.showPayChoose();
            }
        } else {
            // With no film data the label always reads ￥0, since chooseNum * 0 is 0.
            tv_price_all.setText("￥" + (chooseNum * 0));
        }
    }

    //有优惠券可用的显示(num)
    private void showHavaCoupon(String coupon) {
        // Shows the available-coupon count and enables the picker.
        tv_ticket_choose_or_none_show.setVisibility(View.GONE);
        tv_ticket_show_have_coupon.setVisibility(View.VISIBLE);
        tv_ticket_show_have_coupon.setText(coupon);
        canJump = true;
    }

    //有选择的优惠券显示(value)
    private void showHasChoose(String value) {
        // Shows the chosen coupon text in the accent color; the picker stays enabled so the choice
        // can be changed.
        tv_ticket_choose_or_none_show.setVisibility(View.VISIBLE);
        tv_ticket_choose_or_none_show.setTextColor(Color.parseColor("#FA533D"));
        tv_ticket_choose_or_none_show.setText(value);
        canJump = true;
        tv_ticket_show_have_coupon.setVisibility(View.GONE);
    }

    //无优惠券可用
    private void showNoneCoupon() {
        // Shows the grey none-available text and disables the picker.
        tv_ticket_choose_or_none_show.setVisibility(View.VISIBLE);
        tv_ticket_choose_or_none_show.setTextColor(Color.parseColor("#B5B5B6"));
        tv_ticket_choose_or_none_show.setText("无优惠券可用");
        canJump = false;
        tv_ticket_show_have_coupon.setVisibility(View.GONE);
    }

    //得出应付款
    private double getTotalPrice() {
        // Price times count minus discount is worked in BigDecimal and then rounded half up by
        // DoubleFormatTool, e.g. 35.5 x 2 - 10 = 61.0.
        BigDecimal priceBig = new BigDecimal(mMoviePrice);
        BigDecimal couponBig = new BigDecimal(mCalculatedAmount);
        BigDecimal countBig = new BigDecimal(chooseNum);
        BigDecimal tempBig = priceBig.multiply(countBig);
        double realPrice = tempBig.subtract(couponBig).doubleValue();

        double resultValue = DoubleFormatTool.getRoundHalfUpDouble(realPrice);
        // A discount larger than the gross price gives 0 instead of a negative total, e.g. 20 x 1
        // - 25 becomes 0.
        if (resultValue <= 0) {
            return 0;
        } else {
            return resultValue;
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

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//优惠券回调
        super.onActivityResult(requestCode, resultCode, data);
        // Coupon picker result; mChoosePosition and mCalculatedAmount are overwritten even when
        // the user declines a coupon.
        if (requestCode == 10027 && resultCode == 10028) {
            mChoosePosition = data.getIntExtra("choosePosition", -1);
            mCalculatedAmount = data.getDoubleExtra("mCalculatedAmount", 0.0);
            String amountStr = data.getStringExtra("coupon");
            mSendDiscountRecordId = data.getStringExtra("mSendDiscountRecordId");
            if (mChoosePosition == -1) {//不使用优惠券回调
                // mDataBeanList is set by this point, because the picker only opens when canJump
                // is true, which needs the coupon load or an earlier result. The count shown is
                // size minus one, the same as after loading.
                if (mDataBeanList.size() > 1) {
                    showHavaCoupon("有" + (mDataBeanList.size() - 1) + "张优惠券可用");
                }
            } else {//选择了优惠券回调
                // A chosen entry with no discount shows the returned coupon text, or the not-using
                // label when that text is empty.
                if (mCalculatedAmount == 0) {//弃用不使用优惠券
                    if ("".equals(amountStr)) {
                        showHasChoose("暂不使用优惠券");
                    } else {
                        showHasChoose(amountStr);
                    }
                } else {
                    // A chosen discount shows as its double value, e.g. 5.0 gives "5.0元".
                    showHasChoose(mCalculatedAmount + "元");
                }
            }
            //设置全局
            setTotalPrice();
        } else if (requestCode == 10045 && resultCode == 10046) {//支付密码回调
            String mPswStr = data.getStringExtra("psw");
            // Reached after the password screen that the 10044 order event opened.
            memberCardPay(mPswStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取优惠券列表
    private void getCouponListData() {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                CouponListBean couponListBean = GsonUtil.parseJsonToBean(s, CouponListBean.class);
                // If parsing gives null, the coupon views and canJump stay as they were.
                if (couponListBean != null) {
                    if (couponListBean.getData() != null && couponListBean.getData().size() != 0) {
                        mDataBeanList = couponListBean.getData();
                        // A list of one entry is shown as no coupons available, in line with the
                        // size minus one count.
                        if (mDataBeanList.size() > 1) {
                            showHavaCoupon("有" + (mDataBeanList.size() - 1) + "张优惠券可用");
                        } else {
                            showNoneCoupon();
                        }
                    } else {
                        showNoneCoupon();
                    }
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/discount/GetUnusedDiscountByMovie?", ParamsConfig.getCouponList(mMovieId, getUserId_2(), getUserLoginMark(), getUserToken()));
    }

    //获取会员卡列表
    private void getMemberCardList() {
        // The body has the form {"data":{"memberId","phone"}}; a JSONException only prints a stack
        // trace, and whatever was built is still sent.
        JSONObject paramJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("memberId", getUserId_2());
            dataJson.put("phone", getUserMobile());
            paramJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                MyMemberCardListBean myMemberCardListBean = GsonUtil.parseJsonToBean(s, MyMemberCardListBean.class);
                // A missing data list keeps any earlier card list, which stays null on first load.
                if (myMemberCardListBean != null && myMemberCardListBean.getData() != null) {
                    mRequestMemberCardDataList = myMemberCardListBean.getData();
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // The payment list is rebuilt here rather than in onSuccess; while the card list
                // is null only WeChat and Alipay are offered.
                setTotalPrice();
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/dxCard/GetMyDxCardInfo?", paramJson.toString());
    }

    //会员卡支付
    private void memberCardPay(String psw) {
        // The cinema and card come from the card row selected in cus_pay_choose, and the order
        // number from the 10044 event. The total is recomputed at send time.
        JSONObject paramJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("cid", cus_pay_choose.getCinemaId());
            dataJson.put("orderNo", mOrderNo1);
            dataJson.put("cardNo", cus_pay_choose.getCardNumber());
            dataJson.put("password", psw);
            dataJson.put("totalMoney", getTotalPrice());
            paramJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // On success, a toast shows and 10012 is posted, which makes onEventBusReceive
                // finish this screen; 10032 is posted too.
                CustomToast.show("购买成功", Toast.LENGTH_SHORT);
                EventBusUtils.post(new MessageEvent<>(10012));
                EventBusUtils.post(new MessageEvent<>(10032));
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/dxCard/PostOrderBuy?", paramJson.toString());
    }
}
