/*
 * Hosts three tabbed TestVpManageFragment pages in a ViewPager and drives a shared manage/done
 * edit mode over EventBus. The title's right-hand text also holds the mode state: stateChange
 * flips it between the two labels, shows or hides the bottom button bar and posts 10049 with the
 * new text. Each page switch posts 10050 with the page index and the current label, and the delete
 * button posts 10051. The incoming event 10052 flips the label and bar without posting anything,
 * and 10053 shows a toast.
 */
package io.ralrotec.www.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.base.ViewPagerFragmentAdapter;
import io.ralrotec.www.bean.TestBean;
import io.ralrotec.www.fragment.TestVpManageFragment;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * --VP+fragment
 */
public class ManageVPActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitle common_title;
    private List<Fragment> fragmentList = new ArrayList<>(); //fragment数据集合
    private List<String> listTitle = new ArrayList<>();//---标题集合
    /**
     * One tab and one fragment are built per entry; the three getTabAt calls in initView expect
     * exactly three entries.
     */
    private String[] menuTitle = {"全部订单", "待付款", "待收货"};
    private ViewPager vp;
    private LinearLayout ll_bottom_btn;
    private TextView tv_cancle;
    private TextView tv_del;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_manage_vp);
        initView();
    }

    /**
     * Code 10052 toggles the same way stateChange does but posts nothing, so receiving it never
     * sends out a 10049.
     */
    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()) {
            case 10052:
                if ("管理".equals(common_title.getRightText())) {
                    common_title.setRightText("完成");
                    ll_bottom_btn.setVisibility(View.VISIBLE);
                } else {
                    common_title.setRightText("管理");
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                break;
            case 10053:
                showCustomToast("请至少选中一个条目");
                break;
        }
    }

    private void initView() {
        common_title = findViewById(R.id.common_title);
        TabLayout tab_layout = findViewById(R.id.tab_layout);
        vp = findViewById(R.id.vp);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_del = findViewById(R.id.tv_del);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏字体黑色
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));

        fragmentList.clear();
        for (int i = 0; i < menuTitle.length; i++) {
            listTitle.add(menuTitle[i]);
            // Each fragment gets its zero-based index as a string, "0" to "2".
            fragmentList.add(TestVpManageFragment.newInstance("" + i));
        }
        // Tabs are linked before the adapter is set. The setText calls that follow write the
        // titles onto the three tabs that this setup creates.
        tab_layout.setupWithViewPager(vp);
        vp.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, listTitle));
        tab_layout.getTabAt(0).setText(menuTitle[0]);
        tab_layout.getTabAt(1).setText(menuTitle[1]);
        tab_layout.getTabAt(2).setText(menuTitle[2]);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(new CommonTitle.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightTvClick() {
                stateChange();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Builds a TestBean from the new index and the right-hand title text, which is the
            // current mode label, and posts it as 10050.
            @Override
            public void onPageSelected(int position) {
                TestBean testBean = new TestBean();
                testBean.setPosition(position + "");
                testBean.setManageState(common_title.getRightText());
                EventBusUtils.post(new MessageEvent<>(10050, testBean));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_del.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    //---状态切换------管理 完成
    private void stateChange() {
        // Any text that is not exactly the manage label counts as done mode and is switched back
        // to manage.
        if ("管理".equals(common_title.getRightText())) {
            common_title.setRightText("完成");
            ll_bottom_btn.setVisibility(View.VISIBLE);
        } else {
            common_title.setRightText("管理");
            ll_bottom_btn.setVisibility(View.GONE);
        }
        // The label is read after the flip, so 10049 carries the new mode text.
        EventBusUtils.post(new MessageEvent<>(10049, common_title.getRightText()));
    }

    //---删除
    private void stateChangeDel() {
        // Posts 10051 with the current mode label; no list is changed here.
        EventBusUtils.post(new MessageEvent<>(10051, common_title.getRightText()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                // Cancel reuses stateChange, so it flips the mode and the bar together with the
                // 10049 post.
                stateChange();
                break;
            case R.id.tv_del:
                stateChangeDel();
                break;
        }
    }
}
