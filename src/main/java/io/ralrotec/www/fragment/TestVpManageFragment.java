/*
 * Shows one tab of an order list with the same paging and tab filters as MyOrderListFragment, but
 * through a TestVpManageAdapter that also takes a state string. The tab key from newInstance is
 * kept in OrderStatus. autoRefresh runs onRefresh and requestData for page 1, and onLoadmore
 * raises page and runs loadMoreData to append rows. EventBus messages drive the state: 10049 sets
 * it on every tab, 10050 records which tab is selected, 10051 calls setDel on the selected tab,
 * and 10052 reloads and sets the state. On the key-"0" tab, a use click posts to UseDiscount and
 * drops the item from mDataBeanList.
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
import io.ralrotec.www.adapter.TestVpManageAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.CardListBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.bean.TestBean;
import io.ralrotec.www.bean.TestManageListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestVpManageFragment extends LazyLoadFragment {

    private RecyclerView rv;
    private ProgressLinearLayout progress;
    private TestVpManageAdapter mMyOrderListAdapter;
    /**
     * Tab key from the typeId argument. It picks the request filters, goes to the adapter, and is
     * compared with mChoosePosition to tell whether this tab is the selected one.
     */
    private String OrderStatus;
    /**
     * List that requestUseDiscount reads by position and shrinks after a successful use; it is a
     * different list from the rows the adapter gets through setData and addData.
     */
    private List<CardListBean.DataBean> mDataBeanList;
    private SmartRefreshLayout smart_refresh;
    /**
     * Page number sent as Page. onRefresh sets it to 1, onLoadmore raises it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * Last state string received over EventBus and passed to the adapter with setState; the value
     * 管理 also triggers a reload in case 10049.
     */
    private String activityState;
    /**
     * Tab key of the selected page, set by event 10050. Because it starts at "0", the key-"0" tab
     * counts as selected before any 10050 arrives.
     */
    private String mChoosePosition="0";

    public static Fragment newInstance( String typeId) {
        //需要数据传递，通过bundle
        Bundle bundle = new Bundle();
        TestVpManageFragment contentFragment = new TestVpManageFragment();
        bundle.putString("typeId", typeId);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
    /**
     * Also copies typeId into OrderStatus. The bundle is read directly, so it must be non-null, as
     * newInstance supplies it.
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
        // Only the refresh layout is null-checked here; the cases that call setState or setDel
        // rely on initView having already built the adapter.
        switch (code) {
            case 10012:
            case 10031:
                if (smart_refresh != null)
                    smart_refresh.autoRefresh();
                break;
            // Applies to every tab, whichever is selected: the state goes to the adapter and the
            // rows are redrawn, and a state of 管理 also reloads page 1.
            case 10049:
                activityState = (String) event.getData();
                if ("管理".equals(activityState)&&smart_refresh !=null) {
                    smart_refresh.autoRefresh();
                }
                mMyOrderListAdapter.setState(activityState);
                mMyOrderListAdapter.notifyDataSetChanged();
                LogUtils.d("eventbus接收消息设置当前状态");
                break;
            // Records the selected tab and its state. Only the fragment whose key equals the
            // chosen position passes the state on, so with tabs "0" and "1", choosing "1" leaves
            // tab "0" unchanged.
            case 10050:
                TestBean data = (TestBean) event.getData();
                mChoosePosition = data.getPosition();
                activityState=data.getManageState();
                //先判断是不是当前fragment状态灵敏
                if (OrderStatus.equals(mChoosePosition)) {
                    mMyOrderListAdapter.setState(activityState);
                    LogUtils.d("eventbus接收消息左右滑动时设置当前状态+activityState=="+activityState);
                }
                break;
            // setDel runs only on the tab last chosen through 10050, but afterwards the new state
            // is set on every tab, with no redraw.
            case 10051:
                    //先判断是不是当前fragment状态灵敏
                if (OrderStatus.equals(mChoosePosition)) {
                    mMyOrderListAdapter.setDel();
                    LogUtils.d("eventbus接收消息准备删除");
                }
                activityState=(String) event.getData();
                mMyOrderListAdapter.setState(activityState);

                break;
            // Reloads page 1 and resets the state on every tab, not only on the selected one.
            case 10052:
                if (smart_refresh !=null) {
                    smart_refresh.autoRefresh();
                }
                activityState=(String) event.getData();
                mMyOrderListAdapter.setState(activityState);
                LogUtils.d("eventbus接收消息删除成功刷新数据改变状态");
                break;
            default:
                break;
        }


    }
    /**
     * Builds the views as soon as the base class inflates the root; initEventListeners needs the
     * adapter created along this path.
     */
    @Override
    public void onCreateView() {
        initView(view);
    }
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
        // autoRefresh calls the onRefresh listener below, so the first load also resets page to 1
        // and runs requestData.
        smart_refresh.autoRefresh();
    }

    @Override
    public void initEventListeners() {
        // Pull-down restarts from page 1; pull-up raises page before loadMoreData reads it for the
        // request body.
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
        mMyOrderListAdapter.setOnItemUseClickListener(new TestVpManageAdapter.OnItemUseClickListener() {
            @Override
            public void onUseClick(View myView, int position) {

                // Only the key-"0" tab reacts to use clicks; clicks on other tabs do nothing.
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
        // The adapter receives the tab key, which means OrderStatus must already hold the typeId
        // argument at this point.
        mMyOrderListAdapter = new TestVpManageAdapter(getActivity(),OrderStatus);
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
            // Tab "0" sends OrderStatus -1, tab "1" sends 0 (both with an empty LogisticsStatus),
            // and any other key, including null, sends OrderStatus 1 with LogisticsStatus 0.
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
            // Ten rows per page, with Rows as a string and Page as a number; loadMoreData builds
            // the same body.
            dataJson.put("Rows", "10");
            dataJson.put("Page", page);
            dataJson.put("Sidx", "");
            requestJson.put("data", dataJson);
            requestJson.put("loginMark",getUserLoginMark());
            requestJson.put("token", getUserToken());
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with the fields that were
            // added before the error.
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(
                new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("S=="+response);
                        // The content view is shown before parsing. A response with no list leaves
                        // that view up, with no switch to an error page.
                        progress.showContent();
                        TestManageListBean bean = GsonUtil.parseJsonToBean(response, TestManageListBean.class);
                        if (bean!=null
                                &&bean.getData()!=null
                                &&bean.getData().getList()!=null) {
                            // A non-empty list replaces all adapter rows; an empty first page
                            // shows the empty view.
                            if (bean.getData().getList().size() != 0) {
                                List<TestManageListBean.DataBean.ListBean> list = bean.getData().getList();
                                mMyOrderListAdapter.setData(list);
                                mMyOrderListAdapter.notifyDataSetChanged();
                            } else {
                                showEmpty(progress, getEmptyStrirng());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        // Stops the refresh animation started by autoRefresh or by a pull.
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
                        // Shows the content view before parsing; a response with no list adds
                        // nothing and leaves the current rows in place.
                        progress.showContent();
                        TestManageListBean bean = GsonUtil.parseJsonToBean(response, TestManageListBean.class);
                        if (bean!=null
                                &&bean.getData()!=null
                                &&bean.getData().getList()!=null) {
                            if (bean.getData().getList().size() != 0) {
                                List<TestManageListBean.DataBean.ListBean> list = bean.getData().getList();
                                // Appends the new page to the existing rows rather than replacing
                                // them.
                                mMyOrderListAdapter.addData(list);
                                mMyOrderListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page is treated as the end of the list: only a toast is
                                // shown.
                                showCustomToast(getNoMoreStrirng());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // Takes back the page raised by onLoadmore, so the next pull-up asks for
                        // the same page again; a failure at page 3 leaves page at 2, and the retry
                        // sends 3.
                        page--;
                        showError(progress, getRequestErrStrirng());
                    }

                    @Override
                    public void onAfter() {
                        // Stops the load-more animation started by the pull-up.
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
        // Position comes from the adapter's click callback; a null entry ends the call without a
        // request.
        final CardListBean.DataBean bean = mDataBeanList.get(position);
        if (bean == null)
            return;
        //创建Json对象
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // The body carries only the record id under keyValue, with no loginMark or token, and
            // goes out through postRequest.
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
                        // Shows the server's info message, then removes the clicked item; when the
                        // list becomes empty, the empty view is shown.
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
