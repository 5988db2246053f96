/*
 * Shows one goods item, passed in as a serializable extra, and lets the user buy or redeem it.
 * initData reads the item and fills in the title, price, validity, remark, description and image.
 * It chooses between a cash-plus-points layout and a points-only one. The buy button opens
 * PayChooseIntegralActivity with the same item for a logged-in user and otherwise goes to login.
 * Event codes 10012 and 10036 close the page.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.GoodsListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.pay.PayChooseIntegralActivity;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.expandabletextview.ExpandableTextView;

/**
 * 商品详情
 */
public class GoodDetialActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {

    private CommonTitle common_title;
    private ImageView iv_big_img;
    private TextView tv_good_name;
    private TextView tv_good_price;
    private ExpandableTextView expand_tv_good_info;
    private TextView tv_validity;
    private TextView tv_duihuan_info;
    private TextView tv_need_integral;
    private TextView tv_need_money;
    private TextView tv_buy;
    private GoodsListBean.DataBean.ListBean mDataBean;

    /**
     * The item travels under the dataBean key, which initData reads back with
     * getSerializableExtra, so the bean must be serializable.
     */
    public void openActivity(Context context, GoodsListBean.DataBean.ListBean dataBean) {
        Intent intent = new Intent(context, GoodDetialActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_good_detail);
        initView();
    }


    @Override
    public void onEventBusReceive(MessageEvent e) {
        super.onEventBusReceive(e);
        switch (e.getCode()) {
            // Either of these codes simply closes the detail page.
            case 10012:
                finish();
                break;
            case 10036:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        common_title = findViewById(R.id.common_title);
        iv_big_img = findViewById(R.id.iv_big_img);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_price = findViewById(R.id.tv_good_price);
        expand_tv_good_info = findViewById(R.id.expand_tv_good_info);
        tv_validity = findViewById(R.id.tv_validity);
        tv_duihuan_info = findViewById(R.id.tv_duihuan_info);
        tv_need_integral = findViewById(R.id.tv_need_integral);
        tv_need_money = findViewById(R.id.tv_need_money);
        tv_buy = findViewById(R.id.tv_buy);
        setStateBraTransparent(common_title);
    }

    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        mDataBean = (GoodsListBean.DataBean.ListBean) getIntent().getSerializableExtra("dataBean");
        // Without the extra, every view keeps its layout defaults and mDataBean stays null.
        if (mDataBean != null) {
            common_title.setTitleText(mDataBean.getName());
            tv_good_name.setText(mDataBean.getName());
            // A non-zero cash price selects the mixed layout: cash 10 with 200 points shows ￥10 +
            // 200积分, a visible amount row and the buy label. A zero cash price shows only the
            // points, hides the amount row and uses the redeem label.
            if (0 != mDataBean.getCrashPrice() && 0 != mDataBean.getCrashPrice()) {
                tv_good_price.setText("￥" + mDataBean.getCrashPrice() + " + " + mDataBean.getScorePrice() + "积分");
                tv_need_money.setVisibility(View.VISIBLE);
                tv_need_money.setText("金额：" + mDataBean.getCrashPrice() + "元");
                tv_buy.setText("立即购买");
            } else {
                tv_good_price.setText(mDataBean.getScorePrice() + "积分");
                tv_need_money.setVisibility(View.GONE);
                tv_buy.setText("立即兑换");
            }
            tv_validity.setText(mDataBean.getEndTime());
            tv_duihuan_info.setText(mDataBean.getRemark());
            tv_need_integral.setText("支付：" + mDataBean.getScorePrice() + "积分");
            expand_tv_good_info.setText(mDataBean.getDescription());
            // The thumbnail field is a path that is appended to BaseConfig.IMG_SERVICE to form the
            // image address.
            ImageLoadUtils.loadImage(getContext(), BaseConfig.IMG_SERVICE + mDataBean.getThumbnail(), iv_big_img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Login is checked at click time rather than when the page opens, so the item can
                // be viewed without logging in.
                if (isLogin()) {
                    new PayChooseIntegralActivity().openActivity(this, mDataBean);
                } else {
                    unLoginOpenLoginActivity();
                }
                break;
            default:
                break;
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
}
