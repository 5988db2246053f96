/*
 * Fragment that shows the member's movie purchases in a RecyclerView inside a SmartRefreshLayout,
 * loading them page by page from the order-list endpoint. Both request methods send the same JSON
 * body: 10 rows, the page number, a createtime desc sort and the member id, with loginMark and
 * token at the top level. They differ in how they use the reply: getBuyingData replaces the
 * adapter's list, while loadMoreData appends to it. The page field is the shared state: refresh
 * resets it to 1, load-more raises it, and loadMoreData lowers it again when nothing arrives.
 * initView must run before initData and initEventListeners, because those use smart_refresh,
 * progress and the adapter.
 */
package io.ralrotec.www.activity.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.service.bean.BuyingRecordListBean;
import io.ralrotec.www.adapter.BuyingRecordListAdapter;
import io.ralrotec.www.base.BaseFragment;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyingRecordListFragment extends BaseFragment {
    private CommonTitle common_title;
    private TextView tv_film_count;
    private RecyclerView rv;
    private ProgressLinearLayout progress;
    private SmartRefreshLayout smart_refresh;

    private BuyingRecordListAdapter mBuyingRecordListAdapter;
    /**
     * Page sent in each request; refresh sets it to 1 and load-more moves it one ahead before
     * asking.
     */
    private int page = 1;

    @Override
    public void onCreateView() {
        initView();
    }

    private void initView() {
        common_title = (CommonTitle) view.findViewById(R.id.common_title);
        tv_film_count = (TextView) view.findViewById(R.id.tv_film_count);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        progress = (ProgressLinearLayout) view.findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);

        // initRV creates the adapter, so it has to run before any request callback calls setData
        // or addData on it.
        initRV();
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Both event codes do the same thing: they start the layout's auto refresh, which goes
        // through the refresh listener below and so reloads from page 1.
        switch (messageEvent.getCode()) {
            case 10015:
                smart_refresh.autoRefresh();
                break;
            case 10016:
                smart_refresh.autoRefresh();
                break;
        }
    }

    @Override
    public void initData() {
        getBuyingData();
    }

    @Override
    public void initEventListeners() {
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request and lowered again when the load fails or
                // returns nothing, so the next load-more asks for the same page again.
                page++;
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starting over at page 1 makes the next reply replace the list instead of
                // continuing from where load-more stopped.
                page = 1;
                getBuyingData();
            }
        });
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_shop;
    }

    private void initRV() {
        // Vertical list with a divider built with width 0 and height 2 in the split-line colour;
        // the new adapter has no list, so it shows zero rows until the first reply.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Divider build = Divider.builder()
                .color(getNewColor(R.color.split_line_color))
                .width(0)
                .height(2)
                .build();
        rv.addItemDecoration(build);
        rv.setLayoutManager(layoutManager);
        mBuyingRecordListAdapter = new BuyingRecordListAdapter(getActivity());
        rv.setAdapter(mBuyingRecordListAdapter);
    }

    private void getBuyingData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();


        try {
            data.put("rows", "10");
            // After a refresh this sends page "1"; the value is sent as text, not as a number.
            data.put("page", "" + page);
            data.put("sidx", "createtime desc");
            data.put("sord", "");
            data.put("MemberId", getUserId());
            jsonObject.put("data", data);
            // loginMark and token sit beside data at the top level, not inside it.
            jsonObject.put("loginMark", getUserLoginMark());
            jsonObject.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {

                LogUtils.i("S==" + s);
                progress.showContent();

                // A null bean, a null data part or an empty list all lead to the empty state.
                // Otherwise the reply list replaces the adapter's list, and the count label shows
                // the total field rather than the list size.
                BuyingRecordListBean orderListBean = GsonUtil.parseJsonToBean(s, BuyingRecordListBean.class);
                if (orderListBean != null) {
                    if (orderListBean.getData() == null || orderListBean.getData().getList().size() == 0) {
                        showEmpty(progress, "暂无购买记录");
                    } else {

                        List<BuyingRecordListBean.DataBean.ListBean> list = orderListBean.getData().getList();
                        mBuyingRecordListAdapter.setData(list);
                        mBuyingRecordListAdapter.notifyDataSetChanged();
                        tv_film_count.setText("共购买" + orderListBean.getData().getTotal() + "部电影");
                    }

                } else {
                    showEmpty(progress, "暂无购买记录");
                }

            }

            @Override
            public void onError() {
                // Any failure on this path shows the error state with a prompt to log in, not the
                // generic request error text.
                showErrorOpenLogin(progress, "请登陆查看");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh indicator once the request completes.
                smart_refresh.finishRefresh();
            }
        }).getRequestHttpsNoToast(getContext(), "/api/Order/GetOrderList?", jsonObject.toString());

    }


    /**
     * Appends the current page, using the same createtime sort as the refresh request.
     */
    private void loadMoreData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("rows", "10");
            // page already holds the value raised in onLoadmore, for example 2 on the first
            // load-more after a refresh.
            data.put("page", "" + page);
            data.put("sidx", "createtime desc");
            data.put("sord", "");
            data.put("MemberId", getUserId());
            jsonObject.put("data", data);
            jsonObject.put("loginMark", getUserLoginMark());
            jsonObject.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();

                BuyingRecordListBean orderListBean = GsonUtil.parseJsonToBean(s, BuyingRecordListBean.class);
                // Example: page 1 shows 10 items and page 2 adds 10 more, for 20 rows. If page 3
                // then returns an empty list, page drops back to 2 and a no-more toast appears.
                if (orderListBean != null) {
                    if (orderListBean.getData() == null || orderListBean.getData().getList().size() == 0) {
                        page--;
                        ToastUtils.showShort(getActivity(), "没有更多了");
                    } else {
                        List<BuyingRecordListBean.DataBean.ListBean> list = orderListBean.getData().getList();
                        mBuyingRecordListAdapter.addData(list);
                        mBuyingRecordListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An unparsable reply also undoes the increment, but it shows no toast.
                    page--;
                }
            }

            @Override
            public void onError() {
                page--;
                // Unlike the refresh path, a failure here shows the generic request error text and
                // also rolls back the page.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                // Ends the load-more indicator in the completion callback, whichever branch ran.
                smart_refresh.finishLoadmore();
            }
        }).getRequestHttps(getContext(), "/api/Order/GetOrderList?", jsonObject.toString());
    }
}
