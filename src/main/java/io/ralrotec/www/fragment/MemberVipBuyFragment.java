/*
 * Sells VIP products: the product list and typeId arrive through the arguments, appear in a
 * horizontal RecyclerView, and tapping one sets the price, product id and name fields that the pay
 * button uses. The payment options are rebuilt from those fields plus the member cards fetched
 * from the server. WeChat and Alipay are always offered, with one more entry for each card whose
 * balance covers the price. Cash payments go through MyPayHelper. Card payments only create an
 * order, then wait for an event carrying the order number. They then ask for a password in
 * InputPswToastActivity and send the card purchase from onActivityResult.
 */
package io.ralrotec.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.InputPswToastActivity;
import io.ralrotec.www.adapter.VipTypeListAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.MemberCardListBean;
import io.ralrotec.www.bean.MyMemberCardListBean;
import io.ralrotec.www.bean.PayChooseBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.pay.MyPayHelper;
import io.ralrotec.www.utils.pay.MyPayHelperCreatOrderOnly;
import io.ralrotec.www.view.CustomPayChooseView;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberVipBuyFragment extends LazyLoadFragment implements View.OnClickListener {

    private RecyclerView rv;
    private VipTypeListAdapter mMyCardListAdapter;
    private String typeId;
    private ProgressLinearLayout progress;
    /**
     * Holds the payment type read from cus_pay_choose at click time and is compared against
     * MEMBER_CARD. Its value 2 matches the setPayType value given to card entries in
     * setPayChooseData, as 0 and 1 match the WeChat and Alipay entries.
     */
    private int type = 0;
    private int WECHAT = 0;
    private int ALI = 1;
    private int MEMBER_CARD = 2;
    private double mPrice;
    private String mPayId;
    private String goodName;
    private CustomPayChooseView cus_pay_choose;
    private TextView tv_pay_now;
    /**
     * Order number delivered by the 10044 event; memberCardPay sends it, so the event must arrive
     * before the password result.
     */
    private String mOrderNo1;
    /**
     * Set only by a product tap; initLazyLoadData copies the first product's values into the
     * price, id and name fields without setting this.
     */
    private MemberCardListBean.DataBean.ListBean mListBean;
    private List<MemberCardListBean.DataBean.ListBean> mListBeanList;
    private List<PayChooseBean> mPayChooseBeanList = new ArrayList<>();//(用于支付的付款方式集合)
    private List<MyMemberCardListBean.DataBean> mRequestMemberCardDataList;//(用于判断是否需要添加type=2显示)

    public MemberVipBuyFragment() {
        // Required empty public constructor
    }

    /**
     * Puts typeId and the product list into the arguments bundle; the Serializable cast succeeds
     * only when the list's runtime class implements Serializable, as ArrayList does.
     */
    public static Fragment newInstance(String param1, List<MemberCardListBean.DataBean.ListBean> listBeanList1) {
        Bundle args = new Bundle();
        Fragment fragment = new MemberVipBuyFragment();
        args.putString("typeId", param1);
        args.putSerializable("listBeanList", (Serializable) listBeanList1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Both fields are filled as soon as arguments are attached, so typeId is ready before
        // initRV hands it to the adapter.
        typeId = args.getString("typeId");
        mListBeanList = (List) args.getSerializable("listBeanList");
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_member_vip_buy;
    }

    @Override
    public void onCreateView() {
        /**
         * 初始化视图
         */
        initView();
    }

    public void initView() {

        rv = (RecyclerView) findViewById(R.id.rv);
        cus_pay_choose = (CustomPayChooseView) findViewById(R.id.cus_pay_choose);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        tv_pay_now = (TextView) findViewById(R.id.tv_pay_now);
        //初始化RecyclerView
        initRV();
    }

    @Override
    protected void initLazyLoadData() {
        /**
         * 开始请求网络
         */
        mMyCardListAdapter.setData(mListBeanList);
        mMyCardListAdapter.notifyDataSetChanged();

        // Preselects the first product so the button shows a price before any tap; for a price of
        // 30.0 the label reads 立即支付 30.0元>. With a null or empty list the price fields keep their
        // defaults.
        if (mListBeanList != null && mListBeanList.size() != 0) {
            mPrice = mListBeanList.get(0).getPrice();
            mPayId = mListBeanList.get(0).getId();
            goodName = mListBeanList.get(0).getName();
            tv_pay_now.setText("立即支付 " + mPrice + "元>");
        }
        // Payment options are not built here but when this request finishes, because card entries
        // depend on its result.
        getMemberCardList();//服务端判断是否有会员卡,有的话添加type=2显示
    }

    @Override
    public void initEventListeners() {
        /**
         * 初始化监听
         */
        tv_pay_now.setOnClickListener(this);
        // The adapter is created in initRV, which must have run before this. A tap rebuilds the
        // payment options because card eligibility depends on the newly chosen price.
        mMyCardListAdapter.setOnItemUseClickListener(new VipTypeListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mListBeanList != null && mListBeanList.size() != 0) {
                    mListBean = mListBeanList.get(position);
                    mPrice = mListBean.getPrice();
                    mPayId = mListBean.getId();
                    goodName = mListBean.getName();
                    tv_pay_now.setText("立即支付 " + mPrice + "元>");
                    setPayChooseData();
                }
            }
        });
    }

    /**
     * Starts from an empty list each call, so repeated calls after every tap and after the card
     * request never duplicate entries.
     */
    private void setPayChooseData() {
        mPayChooseBeanList.clear();
        PayChooseBean mPayChooseBean = new PayChooseBean();
        mPayChooseBean.setPayName("微信支付");
        mPayChooseBean.setPayType(0);
        mPayChooseBeanList.add(mPayChooseBean);

        PayChooseBean mPayChooseBean1 = new PayChooseBean();
        mPayChooseBean1.setPayName("支付宝支付");
        mPayChooseBean1.setPayType(1);
        mPayChooseBeanList.add(mPayChooseBean1);

        if (mRequestMemberCardDataList != null && mRequestMemberCardDataList.size() > 0) {
            //服务端判断是否有会员卡,有的话添加type=2显示

            for (int i = 0; i < mRequestMemberCardDataList.size(); i++) {
                String tiedCardBalance = mRequestMemberCardDataList.get(i).getTiedCardBalance();
                String cinemaId = mRequestMemberCardDataList.get(i).getCinemaId();
                String cardNumber = mRequestMemberCardDataList.get(i).getCardNumber();

                // Each card's balance string is parsed as a double; cards with less than the price
                // are skipped, an equal balance is kept. Example: price 30.0 with balances "50"
                // and "20" gives WeChat, Alipay and one card entry with leftMoney 50 and needMoney
                // 30.
                double balance = Double.parseDouble(tiedCardBalance);
                //如果价格大于卡内余额
                if (mPrice > balance) {
                    continue;
                }
                PayChooseBean mPayChooseBean2 = new PayChooseBean();
                mPayChooseBean2.setPayName("会员卡支付");
                mPayChooseBean2.setPayType(2);
                mPayChooseBean2.setLeftMoney(balance);
                mPayChooseBean2.setNeedMoney(mPrice);
                mPayChooseBean2.setCinemaId(cinemaId);
                mPayChooseBean2.setCardNumber(cardNumber);
                mPayChooseBeanList.add(mPayChooseBean2);
            }
        }

        cus_pay_choose.setAdapterData(mPayChooseBeanList);

    }

    private void initRV() {
        //设置背景颜色
        rv.setBackgroundColor(Color.parseColor("#ffffff"));
        //设置布局管理器 /使用系统提供的布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        //自定义分割线
        Divider divider = Divider.builder()
                .color(getNewColor(R.color.white))
                .width(25)
                .height(0)
                .build();
        // Adds 25 units of spacing between items in the horizontal list.
        rv.addItemDecoration(divider);
        rv.setLayoutManager(layoutManager);
        //设置适配器
        mMyCardListAdapter = new VipTypeListAdapter(getActivity(), typeId);
        rv.setAdapter(mMyCardListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_now:
                LogUtils.e("点击支付");
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        // Without a network connection no order is created and only a toast is shown.
        if (!NetWatchdogUtils.hasNet(getActivity())) {//无网时显示网络错误信息
            showCustomToast(getNetErrStrirng());
            return;
        }

        // Read at click time, so it reflects the option list built for the currently chosen price.
        type = cus_pay_choose.getPayType();

        if (type == MEMBER_CARD) {
            // No money moves here: the helper only creates an order for typeId, and the card
            // charge waits for the 10044 event and the password entry.
            MyPayHelperCreatOrderOnly myPayHelperCreatOrderOnly = new MyPayHelperCreatOrderOnly(getContext(), type, getUserId(), goodName, mPayId, getUserLoginMark(), getUserToken(), mPrice, mPrice);
            myPayHelperCreatOrderOnly.addParamer(getUserAccount(), "11111", "/Resource/Product/0/20190515095606223.png",
                    "0", "0", "1", "0", "2", "");
            //创建订单
            myPayHelperCreatOrderOnly.createOrder(typeId);
            LogUtils.e("点击支付--会员卡--创建订单");
        } else {
            // Any type other than MEMBER_CARD goes through MyPayHelper, with the same fixed extra
            // parameters and the price passed twice as in the card path.
            MyPayHelper myPayHelper = new MyPayHelper(getContext(), type, getUserId(), goodName, mPayId, getUserLoginMark(), getUserToken(), mPrice, mPrice);
            myPayHelper.addParamer(getUserAccount(), "11111", "/Resource/Product/0/20190515095606223.png",
                    "0", "0", "1", "0", "2", "");
            //创建订单
            myPayHelper.createOrder();
            LogUtils.e("点击支付--现金--创建订单");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10045 returning result 10046 carries a psw extra; any other result,
        // including a cancelled entry, is ignored.
        if (requestCode == 10045 && resultCode == 10046) {
            String psw = data.getStringExtra("psw");
            memberCardPay(psw);
            LogUtils.e("onActivityResult==会员卡支付");
        }
    }

    /**
     * Fetches the cards for the user's memberId; the stored list changes only when the parse
     * yields non-null data.
     */
    private void getMemberCardList() {

        JSONObject json = new JSONObject();
        JSONObject jsons = new JSONObject();
        try {
            jsons.put("memberId", getUserId());
            json.put("data", jsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                MyMemberCardListBean mMyMemberCardListBean = GsonUtil.parseJsonToBean(s, MyMemberCardListBean.class);
                if (mMyMemberCardListBean != null && mMyMemberCardListBean.getData() != null) {
                    mRequestMemberCardDataList = mMyMemberCardListBean.getData();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onBefore() {
            }

            // The options are rebuilt in onAfter rather than onSuccess, so WeChat and Alipay are
            // offered even when no card data was parsed.
            @Override
            public void onAfter() {
                //请求结束后刷新支付方式
                setPayChooseData();

            }
        }).getRequestHttps(getContext(), "/api/dxCard/GetMyDxCardInfo?", json.toString());

    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Integer.parseInt needs typeId to be a numeric string. Only events whose which equals
        // this fragment's typeId and whose code is 10044 are handled, so instances for other types
        // ignore this order.
        if (messageEvent.getWhich() == Integer.parseInt(typeId) && messageEvent.getCode() == 10044) {
            mOrderNo1 = (String) messageEvent.getData();
            //调起密码输入页面
            Intent in = new Intent(getContext(), InputPswToastActivity.class);
            startActivityForResult(new Intent(in), 10045);
            LogUtils.i("创建订单成功");
        }
    }

    /**
     * Sends the card purchase: cinema id and card number from the option selected in
     * cus_pay_choose, the order number from the event, the entered password and mPrice as
     * totalMoney.
     */
    private void memberCardPay(String psw) {

        JSONObject json = new JSONObject();
        JSONObject jsons = new JSONObject();
        try {
            jsons.put("cid", cus_pay_choose.getCinemaId());
            jsons.put("orderNo", mOrderNo1);
            jsons.put("cardNo", cus_pay_choose.getCardNumber());
            jsons.put("password", psw);
            jsons.put("totalMoney", mPrice);
            json.put("data", jsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            // Any success callback counts as a purchase: it shows a toast and posts events 10012
            // and 10032 without reading the response body.
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                CustomToast.show("购买成功", 0);
                EventBusUtils.post(new MessageEvent<>(10012));
                EventBusUtils.post(new MessageEvent<>(10032));
            }

            @Override
            public void onError() {
                CustomToast.show("购买失败", 0);
                LogUtils.e("onActivityResult==会员卡支付");
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }
        }).getRequestHttps(getContext(), "/api/dxCard/PostOrderBuy?", json.toString());

    }
}
