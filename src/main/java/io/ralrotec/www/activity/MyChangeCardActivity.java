/*
 * Shows two tabs of exchange codes, unused and expired, each backed by a MyChangeCardFragment
 * created with its tab index as a string ("0" or "1"). onCreate inflates the layout, wires the
 * title bar and then builds the pager, so the tabs exist before any count arrives. Counts come in
 * later as event bus messages with code 10017 carrying a TextBean. Each message rewrites one tab
 * label with the number appended.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.ViewPagerFragmentAdapter;
import io.ralrotec.www.bean.TextBean;
import io.ralrotec.www.fragment.MyChangeCardFragment;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyChangeCardActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {

    private ViewPager viewPager;
    private TabLayout tab_layout;

    //标题
    private List<String> listTitle = new ArrayList<>();

    //fragment
    private List<Fragment> fragmentList = new ArrayList<>();
    //一级菜单
    private String[] menuTitle = new String[]{
            "未使用",
            "已过期"
    };


    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_card_package);
        initView();
        initVP();
    }


    /**
     * 收到数量后更新对应标签的标题
     * @param event messageEvent
     */
    @SuppressLint("NewApi")
    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        // Only code 10017 is handled here; every other code goes just to the base class. Type "0"
        // updates tab 0, and any other type, null included, updates tab 1. For example, type "1"
        // with num 4 gives "已过期(4)".
        if (event.getCode() == 10017) {
            TextBean data = (TextBean) event.getData();
            if ("0".equals(data.getType())) {
                //未使用
                Objects.requireNonNull(tab_layout.getTabAt(0)).setText("未使用(" + data.getNum() + ")");
            } else {
                //已过期
                Objects.requireNonNull(tab_layout.getTabAt(1)).setText("已过期(" + data.getNum() + ")");
            }
        }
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
        mCommontitle.setTitleText("我的观影兑换码");
        mCommontitle.setOnTitleClickListener(this);
    }

    /**
     * Fragment i is created with the string "i", so each fragment's index matches its tab position
     * and its title in listTitle.
     */
    private void initVP() {
        fragmentList.clear();
        for (int i = 0; i < menuTitle.length; i++) {
            listTitle.add(menuTitle[i]);
            fragmentList.add(MyChangeCardFragment.newInstance("" + i));
        }
        //设置TabLayout与Fragment联动
        tab_layout.setupWithViewPager(viewPager);
        ViewPagerFragmentAdapter homeFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        //给ViewPager设置适配器
        viewPager.setAdapter(homeFragmentAdapter);
        // java.util.Objects exists only from API 19, hence the version guard around each
        // requireNonNull call. requireNonNull throws if the tab at that index does not exist.
        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(tab_layout.getTabAt(0)).setText(menuTitle[0]);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(tab_layout.getTabAt(1)).setText(menuTitle[1]);
        }
    }


    @Override
    public void onLeftClick() {
        // The title bar's left button closes this screen.
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }
}
