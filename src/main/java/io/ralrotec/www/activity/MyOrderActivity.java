/*
 * Shows the user's orders in three tabs (all, awaiting payment, awaiting receipt), each backed by
 * a MyOrderListFragment. It reuses the activity_my_card_package layout for its title bar, tabs and
 * pager. onCreate wires the title bar first and then builds the pager, because initVP needs the
 * tab_layout and viewPager that initView looks up.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.ViewPagerFragmentAdapter;
import io.ralrotec.www.fragment.MyOrderListFragment;
import io.ralrotec.www.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyOrderActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {

    private ViewPager viewPager;
    private TabLayout tab_layout;

    //标题
    private List<String> listTitle = new ArrayList<>();

    //fragment
    private List<Fragment> fragmentList = new ArrayList<>();
    //一级菜单
    private String[] menuTitle = new String[]{
            "全部订单",
            "待付款",
            "待收货"
    };

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_card_package);
        initView();
        initVP();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEventListeners() {

    }

    private void initView() {
        CommonTitle mCommontitle = findViewById(R.id.commontitle);
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        setStateBraTransparent(mCommontitle);
        mCommontitle.setTitleText("我的订单");
        mCommontitle.setOnTitleClickListener(this);
    }

    /**
     * NewApi is suppressed because Objects.requireNonNull below needs API 19 and is called without
     * a version check.
     */
    @SuppressLint("NewApi")
    private void initVP() {
        fragmentList.clear();
        // Each fragment gets its position as a string ("0", "1", "2"), which matches its tab and
        // its entry in menuTitle.
        for (int i = 0; i < menuTitle.length; i++) {
            listTitle.add(menuTitle[i]);
            fragmentList.add(MyOrderListFragment.newInstance("" + i));
        }
        //设置TabLayout与Fragment联动
        tab_layout.setupWithViewPager(viewPager);
        ViewPagerFragmentAdapter homeFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        //给ViewPager设置适配器
        viewPager.setAdapter(homeFragmentAdapter);
        // Labels are set again after the adapter is attached. requireNonNull throws if fewer than
        // three tabs were created.
        Objects.requireNonNull(tab_layout.getTabAt(0)).setText(menuTitle[0]);
        Objects.requireNonNull(tab_layout.getTabAt(1)).setText(menuTitle[1]);
        Objects.requireNonNull(tab_layout.getTabAt(2)).setText(menuTitle[2]);
    }

    @Override
    public void onLeftClick() {
        // Left title button closes the screen.
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }
}
