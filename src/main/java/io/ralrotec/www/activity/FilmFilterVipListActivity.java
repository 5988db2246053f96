/*
 * Shows a filterable, paged grid of videos for the package type passed in the intent. initData
 * fetches the filter groups, puts the sort groups in front so index 0 is the sort group, hands the
 * list to the top adapter and then starts an auto refresh. Group header and item clicks arrive as
 * event-bus codes 10018 and 10019 carrying a PositionBean. They update mSortType or the per-group
 * selection array mArr and reload page 1. onRefreshData replaces the grid contents and
 * onLoadMoreData appends the next page; both build the same request from the shared page,
 * mSortType and mArr state.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.FilmAllListAdapter;
import io.ralrotec.www.adapter.FilmAllListFilterAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.FilmListBean;
import io.ralrotec.www.bean.FilterLableListBean;
import io.ralrotec.www.bean.PositionBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmFilterVipListActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {
    public ProgressLinearLayout progress;
    public SmartRefreshLayout smart_refresh;
    public RecyclerView rv_top;
    public RecyclerView rv;
    /**
     * 1-based page number sent as Page. Load-more increments it before requesting and its error
     * callback steps it back. Refresh, filter clicks and a fresh filter load reset it to 1.
     */
    public int page = 1;
    public CommonTitle common_title;
    public ProgressLinearLayout progress_bottom;
    private FilmAllListFilterAdapter mFilmAllListFilterAdapter;
    private List<FilterLableListBean.DataBean.SpanlistBean> mSpanlist;
    /**
     * Selected value for each non-sort group, shifted by one so that mArr[g - 1] belongs to
     * mSpanlist group g. An empty string means nothing is selected, and that group is then left
     * out of the request.
     */
    private String[] mArr;
    private FilmAllListAdapter mFilmAllListAdapter;
    /**
     * Value of the selected item in sort group 0. It is empty for the default sort, which is set
     * after the filters load and whenever the sort group header is clicked.
     */
    private String mSortType;
    /**
     * Read from the RecommendType extra in initView and sent as PackageType in every video
     * request.
     */
    private String mRecommendType;//电影Type

    /**
     * Builds the launch intent with the RecommendType and recommendName extras; initView reads
     * RecommendType back into mRecommendType.
     */
    public void startActivity(Context context, String recommendType, String recommendName) {
        Intent intent = new Intent(context, FilmFilterVipListActivity.class);
        intent.putExtra("RecommendType", recommendType);
        intent.putExtra("recommendName", recommendName);
        context.startActivity(intent);
    }

    @Override
    public void onEventBusReceive(MessageEvent e) {
        super.onEventBusReceive(e);
        // Both codes carry a PositionBean and end in a page-1 refresh; 10018 clears a group's
        // choice and 10019 sets it.
        switch (e.getCode()) {
            case 10018:
                clickGroupTitleFilter(e);
                break;
            case 10019:
                clickGroupItemFilter(e);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_film_list_filter);
        initView();
    }

    private void initView() {
        mRecommendType = getIntent().getStringExtra("RecommendType");
        common_title = findViewById(R.id.common_title);
        common_title.setTitleText("电影");
        rv_top = findViewById(R.id.rv_top);
        rv = findViewById(R.id.rv);
        progress = findViewById(R.id.progress);
        progress_bottom = findViewById(R.id.progress_bottom);
        smart_refresh = findViewById(R.id.smart_refresh);
        setStateBraTransparent(common_title);
        initRVTop();
        initRV();
    }

    @Override
    public void initEventListeners() {
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is built, so onLoadMoreData sends the
                // new value; its error handler steps it back.
                page++;
                onLoadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;//刷新时把page重置为1
                onRefreshData();
            }
        });
        common_title.setOnTitleClickListener(this);
    }

    @Override
    public void initData() {
        getFilterData();
    }

    private void initRVTop() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_top.setLayoutManager(mLayoutManager);
        mFilmAllListFilterAdapter = new FilmAllListFilterAdapter(getContext());
        rv_top.setAdapter(mFilmAllListFilterAdapter);
    }

    private void initRV() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        Divider divider = Divider.builder().color(getNewColor(R.color.white)).width(2).height(0).build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(gridLayoutManager);
        rv.setNestedScrollingEnabled(false);
        mFilmAllListAdapter = new FilmAllListAdapter(getContext());
        rv.setAdapter(mFilmAllListAdapter);
    }

    /**
     * Loads the filter groups. Nothing appears in the grid until this succeeds, because
     * onRefreshData returns early while mSpanlist is null.
     */
    private void getFilterData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                FilterLableListBean info = GsonUtil.parseJsonToBean(s, FilterLableListBean.class);
                List<FilterLableListBean.DataBean.SortlistBean> sortlist;
                List<FilterLableListBean.DataBean.SpanlistBean.ChildlistBean> spanlistbeans;
                // Both the sort list and the span list must be present; if either is null,
                // mSpanlist and mArr stay unset and no refresh is started.
                if (info.getData().getSortlist() != null) {
                    sortlist = info.getData().getSortlist();
                    if (info.getData().getSpanlist() != null) {
                        mSpanlist = info.getData().getSpanlist();
                        // Each sort group is copied into a SpanlistBean so it can live in the same
                        // list and adapter as the span groups. Inserting at index 0 places the
                        // sort groups ahead of the span groups, in reverse of their sortlist order
                        // when there are several.
                        for (int i = 0; i < sortlist.size(); i++) {
                            FilterLableListBean.DataBean.SpanlistBean spanlistBean = new FilterLableListBean.DataBean.SpanlistBean();
                            spanlistBean.setF_ItemCode(sortlist.get(i).getF_ItemCode());
                            spanlistBean.setF_ItemName(sortlist.get(i).getF_ItemName());
                            spanlistbeans = new ArrayList<>();
                            List<FilterLableListBean.DataBean.SortlistBean.ChildlistBean> childlistBeans = sortlist.get(i).getChildlist();
                            for (int j = 0; j < childlistBeans.size(); j++) {
                                FilterLableListBean.DataBean.SpanlistBean.ChildlistBean listBean = new FilterLableListBean.DataBean.SpanlistBean.ChildlistBean();
                                listBean.setF_ItemName(childlistBeans.get(j).getF_ItemName());
                                listBean.setF_ItemValue(childlistBeans.get(j).getF_ItemValue());
                                listBean.setF_ItemDetailId(childlistBeans.get(j).getF_ItemDetailId());
                                spanlistbeans.add(listBean);
                            }
                            spanlistBean.setChildlist(spanlistbeans);
                            mSpanlist.add(0, spanlistBean);
                        }
                        mFilmAllListFilterAdapter.addData(mSpanlist);
                        mFilmAllListFilterAdapter.notifyDataSetChanged();
                        page = 1;
                        // With one sort group and three span groups, mSpanlist has four entries
                        // and mArr gets three empty slots, one per span group; index 0 is handled
                        // by mSortType instead.
                        if (mSpanlist.size() != 0) {
                            mArr = new String[mSpanlist.size() - 1];// 因为0默认是排序，所以不计入
                            for (int i = 1; i < mSpanlist.size(); i++) {
                                mArr[i - 1] = "";
                            }
                            //默认综合排序
                            mSortType = "";
                            // autoRefresh goes through the refresh listener, which resets page to
                            // 1 and calls onRefreshData.
                            smart_refresh.autoRefresh();
                        }
                    }
                }
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/movie/classify/GetSpanData?", jsonObject.toString());
    }

    //点击组员
    private void clickGroupItemFilter(MessageEvent e) {
        // An item click in group 0 stores that item's F_ItemValue as the sort value. In any other
        // group g it stores it in mArr[g - 1]; for example, group 2 item 1 writes mArr[1]. The
        // grid then reloads from page 1.
        PositionBean positionBean = (PositionBean) e.getData();
        int clickPosition = positionBean.itemPosition;
        int clickGroup = positionBean.groupPosition;
        if (clickGroup == 0) {//点击的是综合排序组件
            mSortType = mSpanlist.get(clickGroup).getChildlist().get(clickPosition).getF_ItemValue();
            LogUtils.i("mSortType==" + mSortType + "/点击综合排序组员");
        } else {
            mArr[clickGroup - 1] = mSpanlist.get(clickGroup).getChildlist().get(clickPosition).getF_ItemValue();
        }
        page = 1;
        onRefreshData();
    }

    //点击组头
    private void clickGroupTitleFilter(MessageEvent e) {
        // A header click clears that group's choice. Group 0 returns to the default sort, and any
        // other group g empties mArr[g - 1], which drops it from the next request.
        PositionBean positionBean = (PositionBean) e.getData();
        int clickGroup = positionBean.groupPosition;
        if (clickGroup == 0) {
            //点击的是综合排序组件
            mSortType = "";
            LogUtils.i("mSortType==" + mSortType + "/点击综合排序组头");
        } else {
            mArr[clickGroup - 1] = "";
        }
        page = 1;
        onRefreshData();
    }

    //支持MemberId
    private void onRefreshData() {
        // The filter groups are not loaded yet, so this stops the pull-to-refresh animation and
        // skips the request.
        if (mSpanlist == null) {
            smart_refresh.finishRefresh();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Only groups with a selected value are sent, each as TypeSpan (the group's
            // F_ItemCode) plus SpanValue. With mArr = {"", "x", ""}, the list holds one entry, for
            // group 2 with value x.
            for (int i = 1; i < mSpanlist.size(); i++) {
                if (!"".equals(mArr[i - 1])) {//说明选中了选项
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("TypeSpan", mSpanlist.get(i).getF_ItemCode());
                    jsonObject1.put("SpanValue", mArr[i - 1]);
                    jsonArray.put(jsonObject1);
                }
            }
            data.put("MemberId", getUserId_2());
            data.put("CostType", "");
            data.put("PackageType", mRecommendType);
            // Rows is sent as the string "12" and Page as a number; the request asks for twelve
            // items per page.
            data.put("Rows", "12");
            data.put("Page", page);
            data.put("SortType", mSortType);
            data.put("VideoTypeList", jsonArray);
            jsonObject.put("loginmark", getUserLoginMark());
            jsonObject.put("token", getUserToken());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
                // Stops the pull-to-refresh animation, whether it was started by autoRefresh or by
                // a user pull.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress_bottom.showContent();
                FilmListBean filmListBean = GsonUtil.parseJsonToBean(s, FilmListBean.class);
                List<FilmListBean.DataBean> filmListBeans;
                // A non-empty result replaces the grid contents through setData. An empty one only
                // shows the empty state in progress_bottom and does not call setData.
                if (filmListBean.getData().size() != 0) {
                    filmListBeans = filmListBean.getData();
                    mFilmAllListAdapter.setData(filmListBeans);
                    mFilmAllListAdapter.notifyDataSetChanged();
                } else {
                    showEmpty(progress_bottom, getEmptyStrirng());
                }
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/activity/GetVideoData?", jsonObject.toString());
    }

    //支持MemberId
    private void onLoadMoreData() {
        // Builds the same request as onRefreshData with the already advanced page. It expects
        // mSpanlist and mArr to have been filled by getFilterData.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 1; i < mSpanlist.size(); i++) {
                if (!"".equals(mArr[i - 1])) {//说明选中了选项
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("TypeSpan", mSpanlist.get(i).getF_ItemCode());
                    jsonObject1.put("SpanValue", mArr[i - 1]);
                    jsonArray.put(jsonObject1);
                }
            }
            data.put("MemberId", getUserId_2());
            data.put("CostType", "");
            data.put("PackageType", mRecommendType);
            data.put("Rows", "12");
            data.put("Page", page);
            data.put("SortType", mSortType);
            data.put("VideoTypeList", jsonArray);
            jsonObject.put("loginmark", getUserLoginMark());
            jsonObject.put("token", getUserToken());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No progress view is shown for load-more; only the refresh layout's load-more state is
        // finished in onAfter.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                smart_refresh.finishLoadmore();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "S==" + s);
                progress_bottom.showContent();
                FilmListBean filmListBean = GsonUtil.parseJsonToBean(s, FilmListBean.class);
                List<FilmListBean.DataBean> filmListBeans;
                // Results are appended with addData. An empty page only shows the no-more toast
                // and leaves page at the value that returned nothing.
                if (filmListBean.getData().size() != 0) {
                    filmListBeans = filmListBean.getData();
                    mFilmAllListAdapter.addData(filmListBeans);
                    mFilmAllListAdapter.notifyDataSetChanged();
                } else {
                    showCustomToast(getNoMoreStrirng());
                }
            }

            @Override
            public void onError() {
                // Undoes the increment from onLoadmore so the next attempt asks for the same page.
                page--;
            }
        }).getRequestHttps(getContext(), "/api/activity/GetVideoData?", jsonObject.toString());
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
