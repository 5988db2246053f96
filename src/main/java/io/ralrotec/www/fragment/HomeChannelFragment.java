/*
 * Shows a vertical list of recommended items for one category, chosen by the typeId passed in
 * through the fragment arguments. All loading goes through the pull-to-refresh layout.
 * initLazyLoadData and certain event-bus codes call autoRefresh, and the refresh listener then
 * runs requestHomeData. requestHomeData posts a JSON body and fills the shared adapter from either
 * the cached or the network response. The adapter starts with a null list and gets its data later
 * through setRvData.
 */
package io.ralrotec.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.HomeFragmentAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.HomeFragmentBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.MyRecycleView;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类子页
 */

public class HomeChannelFragment extends LazyLoadFragment implements View.OnClickListener {


    /**
     * Pull-to-refresh container; its refresh listener is the only path that starts a data request.
     */
    private SmartRefreshLayout smart_refresh;
    private MyRecycleView rv_new;
    /**
     * Category id sent to the server as PackageType; typeName is handed to the adapter.
     */
    private String typeId;
    private ProgressLinearLayout progress;
    /**
     * Stays null until the first non-empty response; after that it is replaced wholesale, not
     * appended to.
     */
    private List<HomeFragmentBean.DataBean> mDataBeanList;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private String typeName;


    /**
     * 获得实例
     */
    public static HomeChannelFragment newInstance(String typeId, String typeName) {
        // Arguments go through a Bundle, so typeId and typeName can be read back from it by
        // setArguments.
        Bundle bundle = new Bundle();
        HomeChannelFragment homeFragment = new HomeChannelFragment();
        bundle.putString("typeId", typeId);
        bundle.putString("typeName", typeName);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Fields are filled as soon as arguments are set, so they are ready before any view or request
     * exists; a null bundle would fail here, and newInstance always passes one.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        typeId = args.getString("typeId");
        typeName = args.getString("typeName");
    }

    @Override
    public void onCreateView() {
        progress = view.findViewById(R.id.progress);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rv_new = view.findViewById(R.id.rv_new);
        initRVNew();

    }


    /**
     * 事件总线接收事件处理
     */
    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()) {
            // 这些事件到来时重新加载数据
            case 10015:
            // Any of these codes reloads by triggering the refresh layout, which runs
            // requestHomeData through the listener.
            case 10016:
            case 10025:
            case 10026:
                smart_refresh.autoRefresh();
                break;

        }

    }

    private void initRVNew() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直
        rv_new.setLayoutManager(linearLayoutManager);
        // Turning off nested scrolling keeps the list from passing nested scroll events on to an
        // enclosing scrolling parent.
        rv_new.setNestedScrollingEnabled(false);
        // mDataBeanList is still null at this point; real items arrive later through setRvData.
        mHomeFragmentAdapter = new HomeFragmentAdapter(getActivity(), mDataBeanList, typeName);
        rv_new.setAdapter(mHomeFragmentAdapter);
    }


    @Override
    public void initEventListeners() {

        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestHomeData();
            }
        });
    }

    @Override
    protected void initLazyLoadData() {
        // The first data load is started by showing the refresh animation, which fires onRefresh
        // and then requestHomeData.
        smart_refresh.autoRefresh();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    //首页数据请求
    private void requestHomeData() {
        // The body has the shape {"data":{"PackageType":typeId,"Platform":"0","MemberId":user}}; a
        // JSONException only prints a trace, and the request is still sent with whatever was
        // added.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("PackageType", typeId);
            data.put("Platform", "0");
            data.put("MemberId", getUserId());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonCacheCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Ends the refresh animation that autoRefresh or a pull started.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                HomeFragmentBean bean = GsonUtil.parseJsonToBean(s, HomeFragmentBean.class);
                // A null or empty data list leaves the items already on screen unchanged, and no
                // empty state is shown.
                if (bean.getData() != null && bean.getData().size() != 0) {
                    mDataBeanList = bean.getData();
                    mHomeFragmentAdapter.setRvData(mDataBeanList);
                    mHomeFragmentAdapter.notifyDataSetChanged();
                    LogUtils.i("重新请求数据设置显示");
                }

            }

            @Override
            public void onCacheSuccess(String s) {
                // A cached response is handled the same way as a network one, except it does not
                // switch the progress layout to content.
                HomeFragmentBean bean = GsonUtil.parseJsonToBean(s, HomeFragmentBean.class);
                if (bean.getData() != null && bean.getData().size() != 0) {
                    mDataBeanList = bean.getData();
                    mHomeFragmentAdapter.setRvData(mDataBeanList);
                    mHomeFragmentAdapter.notifyDataSetChanged();
                    LogUtils.i("从缓存拿数据设置显示");

                }
            }

            @Override
            public void onError() {
                smart_refresh.finishRefresh();
                // Switches the progress layout to its error view with the shared request-error
                // text.
                showError(progress, getRequestErrStrirng());
            }
        }).getRequestHttpsCache(getContext(), "/api/movie/classify/GetRecommendData?", jsonObject.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_home_channel;
    }


}
