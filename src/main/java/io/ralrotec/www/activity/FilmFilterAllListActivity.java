/*
 * Android screen that shows films in a three-column grid with a stack of filter groups above it.
 * initData asks GetSpanData for the filter groups, puts each sort group at the front of the span
 * groups, and hands the merged list to the filter adapter. It then starts the first search through
 * autoRefresh. Group 0's choice is kept in mSortType, and groups 1..n-1 keep theirs in mArr.
 * Event-bus clicks on filter headers or items change those choices and reload page 1.
 * Pull-to-refresh replaces the grid with page 1, and load-more asks for the next page and appends
 * it.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

public class FilmFilterAllListActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {
    public CommonTitle common_title;
    public RecyclerView rv_top;
    public RecyclerView rv;
    public ProgressLinearLayout progress;
    public ProgressLinearLayout progress_bottom;
    public SmartRefreshLayout smart_refresh;

    /**
     * Current search page, starting at 1. Refreshes and filter clicks reset it to 1, onLoadmore
     * raises it before asking, and a failed load-more lowers it again.
     */
    public int page = 1;
    private FilmAllListAdapter mFilmAllListAdapter;
    private FilmAllListFilterAdapter mFilmAllListFilterAdapter;
    private String mRecommendType;
    private String mSortType;
    /**
     * Merged filter groups: sort groups at the front, then the span groups. Index 0 is read as the
     * sort group, and indexes from 1 onward become search filters.
     */
    private List<FilterLableListBean.DataBean.SpanlistBean> mSpanlist;
    /**
     * Chosen value per filter group, where mArr[i - 1] belongs to mSpanlist group i and "" means
     * no filter. For example, 4 groups give an array of 3 slots.
     */
    private String[] mArr;

    /**
     * Puts recommendType and recommendName into the intent extras. initView reads "RecommendType"
     * back as mRecommendType, which is sent as PackageType in every search.
     */
    public void startActivity(Context context, String recommendType, String recommendName) {
        Intent intent = new Intent(context, FilmFilterAllListActivity.class);
        intent.putExtra("RecommendType", recommendType);
        intent.putExtra("recommendName", recommendName);
        context.startActivity(intent);
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Code 10018 clears a group's choice and code 10019 sets one. Both handlers expect a
        // PositionBean as the event data and then reload page 1.
        switch (messageEvent.getCode()) {
            case 10018:
                clickGroupTitleFilter(messageEvent);
                break;
            case 10019:
                clickGroupItemFilter(messageEvent);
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
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitleText("电影");

        rv_top = (RecyclerView) findViewById(R.id.rv_top);
        rv = (RecyclerView) findViewById(R.id.rv);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        progress_bottom = (ProgressLinearLayout) findViewById(R.id.progress_bottom);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);

        // Called with the title view after every view has been looked up.
        setStateBraTransparent(common_title);

        initRVTop();
        initRV();
    }

    @Override
    public void initEventListeners() {
        // On refresh, page returns to 1 and the grid is replaced. On load-more, page is raised
        // first, so onLoadMoreData asks for the following page.
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                onLoadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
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
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_top.setLayoutManager(manager);
        mFilmAllListFilterAdapter = new FilmAllListFilterAdapter(getContext());
        rv_top.setAdapter(mFilmAllListFilterAdapter);
    }

    private void initRV() {
        // Three columns, separated by a white divider 2 wide and 0 high.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        Divider divide = Divider.builder()
                .color(getNewColor(R.color.white))
                .width(2)
                .height(0)
                .build();
        rv.addItemDecoration(divide);
        rv.setLayoutManager(manager);
        // Stops the grid from passing nested scroll events to its parent.
        rv.setNestedScrollingEnabled(false);
        mFilmAllListAdapter = new FilmAllListAdapter(getContext());
        rv.setAdapter(mFilmAllListAdapter);
    }

    /**
     * 获取电影筛选列表数据
     */
    private void getFilterData() {
        // This request body only carries "data": "0". The groups come back in the success
        // callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i("S==" + data);
                FilterLableListBean filterLableListBean = GsonUtil.parseJsonToBean(data, FilterLableListBean.class);
                // Nothing is set up unless both the sort list and the span list are present. In
                // that case mSpanlist stays null, so later refreshes end at once.
                if (filterLableListBean.getData().getSortlist() != null) {
                    List<FilterLableListBean.DataBean.SortlistBean> sortlist = filterLableListBean.getData().getSortlist();
                    if (filterLableListBean.getData().getSpanlist() != null) {
                        mSpanlist = filterLableListBean.getData().getSpanlist();
                        // Each sort group is copied into a SpanlistBean, so the filter adapter
                        // sees a single list type. Because each copy goes to index 0, sort groups
                        // A then B end up as [B, A, spans...].
                        for (int i = 0; i < sortlist.size(); i++) {
                            FilterLableListBean.DataBean.SpanlistBean spanlistBean = new FilterLableListBean.DataBean.SpanlistBean();
                            spanlistBean.setF_ItemCode(sortlist.get(i).getF_ItemCode());
                            spanlistBean.setF_ItemName(sortlist.get(i).getF_ItemName());
                            List<FilterLableListBean.DataBean.SpanlistBean.ChildlistBean> childlistBeans = new ArrayList<>();
                            List<FilterLableListBean.DataBean.SortlistBean.ChildlistBean> childlist = sortlist.get(i).getChildlist();
                            // Copies each child's name, value and detail id. Only F_ItemValue is
                            // read back later as the chosen filter value.
                            for (int j = 0; j < childlist.size(); j++) {
                                FilterLableListBean.DataBean.SpanlistBean.ChildlistBean childlistBean = new FilterLableListBean.DataBean.SpanlistBean.ChildlistBean();
                                childlistBean.setF_ItemName(childlist.get(j).getF_ItemName());
                                childlistBean.setF_ItemValue(childlist.get(j).getF_ItemValue());
                                childlistBean.setF_ItemDetailId(childlist.get(j).getF_ItemDetailId());
                                childlistBeans.add(childlistBean);
                            }
                            spanlistBean.setChildlist(childlistBeans);
                            mSpanlist.add(0, spanlistBean);
                        }
                        mFilmAllListFilterAdapter.addData(mSpanlist);
                        mFilmAllListFilterAdapter.notifyDataSetChanged();
                        page = 1;

                        // Every filter starts out as "" (no filter) and the sort starts as "".
                        // autoRefresh then fires the listener's onRefresh, which makes the first
                        // search. With an empty list, mArr is never created and no search starts.
                        if (mSpanlist.size() != 0) {
                            mArr = new String[mSpanlist.size() - 1];
                            for (int i = 1; i < mSpanlist.size(); i++) {
                                mArr[i - 1] = "";
                            }
                            mSortType = "";
                            smart_refresh.autoRefresh();
                        }
                    }
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }
        }).getRequestHttps(getContext(), "/api/movie/classify/GetSpanData?", jsonObject.toString());
    }

    private void clickGroupItemFilter(MessageEvent messageEvent) {
        PositionBean positionBean = (PositionBean) messageEvent.getData();
        int ip = positionBean.itemPosition;
        int gp = positionBean.groupPosition;
        // Group 0 sets the sort order; any other group stores its value in the slot one below its
        // index. For example, groupPosition 2 with itemPosition 1 stores the value of group 2's
        // second child in mArr[1].
        if (gp == 0) {
            mSortType = mSpanlist.get(gp).getChildlist().get(ip).getF_ItemValue();
            LogUtils.i("mSortType==" + mSortType + "/点击综合排序组员");
        } else {
            mArr[gp - 1] = mSpanlist.get(gp).getChildlist().get(ip).getF_ItemValue();
        }
        page = 1;
        onRefreshData();
    }

    private void clickGroupTitleFilter(MessageEvent messageEvent) {
        PositionBean positionBean = (PositionBean) messageEvent.getData();
        int gp = positionBean.groupPosition;
        // A header click clears the group: "" means default sort for group 0, or no filter for the
        // others.
        if (gp == 0) {
            mSortType = "";
            LogUtils.i("mSortType==" + mSortType + "/点击综合排序组头");
        } else {
            mArr[gp - 1] = "";
        }
        page = 1;
        onRefreshData();
    }

    /**
     * Needs mSpanlist and mArr from getFilterData; a refresh before they arrive only ends.
     */
    private void onRefreshData() {
        // Also ends the refresh started by a pull or a click when the groups have not arrived.
        if (mSpanlist == null) {
            smart_refresh.finishRefresh();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray searchDtos = new JSONArray();
        try {
            // Only groups with a chosen value are sent, each as TypeSpan (the group's item code)
            // plus SpanValue. With groups [sort, A, B] and mArr ["", "v"], SearchDtos holds only
            // {TypeSpan: B's code, SpanValue: "v"}.
            for (int i = 1; i < mSpanlist.size(); i++) {
                if (!"".equals(mArr[i - 1])) {
                    JSONObject searchDtosJsonObject = new JSONObject();
                    searchDtosJsonObject.put("TypeSpan", mSpanlist.get(i).getF_ItemCode());
                    searchDtosJsonObject.put("SpanValue", mArr[i - 1]);
                    searchDtos.put(searchDtosJsonObject);
                }
            }
            // 12 rows per page, with Rows sent as a string and Page as a number.
            data.put("Rows", "12");
            data.put("Page", page);
            data.put("PackageType", mRecommendType);
            data.put("IsSuperVip", "");
            data.put("SortType", mSortType);
            data.put("SearchDtos", searchDtos);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i("S==" + data);
                progress_bottom.showContent();
                FilmListBean filmListBean = GsonUtil.parseJsonToBean(data, FilmListBean.class);
                // A non-empty page replaces the adapter's data. An empty page shows the empty
                // message in progress_bottom instead and leaves the adapter untouched.
                if (filmListBean.getData().size() != 0) {
                    List<FilmListBean.DataBean> dataList = filmListBean.getData();
                    mFilmAllListAdapter.setData(dataList);
                    mFilmAllListAdapter.notifyDataSetChanged();
                } else {
                    showEmpty(progress_bottom, getEmptyStrirng());
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), "/api/movie/classify/GetSearchData?", jsonObject.toString());
    }

    /**
     * Builds the same request body as onRefreshData for the already raised page, without a
     * progress dialog.
     */
    private void onLoadMoreData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray searchDtos = new JSONArray();
        try {
            for (int i = 1; i < mSpanlist.size(); i++) {
                if (!"".equals(mArr[i - 1])) {
                    JSONObject searchDtosJsonObject = new JSONObject();
                    searchDtosJsonObject.put("TypeSpan", mSpanlist.get(i).getF_ItemCode());
                    searchDtosJsonObject.put("SpanValue", mArr[i - 1]);
                    searchDtos.put(searchDtosJsonObject);
                }
            }
            data.put("Rows", "12");
            data.put("Page", page);
            data.put("PackageType", mRecommendType);
            data.put("IsSuperVip", "");
            data.put("SortType", mSortType);
            data.put("SearchDtos", searchDtos);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i("S==" + data);
                progress_bottom.showContent();
                FilmListBean filmListBean = GsonUtil.parseJsonToBean(data, FilmListBean.class);
                // Results are appended to the grid. An empty page shows a "no more" toast and
                // keeps the current items.
                if (filmListBean.getData().size() != 0) {
                    List<FilmListBean.DataBean> dataList = filmListBean.getData();
                    mFilmAllListAdapter.addData(dataList);
                    mFilmAllListAdapter.notifyDataSetChanged();
                } else {
                    showCustomToast(getNoMoreStrirng());
                }
            }

            @Override
            public void onError() {
                // Undoes the increment made in onLoadmore, so the next load asks for the same page
                // again. For example, if page 3 fails, page goes back to 2 and the next pull asks
                // for 3 again.
                page--;
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                smart_refresh.finishLoadmore();
            }
        }).getRequestHttps(getContext(), "/api/movie/classify/GetSearchData?", jsonObject.toString());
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
