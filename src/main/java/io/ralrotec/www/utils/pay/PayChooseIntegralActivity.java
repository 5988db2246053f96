/*
 * Lets a member buy or redeem a points-priced goods item. It reads the item passed under the extra
 * "dataBean" and picks one of four modes from the product type ("0" is virtual) and from whether
 * the cash price is zero, then lays out the screen for that mode. initData starts a member card
 * request; when that request ends, setTotalPrice rebuilds the payment options and writes the total
 * text that buy later checks for the not-enough-points message. buy either posts a zero-cash order
 * through createOrder or hands the order to MyPayHelper or MyPayHelperCreatOrderOnly. EventBus
 * codes 10012 and 10036 close the screen, and code 10044 starts the card password step that ends
 * in memberCardPay.
 */
package io.ralrotec.www.utils.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.AddressListActivity;
import io.ralrotec.www.activity.InputPswToastActivity;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.AddressListBean;
import io.ralrotec.www.bean.GoodsListBean;
import io.ralrotec.www.bean.MyMemberCardListBean;
import io.ralrotec.www.bean.OrderInfoBean;
import io.ralrotec.www.bean.PayChooseBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomLeftCenterTextRightArrView;
import io.ralrotec.www.view.CustomPayChooseView;
import io.ralrotec.www.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商品支付选择页面
 */
public class PayChooseIntegralActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.TitleOnClickListener {

    private CommonTitle common_title;
    private CustomPayChooseView cus_pay_choose;
    private ImageView iv_film_img;
    private TextView tv_name;
    private TextView tv_film_info;
    private TextView tv_pay_type_name;
    private TextView tv_price_single;
    private ImageView iv_del_num;
    private TextView tv_num;
    private ImageView iv_add_num;
    private LinearLayout ll_price;
    private TextView tv_price_all;
    private TextView tv_buy;
    private CustomLeftCenterTextRightArrView custom_integral;
    private CustomLeftCenterTextRightArrView custom_choose_method;
    private CustomLeftCenterTextRightArrView custom_choose_address;

    private View view_custom_choose_method;
    private View view_choose_address;

    /**
     * Item read back in initData; if it is null, no mode is chosen, payMethed stays 0 and buy does
     * nothing.
     */
    private GoodsListBean.DataBean.ListBean mDataBean;
    private String mMovieId;//商品id
    private String mProductType;
    private String mGoodName;
    private String mGoodImg;
    /**
     * Cash price for one unit; getTotalPrice multiplies it by chooseNum, and zero selects a
     * points-only mode.
     */
    private double mMoviePrice;//产品价格
    /**
     * Points for one unit; getTotalScorePrice multiplies it by chooseNum.
     */
    private int mScorePrice;//积分数量
    /**
     * Order number delivered by event 10044 and sent by memberCardPay with the password.
     */
    private String mOrderNo1;
    /**
     * Set from the first card in setTotalPrice; memberCardPay takes cinema and card from the
     * chooser instead.
     */
    private String mCinemaId;//cid
    private String mCardNumber;
    /**
     * Stays null until the card request parses non-null data; setTotalPrice treats null like an
     * empty list.
     */
    private List<MyMemberCardListBean.DataBean> mRequestMemberCardDataList;//会员卡列表
    private double mCardBalance;//会员卡余额

    /**
     * Set only from the address picker result in onActivityResult; buy requires it for physical
     * goods.
     */
    private String mReceiverAddressId;//收货地址
    /**
     * Refreshed from the chooser on every buy and compared with MEMBER_CARD, which matches pay
     * type 2 given to card options in setTotalPrice.
     */
    private int type = 0;//支付方式
    private int WECHAT = 0;//0,支付方式为微信支付
    private int ALI = 1;//1,支付方式为支付宝支付
    private int MEMBER_CARD = 2;//2,支付方式为会员卡（密码）支付
    /**
     * Kept in 1..100 by the add and remove buttons, and capped at stock when raised.
     */
    private int chooseNum = 1; //选择数量
    private int mLeftQuantity;

