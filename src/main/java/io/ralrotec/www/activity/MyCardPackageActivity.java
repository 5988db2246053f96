/*
 * Shows the card wallet as three tabs, built as soon as the layout is set. Each fixed title gets
 * one MyCardListFragment, which receives its index as a string. All setup happens from onCreate:
 * initData and initEventListeners are empty, and initView attaches the title listener whose back
 * button closes the screen.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.ViewPagerFragmentAdapter;
import io.ralrotec.www.fragment.MyCardListFragment;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * --我的卡包-ViewPager
 */
public class MyCardPackageActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {
    private ViewPager viewPager;
    private TabLayout tab_layout;

    private List<Fragment> fragmentList = new ArrayList<>(); //fragment数据集合
    private List<String> listTitle = new ArrayList<>();
    /**
     * The order sets both the tab order and the index each fragment receives, 0 to 2.
     */
    private String[] menuTitle = {"未使用", "已使用", "已过期"};

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_card_package);
        initView();
        // initView must run first so tab_layout and viewPager are bound before initVP uses them.
        initVP();
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        event.getCode();
    }

    private void initView() {
        CommonTitle commontitle = findViewById(R.id.commontitle);
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        setStateBraTransparent(commontitle);
        commontitle.setOnTitleClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEventListeners() {

    }

    //--viewPager---
    @SuppressLint("NewApi")
    private void initVP() {
        fragmentList.clear();
        for (int i = 0; i < menuTitle.length; i++) {
            listTitle.add(menuTitle[i]);
            fragmentList.add(MyCardListFragment.newInstance("" + i));
        }
        tab_layout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, listTitle));
        // Titles are written after setAdapter. requireNonNull fails fast if the pager produced
        // fewer than three tabs.
        Objects.requireNonNull(tab_layout.getTabAt(0)).setText(menuTitle[0]);
        Objects.requireNonNull(tab_layout.getTabAt(1)).setText(menuTitle[1]);
        Objects.requireNonNull(tab_layout.getTabAt(2)).setText(menuTitle[2]);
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
