/*
 * Builds the home screen's tab strip and pager from a category list the server returns, plus three
 * fixed entries, and keeps the top-bar buttons in step with the chosen tab. initData checks the
 * network and calls requestTypeData, whose cached or network result reaches initVP. initVP builds
 * one page and one title per entry, fills the adapter, and then gives each tab a custom view and
 * registers this class as the tab listener. onTabSelected stores the selected entry's name and
 * value in mRecommendName and mRecommendType, which onClick passes to the search, filter and
 * history screens. An event with code 10020 moves the pager to the entry whose F_ItemValue equals
 * the event data.
 */
package io.ralrotec.www.fragment;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.CommonHistoryListActivity;
import io.ralrotec.www.activity.FilmFilterAllListActivity;
import io.ralrotec.www.activity.MyVideoLocalActivity;
import io.ralrotec.www.activity.SearchDefaltActivity;
import io.ralrotec.www.activity.SearchDefaltVideoActivity;
import io.ralrotec.www.activity.SearchDefaltZhongChouActivity;
import io.ralrotec.www.base.BaseFragment;
import io.ralrotec.www.base.ViewPagerFragmentAdapter;
import io.ralrotec.www.bean.HomeTypeBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {


    private TabLayout tab_layout;
    private ViewPager viewPager;
    private LinearLayout ll_header;
    private LinearLayout ll_search;
    private RelativeLayout rl_click_search;
    private ImageView iv_clock;
    private ImageView iv_upload;
    private TextView tv_filter;
    private TextView tv_search_text;
    /**
     * Name and value of the entry under the selected tab. onTabSelected sets them and onClick
     * reads them when it opens other screens.
     */
    private String mRecommendType;
    private String mRecommendName;
    /**
     * Rebuilt together with fragmentList by initVP, so index i of listTitle, fragmentList and
     * mDataBeanList always describes the same tab.
     */
    List<String> listTitle = new ArrayList<>();
    private ViewPagerFragmentAdapter mAdapter;
    /**
     * Read in initData before the request starts, because onBefore shows the progress dialog only
     * when this is true.
     */
    private boolean mIsFirstStartApp;
    private ProgressLinearLayout progress_ll;
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Null until the first non-empty response. After that it holds the server entries plus the
     * three fixed ones added by initVP, in tab order.
     */
    private List<HomeTypeBean.DataBean> mDataBeanList;
    @Override
    public int inflaterRootView() {
        return R.layout.fragment_home;
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()){
            case 10020:
                String data = (String) event.getData();
                // Events that arrive before the category list has loaded are ignored.
                if (mDataBeanList!=null){
                    // The loop doesn't stop at a match, so if two entries share a value the pager
                    // ends on the later one.
                    for (int i = 0; i < mDataBeanList.size(); i++) {
                        if (data.equals(mDataBeanList.get(i).F_ItemValue)){
                            viewPager.setCurrentItem(i);
                        }
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onCreateView() {
        ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        rl_click_search = (RelativeLayout) view.findViewById(R.id.rl_click_search);
        iv_clock = (ImageView) view.findViewById(R.id.iv_clock);
        iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
        tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        tv_search_text = (TextView) view.findViewById(R.id.tv_search_text);

        progress_ll = (ProgressLinearLayout) view.findViewById(R.id.progress_ll);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The adapter is attached empty here; its pages arrive later through initVP.
        mAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void initEventListeners() {
        iv_clock.setOnClickListener(this);
        rl_click_search.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        iv_upload.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // A missing key reads as false, so the progress dialog shows only if the flag was stored
        // as true. A successful network response stores false.
        mIsFirstStartApp = (boolean) SPUtils.get(getActivity(), "isfirstStartApp", false);
        // Without a network no request is sent, and the error view replaces the content.
        if (!NetWatchdogUtils.hasNet(getContext())) {
            showCustomToast(getNetErrStrirng());
            showError(progress_ll, getNetErrStrirng());
        } else {
            requestTypeData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search screen depends on the current tab name: one screen for "自媒体", one for
            // "包场众筹", and a default one for every other tab. All of them get the current name and
            // value.
            case R.id.rl_click_search:
                if ("自媒体".equals(mRecommendName)) {
                    SearchDefaltVideoActivity searchDefaltVideoActivity = new SearchDefaltVideoActivity();
                    searchDefaltVideoActivity.openActivity(getActivity(), mRecommendType, mRecommendName);
                } else if ("包场众筹".equals(mRecommendName)) {
                    SearchDefaltZhongChouActivity searchDefaltZhongChouActivity = new SearchDefaltZhongChouActivity();
                    searchDefaltZhongChouActivity.openActivity(getActivity(), mRecommendType, mRecommendName);
                } else {
                    SearchDefaltActivity searchDefaltActivity = new SearchDefaltActivity();
                    searchDefaltActivity.openActivity(getActivity(), mRecommendType, mRecommendName);
                }
                break;
            case R.id.tv_filter:
                FilmFilterAllListActivity filmFilterAllListActivity = new FilmFilterAllListActivity();
                filmFilterAllListActivity.startActivity(getActivity(),mRecommendType,mRecommendName);
                LogUtils.i("未选中vip mRecommendName==" + mRecommendName);
                break;
            case R.id.iv_clock:
                CommonHistoryListActivity commonHistoryListActivity = new CommonHistoryListActivity();
                // History opens with the current value but with a fixed title string instead of
                // the tab name.
                commonHistoryListActivity.startActivity(getActivity(), mRecommendType, "观看记录");
                break;
            case R.id.iv_upload:
                // 未登录时跳转到登录界面
                if(isLogin()){
                    startActivity(MyVideoLocalActivity.class);
                }else {
                    // 打开的登录界面
                    unLoginOpenLoginActivity();
                }
                break;
            default:
                break;
        }
    }


    private void initVP() {
        // Example: if the server returns entries A and B, the list becomes [推荐, A, B, 自媒体, 包场众筹],
        // with size 5.
        HomeTypeBean.DataBean dataBean = new HomeTypeBean.DataBean("推荐", "");
        HomeTypeBean.DataBean dataBean1 = new HomeTypeBean.DataBean("自媒体", "");
        HomeTypeBean.DataBean dataBean2 = new HomeTypeBean.DataBean("包场众筹", "");
        mDataBeanList.add(0, dataBean);
        mDataBeanList.add(dataBean1);
        mDataBeanList.add(dataBean2);

        // Matches tab 0, which starts selected. The listener is registered only later in
        // setCustomTabTitle, so onTabSelected never runs for this first tab. mRecommendType is not
        // set here and keeps its earlier value, which is null on the first load.
        mRecommendName = "推荐";
        tv_search_text.setText("搜索");
        tv_filter.setVisibility(View.VISIBLE);
        // Clearing first stops a repeated load from stacking duplicate pages and titles.
        fragmentList.clear();
        listTitle.clear();
        for (int i = 0; i < mDataBeanList.size(); i++) {
            listTitle.add(mDataBeanList.get(i).F_ItemName);

            // Pages are chosen by their distance from the end, so the last two are always the two
            // appended entries. In the example, index 3 gets the video page, index 4 gets the web
            // page, and indexes 0 to 2 get channel pages.
            if (i == mDataBeanList.size() - 2) {
                fragmentList.add(HomeChannelMyVideoFragmentCopy.newInstance(mDataBeanList.get(i).F_ItemValue));
            } else if (i == mDataBeanList.size() - 1) {
                fragmentList.add(WebViewFragment.newInstance("http://ys.cinema-app.example/zhongchou/#/home?", false));
            } else {
                fragmentList.add(HomeChannelFragment.newInstance(mDataBeanList.get(i).F_ItemValue, mDataBeanList.get(i).F_ItemName));
            }
        }

        // setupWithViewPager observes the adapter, so notifyDataSetChanged rebuilds the tabs from
        // it. setCustomTabTitle then fetches tabs by index and needs them to exist, which is why
        // it runs last.
        tab_layout.setupWithViewPager(viewPager);
        mAdapter.setListData(fragmentList);
        mAdapter.setListTitle(listTitle);
        mAdapter.notifyDataSetChanged();

        setCustomTabTitle(listTitle);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The switch runs only for tabs that have the custom view. Tab text comes from listTitle.
        // Any other tab name leaves the buttons as they were and stores its own name and type.
        holder = new ViewHolder(tab.getCustomView());
        if (holder.mTabItemTime != null) {
            // Selected style is white 18sp text; onTabUnselected restores grey 14sp text.
            holder.mTabItemTime.setTextColor(Color.parseColor("#ffffff"));
            holder.mTabItemTime.setTextSize(18);
            switch (tab.getText().toString()) {
                case "推荐":
                    showFilterHistory();
                    iv_upload.setVisibility(View.GONE);
                    // Looking up by tab position works because initVP built the tab titles from
                    // mDataBeanList in the same order.
                    mRecommendName = mDataBeanList.get(tab.getPosition()).F_ItemName;
                    mRecommendType = mDataBeanList.get(tab.getPosition()).F_ItemValue;
                    break;
                case "电影":
                    showFilterHistory();
                    iv_upload.setVisibility(View.GONE);
                    mRecommendName = mDataBeanList.get(tab.getPosition()).F_ItemName;
                    mRecommendType = mDataBeanList.get(tab.getPosition()).F_ItemValue;
                    break;
                case "电视剧":
                    showFilterHistory();
                    iv_upload.setVisibility(View.GONE);
                    mRecommendName = mDataBeanList.get(tab.getPosition()).F_ItemName;
                    mRecommendType = mDataBeanList.get(tab.getPosition()).F_ItemValue;
                    break;
                case "自媒体":
                    hiddenFilterHistory();
                    // Only this tab shows the upload button; the other named cases hide it.
                    iv_upload.setVisibility(View.VISIBLE);
                    mRecommendName = mDataBeanList.get(tab.getPosition()).F_ItemName;
                    mRecommendType = mDataBeanList.get(tab.getPosition()).F_ItemValue;
                    break;
                case "包场众筹":
                    hiddenFilterHistory();
                    iv_upload.setVisibility(View.GONE);
                    // Broadcasts code 10035 on the event bus every time this tab is selected.
                    EventBusUtils.post(new MessageEvent<>(10035));
                    mRecommendName = mDataBeanList.get(tab.getPosition()).F_ItemName;
                    mRecommendType = mDataBeanList.get(tab.getPosition()).F_ItemValue;
                    break;
                default:
                    mRecommendName = mDataBeanList.get(tab.getPosition()).F_ItemName;
                    mRecommendType = mDataBeanList.get(tab.getPosition()).F_ItemValue;
                    break;
            }
        }
    }


    private void showFilterHistory() {
        // Shows the filter text and the history icon together; hiddenFilterHistory hides both.
        tv_filter.setVisibility(View.VISIBLE);
        iv_clock.setVisibility(View.VISIBLE);
    }

    private void hiddenFilterHistory() {
        tv_filter.setVisibility(View.GONE);
        iv_clock.setVisibility(View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        holder = new ViewHolder(tab.getCustomView());
        if (holder.mTabItemTime != null) {

            // Unselected tabs return to grey 14sp text, the opposite of the style set in
            // onTabSelected.
            holder.mTabItemTime.setTextColor(Color.parseColor("#999999"));
            holder.mTabItemTime.setTextSize(14);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Shared scratch holder that each tab callback and setCustomTabTitle overwrite, so it is only
     * meaningful within a single call.
     */
    private ViewHolder holder;

    /**
     * Finds the text view inside a tab's custom view. mTabItemTime stays null when a tab has no
     * custom view, and every caller checks for that.
     */
    class ViewHolder {
        TextView mTabItemTime;

        ViewHolder(View rootView) {
            if (rootView != null) {
                mTabItemTime = (TextView) rootView.findViewById(R.id.tab_item_time);
            }

        }
    }


    /**
     * 设置自定义的Tab 手动设置Tab标签
     *
     * @param listTitle
     */
    private void setCustomTabTitle(List<String> listTitle) {
        // Gives each tab the custom layout with its title. Tab 0 is drawn in the selected style
        // because it starts selected.
        holder = null;
        for (int i = 0; i < listTitle.size(); i++) {
            // Relies on the tab count being at least listTitle's size, which initVP ensures by
            // notifying the adapter first.
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            tabAt.setCustomView(R.layout.view_custom_tab_view);
            holder = new ViewHolder(tabAt.getCustomView());
            if (holder.mTabItemTime != null) {
                holder.mTabItemTime.setText(String.valueOf(listTitle.get(i)));
                if (i == 0) {
                    holder.mTabItemTime.setTextColor(Color.parseColor("#ffffff"));
                    holder.mTabItemTime.setTextSize(18);
                }
            }
        }
        // Registered after the styling above, so the setup fires no selection callbacks. Later
        // selections restyle tabs through onTabSelected and onTabUnselected.
        tab_layout.addOnTabSelectedListener(this);
    }

    private void requestTypeData() {

        // The request body is {"data":"PackageType"}.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("data", "PackageType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cached results and network results go through the same parse steps, and both reach
        // initVP with a non-empty list.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonCacheCallback() {
            // Set when the response is empty or the request fails, so that onAfter leaves the
            // error view showing instead of switching back to content.
            private boolean mFailed;

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                progress_ll.showContent();
                // Only a network success clears the first-start flag, not a cached result.
                SPUtils.put(getContext(), "isfirstStartApp", false);

                HomeTypeBean homeTypeBean = GsonUtil.parseJsonToBean(response, HomeTypeBean.class);
                // If parsing returns null, nothing is built, and onAfter still shows the content
                // view because mFailed stays false.
                if (homeTypeBean != null) {
                    if (homeTypeBean.data == null || homeTypeBean.data.size() == 0) {
                        mFailed = true;
                        showError(progress_ll, getRequestErrStrirng());
                    } else {
                        mDataBeanList = homeTypeBean.data;
                        initVP();
                    }
                }
            }

            @Override
            public void onCacheSuccess(String response) {
                LogUtils.i("保存成功=====" + response);
                progress_ll.showContent();
                HomeTypeBean homeTypeBean = GsonUtil.parseJsonToBean(response, HomeTypeBean.class);
                if (homeTypeBean != null) {
                    if (homeTypeBean.data == null || homeTypeBean.data.size() == 0) {
                        showError(progress_ll, getRequestErrStrirng());
                    } else {
                        mDataBeanList = homeTypeBean.data;
                        initVP();
                    }
                }
            }

            @Override
            public void onError() {
                mFailed = true;
                showError(progress_ll, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {
                if (mIsFirstStartApp) {
                    showProgress();
                }
            }

            @Override
            public void onAfter() {
                // Called even when onBefore showed no dialog.
                dismissProgress();
                if (!mFailed) {
                    progress_ll.showContent();
                }
            }
        }).getRequestHttpsCache(getContext(), "/api/dataitem/details?", jsonObject.toString());


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("onResume");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
    }
}
