/*
 * Shows one tab of the member's order list in a pull-to-refresh RecyclerView, loading ten rows per
 * page from GetPublicOrderList. The tab key from newInstance is kept in OrderStatus and decides
 * which OrderStatus and LogisticsStatus values each request body carries. Lazy loading calls
 * autoRefresh, whose onRefresh resets page to 1 and runs requestData to replace the adapter's
 * rows, while onLoadmore raises page and runs loadMoreData to append rows. EventBus codes 10012
 * and 10031 force the same refresh. On the key-"0" tab, an item's use click posts to UseDiscount
 * and, on success, removes the item from mDataBeanList.
 */
package io.ralrotec.www.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.MyOrderListAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.CardListBean;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListFragment extends LazyLoadFragment {

    private RecyclerView rv;
    private ProgressLinearLayout progress;
    private MyOrderListAdapter mMyOrderListAdapter;
    /**
     * Tab key copied from the typeId argument. The values "0", "1" and anything else select the
     * three request filters in requestData and loadMoreData, and the key is also handed to the
     * adapter.
     */
    private String OrderStatus;
    /**
     * List that requestUseDiscount reads by position and shrinks after a successful use; it is a
     * different list from the OrderListBean rows the adapter receives through setData and addData.
     */
    private List<CardListBean.DataBean> mDataBeanList;
    private SmartRefreshLayout smart_refresh;
    /**
     * Page number sent as Page, starting at 1. onRefresh resets it to 1 and onLoadmore raises it
     * before each request, so after the first load the second pull-up asks for page 3.
     */
    private int page = 1;


    /**
     * Builds a fragment for one tab, putting typeId in the arguments so that setArguments below
     * copies it into OrderStatus before any view exists.
     */
    public static Fragment newInstance( String typeId) {
        //需要数据传递，通过bundle
        Bundle bundle = new Bundle();
        MyOrderListFragment contentFragment = new MyOrderListFragment();
        bundle.putString("typeId", typeId);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
    /**
     * Also copies typeId into OrderStatus. It reads the bundle directly, so callers must pass a
     * non-null bundle, as newInstance does.
     */
    @Override
    public void setArguments(@Nullable Bundle bundle){
        super.setArguments(bundle);
        OrderStatus=bundle.getString("typeId");
    }


    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        int code = event.getCode();
        // Either code reloads the first page; the null check skips events that arrive before
        // initView has found the refresh layout.
        if (code == 10012||code == 10031) {
            if (smart_refresh != null)
                smart_refresh.autoRefresh();
        }
    }
    @Override
    public void onCreateView() {
        initView(view);
    }
    /**
     * Finds the list, the progress container and the refresh layout, then builds the adapter in
     * initRV; initEventListeners uses that adapter, so this must run first.
     */
    public void initView(View view){
        rv=(RecyclerView)view.findViewById(R.id.rv);
        progress=(ProgressLinearLayout)view.findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        initRV();
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_base_rv;
    }

    @Override
    protected void initLazyLoadData() {
        // autoRefresh makes the layout call the onRefresh listener set in initEventListeners, so
        // the first load also goes through requestData with page 1.
        smart_refresh.autoRefresh();
    }

    @Override
    public void initEventListeners() {
        // One layout drives both gestures: pull-down restarts from page 1, and pull-up moves on to
        // the next page.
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
        //使用优惠券点击事件监听
        mMyOrderListAdapter.setOnItemUseClickListener(new MyOrderListAdapter.OnItemUseClickListener() {
            @Override
            public void onUseClick(View myView, int position) {

                // Only the key-"0" tab acts on use clicks; clicks on other tabs do nothing.
                if ("0".equals(OrderStatus)) {
                    requestUseDiscount(position);
                }
            }
        });
    }

    /**
     * 初始化recyclerView数据
     */
    private void initRV() {
        rv.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Divider divider = Divider.builder()
                .color(getNewColor(R.color.split_line_color))
                .width(0)
                .height(7)
                .build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(manager);
        // The adapter gets the tab key as well, so OrderStatus must already be set by setArguments
        // when this runs.
        mMyOrderListAdapter = new MyOrderListAdapter(getActivity(),OrderStatus);
        rv.setAdapter(mMyOrderListAdapter);
    }

    /**
     * 请求定义好的接口
     */
    private void requestData() {
        //创建Json对象
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // Maps the tab key to filters: "0" sends OrderStatus -1 with an empty LogisticsStatus,
            // "1" sends 0, and any other key, including null, sends OrderStatus 1 with
            // LogisticsStatus 0.
            if ("0".equals(OrderStatus)) {
                dataJson.put("OrderStatus", "-1");
                dataJson.put("LogisticsStatus", "");
            } else if ("1".equals(OrderStatus)){
                dataJson.put("OrderStatus", "0");
                dataJson.put("LogisticsStatus", "");
            }else{
                dataJson.put("OrderStatus", "1");
                dataJson.put("LogisticsStatus", "0");
            }

            dataJson.put("OrderType", "");
            dataJson.put("MemberId",getUserId());
            // Rows is sent as the string "10" while Page is a number; loadMoreData builds the same
            // body, so both paths step through the list ten rows at a time.
            dataJson.put("Rows", "10");
            dataJson.put("Page", page);
            dataJson.put("Sidx", "");
            requestJson.put("data", dataJson);
            requestJson.put("loginMark",getUserLoginMark());
            requestJson.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("S=="+response);
                        // The content view is shown before parsing. A response that parses to
                        // null, or that has no list, switches to the error page.
                        progress.showContent();
                        OrderListBean bean = GsonUtil.parseJsonToBean(response, OrderListBean.class);
                        if (bean!=null
                                &&bean.getData()!=null
                                &&bean.getData().getList()!=null) {
                            // A non-empty list replaces the adapter's rows; an empty first page
                            // shows the empty view with the shared empty text instead.
                            if (bean.getData().getList().size() != 0) {
                                List<OrderListBean.DataBean.ListBean> list = bean.getData().getList();
                                mMyOrderListAdapter.setData(list);
                                mMyOrderListAdapter.notifyDataSetChanged();
                            } else {
                                showEmpty(progress, getEmptyStrirng());
                            }
                        } else {
                            showError(progress, getRequestErrStrirng());
                        }
                    }

                    @Override
                    public void onError() {
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        // Stops the refresh animation that was started by autoRefresh or by a
                        // pull.
                        smart_refresh.finishRefresh();
                    }

                    @Override
                    public void onBefore() {

                    }
                }
        ).getRequestHttps(getContext(),
                "/api/Order/GetPublicOrderList?"
                , requestJson.toString());
    }

    /**
     * 加载更对数据
     */
    private void loadMoreData() {
        //创建Json对象
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            if ("0".equals(OrderStatus)) {
                dataJson.put("OrderStatus", "-1");
                dataJson.put("LogisticsStatus", "");
            } else if ("1".equals(OrderStatus)){
                dataJson.put("OrderStatus", "0");
                dataJson.put("LogisticsStatus", "");
            }else{
                dataJson.put("OrderStatus", "1");
                dataJson.put("LogisticsStatus", "0");
            }
            dataJson.put("OrderType", "");
            dataJson.put("MemberId",getUserId());
            dataJson.put("Rows", "10");
            dataJson.put("Page", page);
            dataJson.put("Sidx", "");

            requestJson.put("data", dataJson);
            requestJson.put("loginMark",getUserLoginMark());
            requestJson.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("S=="+response);
                        progress.showContent();
                        OrderListBean bean = GsonUtil.parseJsonToBean(response, OrderListBean.class);
                        // A response with no list changes nothing here beyond the content view
                        // already shown above.
                        if (bean!=null
                                &&bean.getData()!=null
                                &&bean.getData().getList()!=null) {
                            if (bean.getData().getList().size() != 0) {
                                List<OrderListBean.DataBean.ListBean> list = bean.getData().getList();
                                // Appends the next page to the rows already shown instead of
                                // replacing them.
                                mMyOrderListAdapter.addData(list);
                                mMyOrderListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page means the end of the list, so only a toast appears
                                // and the current rows stay.
                                showCustomToast(getNoMoreStrirng());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed page shows the error view over the rows that were already
                        // loaded.
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        smart_refresh.finishLoadmore();
                    }

                    @Override
                    public void onBefore() {

                    }
                }
        ).getRequestHttps(getContext(),
                "/api/Order/GetPublicOrderList?"
                , requestJson.toString());
    }

    /**
     * 使用优惠卷
     *
     * @param position
     */
    private void requestUseDiscount(final int position) {
        // The position comes from the adapter's click callback; a null entry at that position ends
        // the call before any request is made.
        final CardListBean.DataBean bean = mDataBeanList.get(position);
        if (bean == null)
            return;
        //创建Json对象
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // The body carries only the record id under keyValue, with no loginMark or token, and
            // is sent through postRequest.
            dataJson.put("keyValue", bean.getSendDiscountRecordId());
            requestJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("S=="+response);
                        RequestStateBean bean=GsonUtil.parseJsonToBean(response,RequestStateBean.class);
                        // Shows the server's info message, then drops the item at the clicked
                        // position; if that leaves the list empty, the empty view replaces it.
                        showCustomToastImg(bean.getInfo());
                        //1.从当前View移除
                        mDataBeanList.remove(position);
                        //2.刷新适配器
                        mMyOrderListAdapter.notifyDataSetChanged();
                        if (mDataBeanList.size() == 0)
                            showEmpty(progress, getEmptyStrirng());
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void onBefore() {

                    }
                }
        ).postRequest(getActivity(), "/api/discount/UseDiscount"
                , requestJson.toString());
    }
}