    /**
     * 0 until initData chooses one of the four modes below; buy has no branch for 0.
     */
    private int payMethed = 0;
    private int PAY_METHED_NO_MONEY_SHI = 11;//不需要钱运费，实物
    private int PAY_METHED_NO_MONEY_XU = 12;//不用钱，虚拟
    private int PAY_METHED_MONEY_SHI = 13;//需要钱与积分，实物
    private int PAY_METHED_MONEY_XU = 14;//需要钱，虚拟
    /**
     * Rebuilt from scratch on each setTotalPrice, then handed to the chooser.
     */
    private List<PayChooseBean> mPayChooseBeanList = new ArrayList<>();

    /**
     * Instance method that puts the item under "dataBean"; initData reads the same key back with
     * getSerializableExtra.
     */
    public void openActivity(Context context, GoodsListBean.DataBean.ListBean dataBean) {
        Intent intent = new Intent(context, PayChooseIntegralActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_integral_pay_choose);
        initView();
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        int code = event.getCode();
        switch (code) {
            case 10012:
            case 10036:
                finish();
                LogUtils.i("付款成功设置数据");
                break;
            case 10044:
                //订单创建成功，输入会员卡密码
                mOrderNo1 = (String) event.getData();
                // The order number is stored before the password screen opens, so that
                // memberCardPay can send it when the password comes back under request code 10045.
                new InputPswToastActivity().openActivityForResult(PayChooseIntegralActivity.this);
                LogUtils.i("创建订单成功");
                break;

            default:
                break;
        }

    }

    /**
     * Only looks up views; click listeners are attached separately in initEventListeners.
     */
    private void initView() {
        common_title = findViewById(R.id.common_title);
        cus_pay_choose = findViewById(R.id.cus_pay_choose);
        iv_film_img = findViewById(R.id.iv_film_img);
        tv_name = findViewById(R.id.tv_name);
        tv_film_info = findViewById(R.id.tv_film_info);
        tv_pay_type_name = findViewById(R.id.tv_pay_type_name);
        tv_price_single = findViewById(R.id.tv_price_single);
        iv_del_num = findViewById(R.id.iv_del_num);
        tv_num = findViewById(R.id.tv_num);
        iv_add_num = findViewById(R.id.iv_add_num);
        ll_price = findViewById(R.id.ll_price);
        tv_price_all = findViewById(R.id.tv_price_all);
        tv_buy = findViewById(R.id.tv_buy);

        setStateBraTransparentAndTextColorBlack(common_title);

        custom_integral = findViewById(R.id.custom_integral);
        custom_choose_method = findViewById(R.id.custom_choose_method);
        view_custom_choose_method = findViewById(R.id.view_custom_choose_method);

        view_choose_address = findViewById(R.id.view_choose_address);
        custom_choose_address = findViewById(R.id.custom_choose_address);
    }

