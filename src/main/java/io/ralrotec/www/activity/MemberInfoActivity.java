/*
 * Shows the logged-in user's avatar, name, phone and membership level from BaseActivity getters.
 * It then fetches the card packages and builds one tab per package returned. setMemberLevel picks
 * the badge image for levels 0 to 3 and, for levels 1 to 3, renders the card name and end time
 * with the end time colored gold. getMemberCardList parses the response into mBeanList, and initVP
 * turns each entry into a MemberVipBuyFragment with its item list and a tab titled by its level
 * name. Event 10012 closes the screen.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.ViewPagerFragmentAdapter;
import io.ralrotec.www.bean.MemberCardListBean;
import io.ralrotec.www.fragment.MemberVipBuyFragment;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.TextViewUtils;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CircleImageView;
import io.ralrotec.www.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * --会员权益
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.TitleOnClickListener {
    private CommonTitle commontitle;
    private CircleImageView circle_imageview;
    private TextView tv_name;
    private ImageView iv_vip_state;
    private TextView tv_phone;
    private TextView tv_member_info;
    private ViewPager viewPager;
    private TabLayout tab_layout;
    //---VIP套餐类型
    private List<MemberCardListBean.DataBean> mBeanList;
    private List<Fragment> fragmentList = new ArrayList<>(); //fragment数据集合
    /**
     * Tab titles, in the same order as fragmentList.
     */
    private List<String> listTitle = new ArrayList<>();

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_member_info);
        initView();
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()) {
            case 10012:
                finish();
                break;
        }
    }

    private void initView() {
        commontitle = findViewById(R.id.commontitle);
        circle_imageview = findViewById(R.id.circle_imageview);
        tv_name = findViewById(R.id.tv_name);
        iv_vip_state = findViewById(R.id.iv_vip_state);
        tv_phone = findViewById(R.id.tv_phone);
        tv_member_info = findViewById(R.id.tv_member_info);
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        setStateBraTransparent(commontitle);
    }

    @Override
    public void initData() {
        ImageLoadUtils.loadCircleImageSimple(getContext(), getUserImg(), circle_imageview);
        // The number formatted by Utils.dealNumbers is wrapped in parentheses.
        tv_phone.setText("(" + Utils.dealNumbers(getUserMobile()) + ")");
        // An empty stored name falls back to a fixed placeholder label.
        tv_name.setText(getUserName().equals("") ? "横店" : getUserName());
        setMemberLevel();
        // The pager has no pages until the card list request succeeds.
        getMemberCardList();
    }

    //-----设置用户信息--会员等级
    private void setMemberLevel() {
        // Levels 1, 2 and 3 differ only in the badge image. A level outside 0 to 3 leaves both
        // views as the layout set them.
        if (getMemberLevel() == 1) {
            tv_member_info.setVisibility(View.VISIBLE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_yin);
            String format = getMemberCardName() + "将于" + getMemberCardCardEndTime() + "到期";
            // start skips the card name and the two-character connector text, so it points at the
            // first character of the end time; end adds the end time's length. With a 4-character
            // name and a 10-character date, start is 6 and end is 16, so only the date is colored
            // and the two trailing characters stay plain.
            int start = getMemberCardName().length() + 2;
            int end = start + getMemberCardCardEndTime().length();
            TextViewUtils.colorSpan(format, tv_member_info, start, end, getNewColor(R.color.gold_color));
        } else if (getMemberLevel() == 2) {
            tv_member_info.setVisibility(View.VISIBLE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_jin);
            String format = getMemberCardName() + "将于" + getMemberCardCardEndTime() + "到期";
            int start = getMemberCardName().length() + 2;
            int end = start + getMemberCardCardEndTime().length();
            TextViewUtils.colorSpan(format, tv_member_info, start, end, getNewColor(R.color.gold_color));
        } else if (getMemberLevel() == 3) {
            tv_member_info.setVisibility(View.VISIBLE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_zuan);
            String format = getMemberCardName() + "将于" + getMemberCardCardEndTime() + "到期";
            int start = getMemberCardName().length() + 2;
            int end = start + getMemberCardCardEndTime().length();
            TextViewUtils.colorSpan(format, tv_member_info, start, end, getNewColor(R.color.gold_color));
        } else if (getMemberLevel() == 0) {
            // Level 0 hides the expiry line entirely.
            tv_member_info.setVisibility(View.GONE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_normal);
        }
    }

    @Override
    public void initEventListeners() {
        circle_imageview.setOnClickListener(this);
        commontitle.setOnTitleClickListener(this);
    }

    //--viewPager---
    @SuppressLint("NewApi")
    private void initVP() {
        // Runs from a successful card list response. Each entry becomes a page with index i and
        // its own item list.
        fragmentList.clear();
        for (int i = 0; i < mBeanList.size(); i++) {
            listTitle.add(mBeanList.get(i).getVIPLevelName());
            // A raw List: the item type is not checked here and goes straight to the fragment
            // factory.
            List itemBeanList = mBeanList.get(i).getList();
            fragmentList.add(MemberVipBuyFragment.newInstance("" + i, itemBeanList));
        }
        // Tabs are linked, then the adapter is set, then each title is written. requireNonNull
        // throws if a title index has no matching tab.
        tab_layout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, listTitle));
        for (int i = 0; i < listTitle.size(); i++) {
            Objects.requireNonNull(tab_layout.getTabAt(i)).setText(listTitle.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * --获取会员套餐
     */
    private void getMemberCardList() {
        // No parameters are put into the JSON string passed to the request.
        JSONObject jsonObject = new JSONObject();
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                MemberCardListBean memberCardListBean = GsonUtil.parseJsonToBean(response, MemberCardListBean.class);
                // Only a non-null data list replaces mBeanList and builds the pager; otherwise the
                // screen keeps its empty tab area.
                if (memberCardListBean.getData() != null) {
                    mBeanList = memberCardListBean.getData();
                    initVP();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }
        }).getRequestHttps(getContext(), "/api/membercard/membercardlist?", jsonObject.toString());
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }
}
