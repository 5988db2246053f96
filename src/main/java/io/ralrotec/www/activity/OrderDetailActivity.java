/*
 * Shows one order's details from a ListBean passed in the starting Intent and lets the user copy
 * the order number, cancel the order or pay for it. onCreate reads the bean before initView fills
 * the views, and the view filling, copy and pay steps all check that the bean is not null.
 * Cancelling asks for confirmation, then posts CancelOrder with the user's ids and the order
 * number. Paying opens PayToastActivity with the product name, order number and total. The screen
 * closes itself on an event with code 10012, which PayToastActivity posts after a member card
 * payment succeeds.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.CustomToastImg;
import io.ralrotec.www.view.dialog.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,CommonTitle.TitleOnClickListener {

    private CommonTitle common_title;
    private TextView tv_cancle, tv_pay;
    private LinearLayout ll_click_copy;
    private OrderListBean.DataBean.ListBean mListBean;


    /**
     * The bean travels as a Serializable extra under the key listBean, and onCreate reads it back
     * under the same key.
     */
    public void startActivity(Context context, OrderListBean.DataBean.ListBean listBean) {
        Intent starter = new Intent(context, OrderDetailActivity.class);
        starter.putExtra("listBean", listBean);
        context.startActivity(starter);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_order_detail);
        // This is null if the extra is missing, and initView then leaves the layout's own defaults
        // in place.
        mListBean = (OrderListBean.DataBean.ListBean) getIntent().getSerializableExtra("listBean");
        initView();
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        if (messageEvent.getCode() == 10012){
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_order_state = findViewById(R.id.tv_order_state);
        ImageView iv_big_img = findViewById(R.id.iv_big_img);
        TextView tv_good_name = findViewById(R.id.tv_good_name);
        TextView tv_good_info = findViewById(R.id.tv_good_info);
        TextView tv_price_single = findViewById(R.id.tv_price_single);
        TextView tv_good_count = findViewById(R.id.tv_good_count);
        TextView tv_yunfei = findViewById(R.id.tv_yunfei);
        TextView tv_real_pay_price = findViewById(R.id.tv_real_pay_price);
        LinearLayout ll_show_tacking_num = findViewById(R.id.ll_show_tacking_num);
        TextView tv_order_num = findViewById(R.id.tv_order_num);
        TextView tv_creat_time = findViewById(R.id.tv_creat_time);
        TextView tv_address = findViewById(R.id.tv_address);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_pay = findViewById(R.id.tv_pay);

        LinearLayout ll_yunfei = findViewById(R.id.ll_yunfei);
        ll_click_copy = findViewById(R.id.ll_click_copy);
        LinearLayout ll_show_cancle_pay_btn = findViewById(R.id.ll_show_cancle_pay_btn);

        View view_add_show_show = findViewById(R.id.view_add_show_show);
        LinearLayout ll_add_show_hidden = findViewById(R.id.ll_add_show_hidden);

        LinearLayout ll_youhui = findViewById(R.id.ll_youhui);


        setStateBraTransparentAndTextColorBlack(common_title);

        if (mListBean != null) {
            String productType = mListBean.getProductType();
            // Product type "0" hides the address section, the shipping row and the discount row.
            // Any other type shows the address and shipping rows and fills in the receiver name,
            // phone and address.
            if ("0".equals(productType)) {
                view_add_show_show.setVisibility(View.GONE);
                ll_add_show_hidden.setVisibility(View.GONE);
                ll_yunfei.setVisibility(View.GONE);
                ll_youhui.setVisibility(View.GONE);
            } else {
                view_add_show_show.setVisibility(View.VISIBLE);
                ll_add_show_hidden.setVisibility(View.VISIBLE);
                ll_yunfei.setVisibility(View.VISIBLE);
                // The discount row stays hidden in both branches.
                ll_youhui.setVisibility(View.GONE);

                tv_name.setText("收货人: " + getUserName());

                // Shipping is always shown as ¥ 0 rather than read from the bean.
                tv_yunfei.setText("¥ 0");

                OrderListBean.DataBean.ListBean.AddressBean address = mListBean.getAddress();
                // Without an address, the phone and address views keep their layout text. The
                // address line joins province, city, county and street with no separators, so "A",
                // "B", "C" and "12 X Rd" become "ABC12 X Rd".
                if (address != null) {
                    tv_phone.setText(address.getPhoneNum());
                    tv_address.setText(address.getProvinceName() + address.getCityName() + address.getCountyName() + address.getAddress());
                }
            }



            // Status 1 hides the cancel and pay buttons and shows the tracking number row.
            // Statuses 3, 5 and 6 hide the buttons and leave the tracking row as the layout set
            // it. Any other status, for example 0, shows the buttons and hides the tracking row.
            if (1 == mListBean.getOrderStatus()) {
                ll_show_cancle_pay_btn.setVisibility(View.GONE);
                ll_show_tacking_num.setVisibility(View.VISIBLE);
            } else if (3 == mListBean.getOrderStatus()) {
                ll_show_cancle_pay_btn.setVisibility(View.GONE);
            } else if (5 == mListBean.getOrderStatus()) {
                ll_show_cancle_pay_btn.setVisibility(View.GONE);
            } else if (6 == mListBean.getOrderStatus()) {
                ll_show_cancle_pay_btn.setVisibility(View.GONE);
            } else {
                ll_show_cancle_pay_btn.setVisibility(View.VISIBLE);
                ll_show_tacking_num.setVisibility(View.GONE);
            }
            tv_order_state.setText(mListBean.getOrderStatusMsg());
            tv_good_name.setText(mListBean.getProductName());
            tv_good_info.setText(mListBean.getProductName());
            // The unit price is getOrderPrice; the paid price is the total that pay() sends.
            tv_price_single.setText(mListBean.getOrderPrice() + "");
            tv_good_count.setText(" * " + mListBean.getOrderCount());
            tv_real_pay_price.setText("¥ " + mListBean.getOrderAmountTotal() + "");
            tv_order_num.setText(mListBean.getOrderNo() + " ");
            tv_creat_time.setText(mListBean.getOrderTime());
            // The image URL is BaseConfig.IMG_SERVICE with the product image path appended
            // directly.
            ImageLoadUtils.loadImage(getContext(), BaseConfig.IMG_SERVICE + mListBean.getProductImg(), iv_big_img);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEventListeners() {
        // initView must have run first, since these views are looked up there.
        tv_cancle.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        ll_click_copy.setOnClickListener(this);
        common_title.setOnTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_copy:
                copy();
                break;
            case R.id.tv_cancle:
                del();
                break;
            case R.id.tv_pay:
                pay();
                break;
        }

    }

    private void pay() {
        if (mListBean != null) {
            String productName = mListBean.getProductName();
            String orderNo = mListBean.getOrderNo();
            double orderAmountTotal = mListBean.getOrderAmountTotal();
            // The order's total amount, not the unit price times the count, is what
            // PayToastActivity displays and sends with the payment.
            new PayToastActivity().openActivity(getContext(), productName, orderNo, orderAmountTotal);
        }
    }

    private void del() {
        // Only the OK button sends the cancel request; the cancel button's listener does nothing
        // itself.
        new CustomAlertDialog(getContext()).builder()
                .setTitle("取消订单")
                .setMsg("是否确认取消订单？")
                .setOkButton("确定", 0, "#F73341", "", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestDelData();
                    }
                })
                .setCancleButton("取消", 0, "#F73341", "", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    private void copy() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (mListBean != null) {
            String orderNo = mListBean.getOrderNo();
            // Uses the text-only setText of ClipboardManager, and the success toast appears only
            // when a bean exists.
            clipboardManager.setText(orderNo);
            CustomToast.show("复制成功", Toast.LENGTH_SHORT);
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

    private void requestDelData() {
        JSONObject rootJson = new JSONObject();
        JSONObject dataJson = new JSONObject();

        // When no bean was passed, the order number falls back to an empty string and the request
        // is still sent.
        String orderNo = "";
        if (mListBean != null) {
            orderNo = mListBean.getOrderNo();
        }
        try {
            // The body has the shape {"data":{"MemberId","OrderNo"},"loginMark","token"}. If a put
            // throws, the remaining keys are skipped and the partial body is still posted.
            dataJson.put("MemberId", getUserId_2());
            dataJson.put("OrderNo", orderNo);
            rootJson.put("data", dataJson);
            rootJson.put("loginMark", getUserLoginMark());
            rootJson.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                CustomToastImg.show("取消成功", Toast.LENGTH_SHORT);
                // Event 10031 goes out before finish so that subscribers to that code can react to
                // the cancellation; this screen then closes.
                EventBusUtils.post(new MessageEvent(10031));
                finish();

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError() {
                // On failure the screen stays open, so the user can try again.
                CustomToastImg.show("取消失败", Toast.LENGTH_SHORT);
            }
        }).postRequest(getContext(), "/api/Order/CancelOrder", rootJson.toString());
    }


}
