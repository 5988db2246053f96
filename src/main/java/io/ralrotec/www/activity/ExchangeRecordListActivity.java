/*
 * Shows the member's exchange records as a vertical list with pull-to-refresh and load-more. The
 * base class calls getRefreshData and getLoadMoreData, which run requestData and loadMoreData;
 * both query the same order list endpoint with identical filters and the base class's page value.
 * A refresh replaces the adapter's rows, or shows an empty view when none come back, while
 * load-more appends rows, or shows a toast when none are left.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.ExchangeRecordListAdapter;
import io.ralrotec.www.base.BaseRvTitleActivity;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordListActivity extends BaseRvTitleActivity {

    /**
     * Starts this screen from the given context with no extras.
     */
    public void startActivity(Context context) {
        Intent intent = new Intent(context, ExchangeRecordListActivity.class);
        context.startActivity(intent);
    }

    private ExchangeRecordListAdapter mExchangeRecordListAdapter;

    @Override
    public void initRVAndTitle() {

        setStateBraTransparent(common_title);

        // The title uses white text and a white back icon on the bg_dark colour.
        common_title.setTitleText("兑换记录");
        common_title.setTitleTextColor(R.color.white);
        common_title.setLeftBtnSrc(R.mipmap.ic_back_white);
        common_title.setBackgroundColor(getNewColor(R.color.bg_dark));
        initRV();
    }

    @Override
    public void getRefreshData() {
        requestData();
    }

    @Override
    public void getLoadMoreData() {
        loadMoreData();
    }

    private void initRV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        mExchangeRecordListAdapter = new ExchangeRecordListAdapter(getContext());
        rv.setAdapter(mExchangeRecordListAdapter);
    }


    /**
     * Filters sent: OrderStatus "1", OrderType "3", empty LogisticsStatus and Sidx, 10 rows per
     * page, and the page taken from the base class's page field, wrapped as {data, loginMark,
     * token}.
     */
    private void requestData() {
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("OrderStatus", "1");
            data.put("LogisticsStatus", "");
            data.put("OrderType", "3");
            data.put("MemberId", getUserId_2());
            data.put("Rows", "10");
            data.put("Page", page);
            data.put("Sidx", "");

            root.put("data", data);
            root.put("loginMark", getUserLoginMark());
            root.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // The content view is shown before parsing, so an unparseable reply leaves the
                // previous rows in place.
                progress.showContent();
                OrderListBean orderListBean = GsonUtil.parseJsonToBean(s, OrderListBean.class);
                // Each level is null-checked: a missing list changes nothing, while an empty list
                // switches to the empty view.
                if (orderListBean != null && orderListBean.getData() != null && orderListBean.getData().getList() != null) {
                    if (orderListBean.getData().getList().size() != 0) {
                        List<OrderListBean.DataBean.ListBean> mList = orderListBean.getData().getList();
                        // setData replaces the rows, so a refresh drops any pages loaded before.
                        mExchangeRecordListAdapter.setData(mList);
                        mExchangeRecordListAdapter.notifyDataSetChanged();
                    } else {
                        showEmpty(progress, getEmptyStrirng());
                    }
                }
            }

            @Override
            public void onError() {
                // A failed refresh replaces the list with the error view.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                // Stops the refresh header once the request ends.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onBefore() {

            }
        }).getRequestHttps(getContext(), "/api/Order/GetPublicOrderList?", root.toString());

    }

    //加载下一页
    private void loadMoreData() {
        // Same request as requestData; only the handling differs, with rows appended through
        // addData and an empty page giving the no-more toast instead of the empty view.
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("OrderStatus", "1");
            data.put("LogisticsStatus", "");
            data.put("OrderType", "3");
            data.put("MemberId", getUserId_2());
            data.put("Rows", "10");
            data.put("Page", page);
            data.put("Sidx", "");

            root.put("data", data);
            root.put("loginMark", getUserLoginMark());
            root.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                OrderListBean orderListBean = GsonUtil.parseJsonToBean(s, OrderListBean.class);
                if (orderListBean != null && orderListBean.getData() != null && orderListBean.getData().getList() != null) {
                    if (orderListBean.getData().getList().size() != 0) {
                        List<OrderListBean.DataBean.ListBean> mList = orderListBean.getData().getList();
                        mExchangeRecordListAdapter.addData(mList);
                        mExchangeRecordListAdapter.notifyDataSetChanged();
                    } else {
                        showCustomToast(getNoMoreStrirng());
                    }
                }
            }

            @Override
            public void onError() {
                // A failed next page also swaps the whole list for the error view, not just the
                // footer.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                // Stops the load-more footer once the request ends.
                smart_refresh.finishLoadmore();
            }

            @Override
            public void onBefore() {

            }
        }).getRequestHttps(getContext(), "/api/Order/GetPublicOrderList?", root.toString());
    }


}
