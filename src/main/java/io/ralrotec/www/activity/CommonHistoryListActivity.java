/*
 * Shows one of three user history lists (purchases, collections or viewing history) in the
 * RecyclerView supplied by BaseRvTitleActivity. The list is chosen by comparing the recommendName
 * extra with string resources. initRVAndTitle creates only the matching adapter, and
 * getRefreshData and getLoadMoreData repeat the same comparison, so each request writes into that
 * adapter. A refresh resets page to 1 and replaces the adapter's rows; load-more sends the current
 * page and appends. Each callback switches the progress view to content, empty or error, and
 * onAfter stops the matching refresh or load-more animation of smart_refresh.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.BuyingRecordListAdapterNew;
import io.ralrotec.www.adapter.CollectRecordListAdapter;
import io.ralrotec.www.adapter.ViewHistoryListAdapter;
import io.ralrotec.www.base.BaseRvTitleActivity;
import io.ralrotec.www.bean.MyCollectBean;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.bean.ViewHistoryListBean;
import io.ralrotec.www.config.ParamsConfig;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.Divider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共的历史列表数据展示页面
 * 包含：购买记录，收藏记录，观看记录，足迹
 */
public class CommonHistoryListActivity extends BaseRvTitleActivity {

    /**
     * This is both the page title and the list selector. If it matches none of the three string
     * resources, no adapter is set and refresh and load-more send nothing.
     */
    private String recommendName;
    /**
     * Only the adapter for the chosen list is created; the other two stay null and are reached
     * only behind the same title check.
     */
    private BuyingRecordListAdapterNew mBuyingRecordListAdapter;
    private CollectRecordListAdapter mCollectRecordListAdapter;
    private ViewHistoryListAdapter mViewHistoryListAdapter;

    /**
     * Instance method. The title passed as recommendName decides which list the page shows, so it
     * must equal one of the history string resources.
     */
    public void startActivity(Context context, String infoUrl, String recommendName) {
        Intent intent = new Intent(context, CommonHistoryListActivity.class);
        intent.putExtra("RecommendType", infoUrl);
        intent.putExtra("recommendName", recommendName);
        context.startActivity(intent);
    }

    @Override
    public void initRVAndTitle() {
        recommendName = getIntent().getStringExtra("recommendName");
        common_title.setTitleText(recommendName);
        // The title is set before the branch, so an unmatched name still shows its title over an
        // empty list.
        setStateBraTransparent(common_title);

        //传递过来的标题 是 购买记录
        if (getNewStrirng(R.string.history_buy).equals(recommendName)) {
            initRVBuy();
        }
        //传递过来的标题 是 收藏记录
        else if (getNewStrirng(R.string.history_collect).equals(recommendName)) {
            initRVCollect();
        }
        //传递过来的标题 是 观看记录
        else if (getNewStrirng(R.string.history_view).equals(recommendName)) {
            initRVView();
        }
    }