    @Override
    public void initData() {

        // The card request starts before the mode is chosen, and its onAfter runs setTotalPrice
        // later, so totals and payment options appear only after that request ends, whether it
        // succeeded or not.
        mDataBean = (GoodsListBean.DataBean.ListBean) getIntent().getSerializableExtra("dataBean");
        //获取会员卡列表数据
        getMemberCardList();


        if (mDataBean != null) {
            //图片展示
            ImageLoadUtils.loadImage(getContext(), BaseConfig.IMG_SERVICE + mDataBean.getThumbnail(), iv_film_img);
            mGoodName = mDataBean.getName();
            mGoodImg = mDataBean.getThumbnail();
            tv_name.setText(mGoodName);
            mMovieId = mDataBean.getId();
            mLeftQuantity = mDataBean.getLeftQuantity();//剩余库存
            mMoviePrice = mDataBean.getCrashPrice();//产品价格
            mScorePrice = mDataBean.getScorePrice();//产品积分
            mProductType = mDataBean.getProductType();//产品类型
            tv_film_info.setText("库存: " + mLeftQuantity);
            // Shows points for one unit, since chooseNum starts at 1; the value is a double, so
            // 150 points reads "150.0".
            custom_integral.setRightText("" + getTotalScorePrice());

            //根据数据判断支付方式
            if ("0".equals(mProductType)) {
                // A zero cash price selects a points-only mode. For example, type "0" with cash
                // price 0 gives PAY_METHED_NO_MONEY_XU, and type "1" with 9.9 gives
                // PAY_METHED_MONEY_SHI; any type other than "0" is handled as physical.
                if ((0 == mDataBean.getCrashPrice()) ||  (0 == mDataBean.getCrashPrice())) {
                    //所有价格都没有的虚拟商品
                    payMethed = PAY_METHED_NO_MONEY_XU;
                    xuUnuseMoneyShow();

                } else {
                    //如果有需要钱的虚拟商品
                    payMethed = PAY_METHED_MONEY_XU;
                    xuNeedMoneyShow();
                }
            } else {
                if ( (0 == mDataBean.getCrashPrice()) ||  (0 == mDataBean.getCrashPrice())) {
                    //所有价格都没有的实物商品
                    payMethed = PAY_METHED_NO_MONEY_SHI;
                    shiUnuseMoneyShow();
                } else {
                    //如果有需要钱的实物商品
                    payMethed = PAY_METHED_MONEY_SHI;
                    shiNeedMoneyShow();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks on custom_choose_method reach this switch but fall to the default case.
        switch (v.getId()) {
            case R.id.iv_del_num:
                clickDelectNum();
                break;
            case R.id.iv_add_num:
                clickAddNum();
                break;
            case R.id.tv_buy:
                buy();
                break;

            case R.id.custom_choose_address://选择地址


                // Request code 10022 is matched in onActivityResult, where result code 10023
                // brings back the chosen address under "dataBean".
                Intent intent = new Intent(PayChooseIntegralActivity.this, AddressListActivity.class);
                intent.putExtra("isFromChooseAddressForResult", true);
                startActivityForResult(intent, 10022);
                break;
            default:
                break;
        }
    }

    /**
     * Posts a points-only order: the cash fields are fixed at "0", IntegralPrice is the points
     * total for chooseNum units, and AddressId is whatever was picked. buy calls this only for the
     * two no-money modes.
     */
    public void createOrder() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("IntegralPrice", getTotalScorePrice());
            data.put("OrderType", "3");
            data.put("MemberAccount", getUserAccount());
            data.put("SendDiscountId", "");
            data.put("ProductId", mMovieId);
            data.put("ProductName", mGoodName);
            data.put("ProductImg", mGoodImg);
            data.put("ProductType", mProductType);
            data.put("MemberId", getUserId_2());
            data.put("CouponPrice", "0");
            data.put("AddressId", mReceiverAddressId);
            data.put("PayType", "");
            data.put("ProductPrice", "0");
            data.put("OrderPrice", "0");
            data.put("OrderCount", chooseNum);
            data.put("OrderSource", "app");


            jsonObject.put("data", data);
            jsonObject.put("loginMark", getUserLoginMark());
            jsonObject.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any response that parses to a non-null OrderInfoBean counts as success; the posted 10036
        // reaches onEventBusReceive and finishes this screen, and onError does nothing here.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String stringBaseBean) {
                LogUtils.i("S==" + stringBaseBean);
                OrderInfoBean orderInfoBean = GsonUtil.parseJsonToBean(stringBaseBean, OrderInfoBean.class);
                if (orderInfoBean!=null){
                    showCustomToastImg("兑换成功");
                    EventBusUtils.post(new MessageEvent(10036));
                }

            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
            }
        }).postRequest(getContext(), "/api/Order/CreatePublicOrder", jsonObject.toString());
    }


    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two flows return here: the address picker (10022/10023) and the card password step
        // (10045/10046).
        if (requestCode == 10022) {
            if (resultCode == 10023) {
                //选择了
                AddressListBean.DataBean dataBean = (AddressListBean.DataBean) data.getSerializableExtra("dataBean");
                // Keeps the address id that buy checks for physical goods, and shows province,
                // city, county and street joined without separators.
                mReceiverAddressId = dataBean.getReceiverAddressId();
                custom_choose_address.setRightTextVisible(true);
                custom_choose_address.setRightText(dataBean.getProvinceName() + dataBean.getCityName() + dataBean.getCountyName() + dataBean.getAddress());
            }
        } else if (requestCode == 10045) {
            // Result 10046 carries the entered password under "psw", which memberCardPay sends
            // with the order number saved from event 10044.
            if (resultCode == 10046) {
                //输入密码
                String psw = data.getStringExtra("psw");
                memberCardPay(psw);
            }
        }
    }


    /**
     * Checks run in order: mode, then points, then address for physical goods, then payment type.
     * The points check reads tv_price_all, where setTotalPrice writes the not-enough string when
     * the member's points fall below the total, so this gate depends on setTotalPrice having run.
     */
    private void buy() {
        // The chooser's selection is read on every buy; value 2 is the card option that
        // setTotalPrice adds only for cards whose balance covers the total.
        type = cus_pay_choose.getPayType();
        //判断是不是实物,是实物要判断地址是否为空
        if (payMethed == PAY_METHED_MONEY_SHI) {
            LogUtils.i("chooseNum--buy==" + chooseNum);
            if (!tv_price_all.getText().toString().contains(getString(R.string.integral_not_enough))) {
                // Rejects both a null and an empty address id before any order is built.
                if (!"".equals(mReceiverAddressId) && mReceiverAddressId != null) {
                    // Card payment uses MyPayHelperCreatOrderOnly.createOrder("0") and every other
                    // type uses MyPayHelper.createOrder. Both get the unit cash price, the cash
                    // total, the unit points as text and the quantity. tv_name holds mGoodName
                    // from initData, so both receive the same name.
                    if (type == MEMBER_CARD) {
                        //会员卡支付
                        MyPayHelperCreatOrderOnly myDyPayHelper = new MyPayHelperCreatOrderOnly(getContext(), type,
                                getUserId_2(), tv_name.getText().toString(), mMovieId, getUserLoginMark(),
                                getUserToken(), mMoviePrice, getTotalPrice());
                        myDyPayHelper.addParamer(getUserAccount(), "11111", mGoodImg, mScorePrice + "", "0",
                                "" + chooseNum, mProductType, "3", mReceiverAddressId);
                        myDyPayHelper.createOrder("0");
                    } else {
                        //其他支付方式
                        MyPayHelper myDyPayHelper = new MyPayHelper(getContext(), type, getUserId_2(), mGoodName,
                                mMovieId, getUserLoginMark(), getUserToken(), mMoviePrice, getTotalPrice());
                        myDyPayHelper.addParamer(getUserAccount(), "11111", mGoodImg, mScorePrice + "", "0",
                                "" + chooseNum, mProductType, "3", mReceiverAddressId);
                        myDyPayHelper.createOrder();
                    }

                } else {
                    showCustomToast("请选择收货地址");
                }
            } else {
                showCustomToast(getString(R.string.integral_not_enough));
            }

        } else if (payMethed == PAY_METHED_MONEY_XU) {
            //需要钱的虚拟商品
            if (!tv_price_all.getText().toString().contains(getString(R.string.integral_not_enough))) {
                // Same split as the physical branch but without an address check;
                // mReceiverAddressId is passed as it stands, which may be null.
                if (type == MEMBER_CARD) {
                    //会员卡支付
                    MyPayHelperCreatOrderOnly myDyPayHelper = new MyPayHelperCreatOrderOnly(getContext(), type,
                            getUserId_2(), tv_name.getText().toString(), mMovieId, getUserLoginMark(),
                            getUserToken(), mMoviePrice, getTotalPrice());
                    myDyPayHelper.addParamer(getUserAccount(), "11111", mGoodImg, mScorePrice + "", "0",
                            "" + chooseNum, mProductType, "3", mReceiverAddressId);
                    myDyPayHelper.createOrder("0");
                } else {
                    //其他支付方式
                    MyPayHelper myDyPayHelper = new MyPayHelper(getContext(), type, getUserId_2(), mGoodName,
                            mMovieId, getUserLoginMark(), getUserToken(), mMoviePrice, getTotalPrice());
                    myDyPayHelper.addParamer(getUserAccount(), "11111", mGoodImg, mScorePrice + "", "0",
                            "" + chooseNum, mProductType, "3", mReceiverAddressId);
                    myDyPayHelper.createOrder();
                }
            } else {
                showCustomToast(getString(R.string.integral_not_enough));
            }

        } else if (payMethed == PAY_METHED_NO_MONEY_SHI) {
            //不需要钱的实物商品
            if (!tv_price_all.getText().toString().contains(getString(R.string.integral_not_enough))) {
                // Points-only physical goods still need a delivery address before createOrder
                // runs.
                if (!"".equals(mReceiverAddressId) && mReceiverAddressId != null) {
                    createOrder();
                } else {
                    showCustomToast("请选择收货地址");
                }
            } else {
                showCustomToast(getString(R.string.integral_not_enough));
            }

        } else if (payMethed == PAY_METHED_NO_MONEY_XU) {
            // Points-only virtual goods need only enough points.
            if (!tv_price_all.getText().toString().contains(getString(R.string.integral_not_enough))) {
                //不需要钱的虚拟商品
                createOrder();
            } else {
                showCustomToast(getString(R.string.integral_not_enough));
            }

        }
    }

    /**
     * Each of the four layout methods acts only when payMethed matches its own mode. This one
     * shows the pay chooser, the address and method rows, and a unit price such as "￥9.9 + 150积分".
     */
    private void shiNeedMoneyShow() {
        if (payMethed == PAY_METHED_MONEY_SHI) {
            tv_pay_type_name.setText("购买数量");
            cus_pay_choose.showPayChoose();
            tv_buy.setText("立即购买");
            custom_choose_address.setVisibility(View.VISIBLE);
            view_choose_address.setVisibility(View.VISIBLE);
            custom_choose_method.setVisibility(View.VISIBLE);
            view_custom_choose_method.setVisibility(View.VISIBLE);
            tv_price_single.setText("￥" + mMoviePrice + " + " + mScorePrice + "积分");
        }
    }

    /**
     * Virtual goods with a cash price: the pay chooser is shown, and the address and method rows
     * are hidden because nothing is shipped.
     */
    private void xuNeedMoneyShow() {
        if (payMethed == PAY_METHED_MONEY_XU) {
            tv_pay_type_name.setText("购买数量");
            cus_pay_choose.showPayChoose();
            tv_buy.setText("立即购买");
            custom_choose_address.setVisibility(View.GONE);
            view_choose_address.setVisibility(View.GONE);
            tv_price_single.setText("￥" + mMoviePrice + " + " + mScorePrice + "积分");
            custom_choose_method.setVisibility(View.GONE);
            view_custom_choose_method.setVisibility(View.GONE);
        }
    }

    /**
     * Physical points-only goods: the pay chooser is hidden, the labels read as redemption, the
     * address rows stay visible and the unit price is points alone.
     */
    private void shiUnuseMoneyShow() {
        if (payMethed == PAY_METHED_NO_MONEY_SHI) {
            tv_pay_type_name.setText("兑换数量");
            cus_pay_choose.hiddenPayChoose();
            tv_buy.setText("立即兑换");
            custom_choose_address.setVisibility(View.VISIBLE);
            view_choose_address.setVisibility(View.VISIBLE);
            tv_price_single.setText(mScorePrice + "积分");
            custom_choose_method.setVisibility(View.VISIBLE);
            view_custom_choose_method.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Virtual points-only goods: the pay chooser, address row and method row are all hidden,
     * leaving only points and quantity.
     */
    private void xuUnuseMoneyShow() {
        if (payMethed == PAY_METHED_NO_MONEY_XU) {
            tv_pay_type_name.setText("兑换数量");
            cus_pay_choose.hiddenPayChoose();
            tv_buy.setText("立即兑换");
            custom_choose_address.setVisibility(View.GONE);
            view_choose_address.setVisibility(View.GONE);
            tv_price_single.setText(mScorePrice + "积分");
            custom_choose_method.setVisibility(View.GONE);
            view_custom_choose_method.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        iv_add_num.setOnClickListener(this);
        iv_del_num.setOnClickListener(this);
        custom_choose_method.setOnClickListener(this);
        custom_choose_address.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    //加
    private void clickAddNum() {
        // Cap of 100. Stock check example: with stock 3, taps raise 1 to 2 and then 3, and the
        // next tap computes 4 and falls back to 3 with a toast. tv_num is not rewritten on that
        // path, and it already shows 3. With stock 0, the first tap computes 2 and resets to 1.
        if (chooseNum < 100) {
            chooseNum = chooseNum + 1;
            LogUtils.i("chooseNum--addbefore==" + chooseNum);
            if (chooseNum > mLeftQuantity) {
                if (mLeftQuantity == 0) {
                    chooseNum = 1;
                } else {
                    chooseNum = mLeftQuantity;
                }
                LogUtils.i("chooseNum--add==" + chooseNum);
                showCustomToast("库存不足");
            } else {
                tv_num.setText("" + chooseNum);
                setTotalPrice();
            }
        }

    }

    //减
    private void clickDelectNum() {
        // Never goes below 1, and the totals are always refreshed, even when the count is already
        // 1.
        if (chooseNum > 1) {
            chooseNum = chooseNum - 1;
        }
        tv_num.setText("" + chooseNum);
        setTotalPrice();
    }

    /**
     * Rebuilds the payment options, then the points row and the total. It runs after the card
     * request and after each quantity change.
     */
    private void setTotalPrice() {
        // The list is cleared first, so repeated calls do not stack duplicate options.
        mPayChooseBeanList.clear();
        PayChooseBean preferentialBean = new PayChooseBean();
        preferentialBean.setPayName("微信支付");
        preferentialBean.setPayType(0);
        mPayChooseBeanList.add(preferentialBean);

        PayChooseBean preferentialBean3 = new PayChooseBean();
        preferentialBean3.setPayName("支付宝支付");
        preferentialBean3.setPayType(1);
        mPayChooseBeanList.add(preferentialBean3);

        if (mRequestMemberCardDataList != null && mRequestMemberCardDataList.size() > 0) {
            // The first card's cinema id and number go into the fields. Inside the loop, locals
            // with the same names shadow them and feed only each option.
            mCinemaId = mRequestMemberCardDataList.get(0).getCinemaId();
            mCardNumber = mRequestMemberCardDataList.get(0).getCardNumber();
            for (int i = 0; i < mRequestMemberCardDataList.size(); i++) {
                String mTiedCardBalance = mRequestMemberCardDataList.get(i).getTiedCardBalance();
                String mCinemaId = mRequestMemberCardDataList.get(i).getCinemaId();
                String mCardNumber = mRequestMemberCardDataList.get(i).getCardNumber();
                // The balance arrives as text and is parsed here. For example, with balances
                // "50.00" and "10" against a total of 19.8 (9.9 × 2), only the first card is
                // offered.
                double cardMoney = Double.parseDouble(mTiedCardBalance);
                //余额足够的会员卡才可选
                if (getTotalPrice() > cardMoney) {
                } else {
                    PayChooseBean preferentialBean1 = new PayChooseBean();
                    preferentialBean1.setPayName("会员卡支付");
                    preferentialBean1.setPayType(2);
                    preferentialBean1.setLeftMoney(cardMoney);
                    preferentialBean1.setNeedMoney(getTotalPrice());
                    preferentialBean1.setCinemaId(mCinemaId);
                    preferentialBean1.setCardNumber(mCardNumber);
                    mPayChooseBeanList.add(preferentialBean1);
                }
            }
        }

        // Wechat and Alipay are always offered; card options follow, at most one per card.
        cus_pay_choose.setAdapterData(mPayChooseBeanList);


        // chooseNum * 0 is an int, so this writes "￥0". The branches below overwrite it when the
        // item is present and the member's points are known.
        tv_price_all.setText("￥" + chooseNum * 0);
        if (mDataBean != null) {

            // With an empty points string, the method stops here, leaving "￥0" and the earlier
            // text of the points row.
            if ("".equals(getMemberIntegral())) {
                return;
            }
            // Example: member points "200" against 2 × 150 = 300.0 turns the points row red with
            // the not-enough text.
            if (Integer.parseInt(getMemberIntegral()) < getTotalScorePrice()) {
                custom_integral.setRightText(getString(R.string.integral_not_enough));
                custom_integral.setRightTextColor(getNewColor(R.color.red_f10707));
            } else {
                custom_integral.setRightText("" + getTotalScorePrice());
                custom_integral.setRightTextColor(getNewColor(R.color.black_333333));
            }


            // A zero cash total hides the pay chooser and shows only points; otherwise it shows
            // cash plus points. The not-enough string written into tv_price_all here is what buy
            // searches for.
            if ((getTotalPrice() == 0) || (getTotalPrice() == 0)) {
                //所有价格都没有
                cus_pay_choose.hiddenPayChoose();
                if (Integer.parseInt(getMemberIntegral()) < getTotalScorePrice()) {
                    tv_price_all.setText(getString(R.string.integral_not_enough));
                } else {
                    tv_price_all.setText(getTotalScorePrice() + "积分");
                }
            } else {
                //有一个有价格
                cus_pay_choose.showPayChoose();
                if (Integer.parseInt(getMemberIntegral()) < getTotalScorePrice()) {
                    tv_price_all.setText("￥" + getTotalPrice() + " + " + getString(R.string.integral_not_enough));
                } else {
                    tv_price_all.setText("￥" + getTotalPrice() + " + " + getTotalScorePrice() + "积分");
                }

            }
        }
    }


    /**
     * The cash total is a double and goes into the display text unformatted, e.g. 9.9 × 2 shows as
     * 19.8.
     */
    private double getTotalPrice() {
        return mMoviePrice * chooseNum;
    }

    /**
     * The int points are widened to double, so 150 × 2 returns 300.0 and prints with ".0".
     */
    private double getTotalScorePrice() {
        return mScorePrice * chooseNum;
    }

    /**
     * 获取会员卡列表数据
     */
    private void getMemberCardList() {
        // The request carries only memberId. The list is kept only when parsing yields non-null
        // data, and onAfter runs setTotalPrice in every case, so totals still appear when there
        // are no cards or the request fails.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("memberId", getUserId_2());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String stringBaseBean) {
                LogUtils.i("S==" + stringBaseBean);
                MyMemberCardListBean myMemberCardBean = GsonUtil.parseJsonToBean(stringBaseBean, MyMemberCardListBean.class);
                if (myMemberCardBean != null && myMemberCardBean.getData() != null) {
                    mRequestMemberCardDataList = myMemberCardBean.getData();
                }

            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                setTotalPrice();
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/dxCard/GetMyDxCardInfo?", jsonObject.toString());

    }

    /**
     * Pays an existing order with the card currently selected in the chooser. It uses mOrderNo1
     * from event 10044 and the cash total for the current quantity.
     */
    private void memberCardPay(String password) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("cid", cus_pay_choose.getCinemaId());
            data.put("orderNo", mOrderNo1);
            data.put("cardNo", cus_pay_choose.getCardNumber());
            data.put("password", password);
            data.put("totalMoney", getTotalPrice());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            // Any success response is treated as paid. It posts 10012, which finishes this screen
            // through onEventBusReceive, and 10032, which this class does not handle.
            @Override
            public void onSuccess(String stringBaseBean) {
                LogUtils.i("S==" + stringBaseBean);
                CustomToast.show("购买成功", 0);
                EventBusUtils.post(new MessageEvent(10012));
                EventBusUtils.post(new MessageEvent(10032));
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
        }).getRequestHttps(getContext(), "/api/dxCard/PostOrderBuy?", jsonObject.toString());
    }


}
