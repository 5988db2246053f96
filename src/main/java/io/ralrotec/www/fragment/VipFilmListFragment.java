/*
 * Shows a list of VIP films in a RecyclerView inside a pull-to-refresh layout, with an optional
 * title bar. newInstance puts typeId and showTitle into the arguments, and setArguments copies
 * them into fields before onCreateView reads mShowTitle. The first lazy load calls autoRefresh,
 * which fires the refresh listener. That listener resets page to 1 and calls requestData, whose
 * cache and network callbacks replace the adapter's list. The load-more path appends pages through
 * loadMoreData, but onCreateView switches load more off, so only pull-to-refresh starts requests.
 */
package io.ralrotec.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.VipFilmListAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.VipFilmListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * VIP会员列表Fragment
 */
public class VipFilmListFragment extends LazyLoadFragment implements View.OnClickListener {

    private ProgressLinearLayout progress;
    /**
     * 1-based page number sent as "Page"; refresh sets it back to 1, and load more raises it
     * before building the request.
     */
    private int page = 1;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView rv_new;
    private VipFilmListAdapter mVipFilmListAdapter;
    private List<VipFilmListBean.DataBean> mDataBeanList;
    private String typeId;
    private boolean mShowTitle;

    @Override
    public int inflaterRootView() {
        return R.layout.activity_base_title_rv_vip;
    }

    /**
     * The bundle keys "typeId" and "showTitle" must match the ones setArguments reads.
     */
    public static VipFilmListFragment newInstance(String typeId, boolean showTitle) {
        Bundle bundle = new Bundle();
        VipFilmListFragment fragment = new VipFilmListFragment();
        bundle.putString("typeId", typeId);
        bundle.putBoolean("showTitle", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        // The bundle is read at once, so the fields are filled as soon as newInstance runs. A null
        // bundle throws here, so every caller must pass one.
        super.setArguments(bundle);
        typeId = bundle.getString("typeId");
        mShowTitle = bundle.getBoolean("showTitle");
    }

    @Override
    public void onCreateView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.common_title);
        // With the title on, it shows the "VIP" text in gold with a split line and no left button.
        // With it off, GONE makes the bar take no space.
        if (mShowTitle){
            title.setTitleText("VIP");
            title.setTitleTextColor(R.color.gold_color);
            title.setLeftBtnVisible(false);
            title.setSplitLine_visible(true);
            title.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.GONE);
        }
        progress = (ProgressLinearLayout)view.findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout)view.findViewById(R.id.smart_refresh);
        // With load more off, the footer never fires onLoadmore, so each request comes from a
        // refresh.
        smart_refresh.setEnableLoadmore(false);
        rv_new = (RecyclerView) view.findViewById(R.id.rv);
        initRVNew();
    }


    /**
     * The adapter is created once and kept in a field; later responses only replace or append its
     * data through setData and addData.
     */
    private void initRVNew() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_new.setLayoutManager(manager);
        mVipFilmListAdapter = new VipFilmListAdapter(getActivity());
        rv_new.setAdapter(mVipFilmListAdapter);
    }


    @Override
    public void initEventListeners() {

        // onRefresh resets page before requestData, so a refresh always asks for the first page.
        // onLoadmore increments first, so after one refresh the first load more sends Page 2.
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                loadMoreData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestData();
            }
        });
    }

    @Override
    protected void initLazyLoadData() {
        // autoRefresh shows the refresh header and fires onRefresh, so requestData runs the first
        // time the fragment becomes visible.
        smart_refresh.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    /**
     * Builds {"data":{...},"loginmark":...,"token":...} asking for 12 rows of the current page,
     * then appends the rows it gets. A null or empty list leaves the adapter as it is.
     */
    private void loadMoreData() {
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONArray videoTypeList = new JSONArray();

        try {
            dataJson.put("MemberId",getUserId());
            dataJson.put("CostType","");
            dataJson.put("PackageType","");
            dataJson.put("Rows","12");
            dataJson.put("Page",page);
            dataJson.put("SortType","");
            dataJson.put("VideoTypeList",videoTypeList);

            requestJson.put("data",dataJson);
            requestJson.put("loginmark", getUserLoginMark());
            requestJson.put("token",getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonCacheCallback() {
            @Override
            public void onBefore() {
            }
            @Override
            public void onCacheSuccess(String response) {
            }
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                // The same parsed bean drives both the empty check and the appended list.
                VipFilmListBean bean = GsonUtil.parseJsonToBean(s,VipFilmListBean.class);
                if (bean.getData() == null || bean.getData().size() == 0){
                }else {
                    List<VipFilmListBean.DataBean> data = bean.getData();
                    if (data.size() == 0 ){
                        showCustomToast(getNoMoreStrirng());
                    }else {
                        // addData appends to the rows already shown, and notifyDataSetChanged then
                        // redraws the whole list.
                        mVipFilmListAdapter.addData(data);
                        mVipFilmListAdapter.notifyDataSetChanged();
                    }
                    LogUtils.i("重新请求数据设置显示");
                }
            }

            @Override
            public void onError() {
                // The footer animation is stopped both here and in onAfter, so it ends whether the
                // request fails or completes.
                smart_refresh.finishLoadmore();
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                smart_refresh.finishLoadmore();
            }
        }).getRequestHttpsCache(getContext(), "/api/activity/GetVideoData?", requestJson.toString());
    }

    /**
     * Sends the same data object as loadMoreData, but with Rows "1000" and without loginmark or
     * token. Both the cached response and the network response replace the list, so a cached page
     * can show first and the network result then overwrites it.
     */
    private void requestData() {
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONArray videoTypeList = new JSONArray();

        try {
            dataJson.put("MemberId",getUserId());
            dataJson.put("CostType","");
            dataJson.put("PackageType","");
            dataJson.put("Rows","1000");
            dataJson.put("Page",page);
            dataJson.put("SortType","");
            dataJson.put("VideoTypeList",videoTypeList);

            requestJson.put("data",dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonCacheCallback() {
            @Override
            public void onBefore() {
            }
            @Override
            public void onCacheSuccess(String response) {
                progress.showContent();
                VipFilmListBean bean = GsonUtil.parseJsonToBean(response,VipFilmListBean.class);
                if (bean.getData() == null || bean.getData().size() == 0){
                    // An empty or missing list switches the progress layout to its empty state
                    // instead of leaving the old rows.
                    showEmpty(progress, getEmptyStrirng());
                }else {
                    List<VipFilmListBean.DataBean> data = bean.getData();
                    // setData replaces the whole list, unlike the addData call in loadMoreData.
                    mVipFilmListAdapter.setData(data);
                    mVipFilmListAdapter.notifyDataSetChanged();
                    LogUtils.i("从缓存拿数据设置显示");
                }
            }
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                VipFilmListBean bean = GsonUtil.parseJsonToBean(s,VipFilmListBean.class);
                if (bean.getData() == null || bean.getData().size() == 0){
                    showEmpty(progress, getEmptyStrirng());
                }else {
                    List<VipFilmListBean.DataBean> data = bean.getData();
                    mVipFilmListAdapter.setData(data);
                    mVipFilmListAdapter.notifyDataSetChanged();
                    LogUtils.i("重新请求数据设置显示");
                }
            }

            @Override
            public void onError() {
                // finishRefresh runs on error and again in onAfter, so the refresh header never
                // stays spinning.
                smart_refresh.finishRefresh();
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                smart_refresh.finishRefresh();
            }
        }).getRequestHttpsCache(getContext(), "/api/activity/GetVideoData?", requestJson.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