    /**
     * 足迹数据列表 及 初始化Adapter
     */
    private void initRVView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Same 2-high split_line_color divider as the other two list set-ups.
        Divider divider = Divider.builder()
                .color(getNewColor(R.color.split_line_color))
                .width(0)
                .height(2).build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(manager);
        // Created once here; later refreshes call setData and load-more calls addData on this same
        // instance.
        mViewHistoryListAdapter = new ViewHistoryListAdapter(getContext());
        rv.setAdapter(mViewHistoryListAdapter);
    }

    /**
     * 购买记录数据列表 及 初始化Adapter
     */
    private void initRVBuy() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        Divider divider = Divider.builder()
                .color(getNewColor(R.color.split_line_color))
                .width(0)
                .height(2).build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(manager);
        mBuyingRecordListAdapter = new BuyingRecordListAdapterNew(getContext());
        rv.setAdapter(mBuyingRecordListAdapter);
    }

    /**
     * 收藏记录数据列表 及 初始化Adapter
     */
    private void initRVCollect() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        Divider divider = Divider.builder()
                .color(getNewColor(R.color.split_line_color))
                .width(0)
                .height(2).build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(manager);
        mCollectRecordListAdapter = new CollectRecordListAdapter(getContext());
        rv.setAdapter(mCollectRecordListAdapter);
    }

    @Override
    public void getRefreshData() {
        //传递过来的标题 是 购买记录
        if (getNewStrirng(R.string.history_buy).equals(recommendName)) {
            // Reset to 1 so the request asks for the first page again. For example, after pages 1
            // to 3 are shown, a pull to refresh sends Page 1, and setData drops the rows of pages
            // 2 and 3.
            page = 1;
            getBuyingData();
        }
        //传递过来的标题 是 收藏记录
        else if (getNewStrirng(R.string.history_collect).equals(recommendName)) {
            page = 1;
            getCollectData();
        }
        //传递过来的标题 是 观看记录
        else if (getNewStrirng(R.string.history_view).equals(recommendName)) {
            page = 1;
            getViewData();
        }
    }

    @Override
    public void getLoadMoreData() {
        //传递过来的标题 是 购买记录
        if (getNewStrirng(R.string.history_buy).equals(recommendName)) {
            // BaseRvTitleActivity has already advanced the page field. The collect list has
            // no branch here, so load-more on that page sends nothing.
            loadMoreBuyData();
        }
        //传递过来的标题 是 观看记录
        else if (getNewStrirng(R.string.history_view).equals(recommendName)) {
            loadMoreViewData();
        }
    }

    /**
     * 网络获取收藏记录数据
     */
    private void getCollectData() {
        // The collect list has no paging. The query params carry only user id, login mark and
        // token, and the whole result replaces the adapter data.
        String url = "/api/Collect/GetCollection?";
        String params = ParamsConfig.getCollectRecord(getUserId_2(), getUserLoginMark(), getUserToken());
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String obj) {
                        LogUtils.i("S==" + obj);
                        progress.showContent();
                        MyCollectBean myCollectBean = GsonUtil.parseJsonToBean(obj, MyCollectBean.class);
                        if (myCollectBean != null) {
                            // Null data, a null list or zero items all show the empty text. A null
                            // bean from a failed parse leaves the content view showing the old
                            // rows.
                            if (myCollectBean.getData() == null || myCollectBean.getData().getList() == null || myCollectBean.getData().getList().size() == 0) {
                                showEmpty(progress, "暂无收藏记录");
                            } else {
                                List<MyCollectBean.DataBean.ListBean> list = myCollectBean.getData().getList();
                                mCollectRecordListAdapter.setData(list);
                                mCollectRecordListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // The request error text replaces the list with the error state of the
                        // progress view.
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        // onAfter runs after both success and error here, so the refresh animation
                        // always stops.
                        smart_refresh.finishRefresh();
                    }
                })
                .getRequestHttps(getContext(), url, params);
    }

    /**
     * 获取正在购买记录数据
     */
    private void getBuyingData() {
        // The body is {data: {OrderStatus "1", LogisticsStatus "", OrderType "1", MemberId, Rows
        // "10", Page, Sidx ""}, loginMark, token}. Page goes as a number, while the view-history
        // requests send page as a string.
        JSONObject json;
        JSONObject jsonobj = new JSONObject();
        json = new JSONObject();
        String url = "/api/Order/GetPublicOrderList?";
        try {
            json.put("OrderStatus", "1");
            json.put("LogisticsStatus", "");
            json.put("OrderType", "1");
            json.put("MemberId", getUserId_2());
            json.put("Rows", "10");
            json.put("Page", page);   //当前第几页
            json.put("Sidx", "");

            jsonobj.put("data", json);
            jsonobj.put("loginMark", getUserLoginMark());
            jsonobj.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String obj) {
                        LogUtils.i("S==" + obj);
                        progress.showContent();
                        OrderListBean orderListBean = GsonUtil.parseJsonToBean(obj, OrderListBean.class);
                        // Unlike the collect list, a null data or list here shows nothing new;
                        // only a list with zero items shows the empty state.
                        if (orderListBean != null && orderListBean.getData() != null && orderListBean.getData().getList() != null) {
                            if (orderListBean.getData().getList().size() == 0) {
                                showEmpty(progress, getEmptyStrirng());
                            } else {
                                List<OrderListBean.DataBean.ListBean> list = orderListBean.getData().getList();
                                // setData replaces the rows loaded by earlier load-more calls.
                                mBuyingRecordListAdapter.setData(list);
                                mBuyingRecordListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        smart_refresh.finishRefresh();
                    }
                })
                .getRequestHttps(getContext(), url, jsonobj.toString());
    }

    /**
     * 加载更多    获取正在购买加载更多数据
     */
    private void loadMoreBuyData() {
        // Same body as getBuyingData, sent with the current page; only the success handling
        // differs.
        JSONObject json;
        JSONObject jsonobj = new JSONObject();
        json = new JSONObject();
        String url = "/api/Order/GetPublicOrderList?";
        try {
            json.put("OrderStatus", "1");
            json.put("LogisticsStatus", "");
            json.put("OrderType", "1");
            json.put("MemberId", getUserId_2());
            json.put("Rows", "10");
            json.put("Page", page);   //当前第几页
            json.put("Sidx", "");

            jsonobj.put("data", json);
            jsonobj.put("loginMark", getUserLoginMark());
            jsonobj.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String obj) {
                        LogUtils.i("S==" + obj);
                        progress.showContent();
                        OrderListBean orderListBean = GsonUtil.parseJsonToBean(obj, OrderListBean.class);
                        if (orderListBean != null && orderListBean.getData() != null && orderListBean.getData().getList() != null) {
                            if (orderListBean.getData().getList().size() == 0) {
                                // An empty page keeps the loaded rows and only toasts that there
                                // is no more.
                                showCustomToast(getNoMoreStrirng());
                            } else {
                                List<OrderListBean.DataBean.ListBean> list = orderListBean.getData().getList();
                                // addData appends to the existing rows, so page 2's ten items
                                // follow page 1's.
                                mBuyingRecordListAdapter.addData(list);
                                mBuyingRecordListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // A load-more failure uses the same error view as a refresh failure.
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        // finishLoadmore rather than finishRefresh, since a load-more gesture
                        // started this request.
                        smart_refresh.finishLoadmore();
                    }
                })
                .getRequestHttps(getContext(), url, jsonobj.toString());
    }

    /**
     * 获取观看记录数据    网络请求
     */
    private void getViewData() {
        JSONObject json;
        JSONObject jsonobj = new JSONObject();
        json = new JSONObject();
        // The body is {data: {rows "10", page as a string, sidx "createtime desc", sord "",
        // MemberId}, loginMark, token}; a refresh sends page "1".
        String url = "/api/ViewHistory/GetViewHList?";
        try {
            json.put("rows", "10");
            json.put("page", page + "");
            json.put("sidx", "createtime desc");
            json.put("sord", "");
            json.put("MemberId", getUserId_2());

            jsonobj.put("data", json);
            jsonobj.put("loginMark", getUserLoginMark());
            jsonobj.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String obj) {
                        LogUtils.i("S==" + obj);
                        progress.showContent();
                        ViewHistoryListBean viewHistoryListBean = GsonUtil.parseJsonToBean(obj, ViewHistoryListBean.class);
                        if (viewHistoryListBean != null) {
                            // Here getData returns the rows themselves, with no inner list wrapper
                            // as in the order and collect beans.
                            if (viewHistoryListBean.getData() != null && viewHistoryListBean.getData().size() > 0) {
                                List<ViewHistoryListBean.DataBean> list = viewHistoryListBean.getData();
                                mViewHistoryListAdapter.setData(list);
                                mViewHistoryListAdapter.notifyDataSetChanged();
                            } else {
                                // A null or empty data list shows the empty text; a null bean
                                // leaves the old rows shown.
                                showEmpty(progress, "暂无观看记录");
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        smart_refresh.finishRefresh();
                    }
                })
                .getRequestHttpsNoToast(getContext(), url, jsonobj.toString());
    }

    /**
     * 加载更多    获取观看记录数据网络请求
     */
    private void loadMoreViewData() {
        JSONObject json;
        JSONObject jsonobj = new JSONObject();
        json = new JSONObject();
        // Same endpoint as getViewData, but the sort goes under the key Sidx as an empty string
        // instead of sidx "createtime desc".
        String url = "/api/ViewHistory/GetViewHList?";
        try {
            json.put("rows", "10");
            // The page already advanced by BaseRvTitleActivity's load-more is sent here as a string.
            json.put("page", page + "");
            json.put("Sidx", "");
            json.put("sord", "");
            json.put("MemberId", getUserId_2());

            jsonobj.put("data", json);
            jsonobj.put("loginMark", getUserLoginMark());
            jsonobj.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String obj) {
                        LogUtils.i("S==" + obj);
                        progress.showContent();
                        ViewHistoryListBean bean = GsonUtil.parseJsonToBean(obj, ViewHistoryListBean.class);
                        // A null bean changes nothing; a bean whose list is empty toasts no-more
                        // and keeps the loaded rows.
                        if (bean != null && bean.getData().size() > 0) {
                            mViewHistoryListAdapter.addData(bean.getData());
                            mViewHistoryListAdapter.notifyDataSetChanged();
                        } else if (bean != null) {
                            showCustomToast(getNoMoreStrirng());
                        }
                    }

                    @Override
                    public void onError() {
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        // Ends the load-more animation after both success and error.
                        smart_refresh.finishLoadmore();
                    }
                })
                .getRequestHttps(getContext(), url, jsonobj.toString());
    }
}
