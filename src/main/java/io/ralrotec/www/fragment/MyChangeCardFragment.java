/*
 * Lists the member's exchange codes for the state given as typeId, sent to the server as Flag with
 * page 1 and 1000 rows so one request returns up to 1000 codes. Loading starts from autoRefresh in
 * initData and repeats on pull-to-refresh, with load-more disabled. A non-empty result posts event
 * 10017 carrying a TextBean of typeId and total count, then fills the adapter.
 */
package io.ralrotec.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.MyChangeCardListAdapter;
import io.ralrotec.www.base.BaseFragment;
import io.ralrotec.www.bean.ChangeCodeBean;
import io.ralrotec.www.bean.TextBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChangeCardFragment extends BaseFragment {

    private RecyclerView rv;
    private MyChangeCardListAdapter mMyCardListAdapter;
    private String typeId;
    private ProgressLinearLayout progress;
    private SmartRefreshLayout smart_refresh;

    public MyChangeCardFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(String param1) {
        Bundle args = new Bundle();
        MyChangeCardFragment fragment = new MyChangeCardFragment();
        args.putString("typeId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_base_rv;
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // typeId is read as arguments are attached, before initRV passes it to the adapter and
        // requestData sends it as Flag.
        typeId = args.getString("typeId");
    }

    @Override
    public void onCreateView() {
        /**
         * 初始化视图
         */
        initView(view);
    }

    /**
     * autoRefresh fires the refresh listener, which calls requestData.
     */
    @Override
    public void initData() {
        /**
         * 开始请求网络
         */
        smart_refresh.autoRefresh();
    }

    public void initView(View v) {
        rv = (RecyclerView) v.findViewById(R.id.rv);
        progress = (ProgressLinearLayout) v.findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout) v.findViewById(R.id.smart_refresh);
        //禁用加载
        smart_refresh.setEnableLoadmore(false);
        //初始化RecyclerView
        initRV();

    }

    @Override
    public void initEventListeners() {
        /**
         * 初始化监听
         */
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        mMyCardListAdapter.setOnItemUseClickListener(new MyChangeCardListAdapter.OnItemUseClickListener() {
            @Override
            public void onUseClick(View view, int position) {
                "0".equals(typeId);
            }
        });
    }

    /**
     * The adapter receives typeId so it can render rows for this state.
     */
    private void initRV() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        mMyCardListAdapter = new MyChangeCardListAdapter(getActivity(), typeId);
        rv.setAdapter(mMyCardListAdapter);
    }


    private void requestData() {

        String url = "/api/discount/GetMyViewCode?";

        JSONObject json = new JSONObject();
        JSONObject jsons = new JSONObject();

        try {
            jsons.put("MemberId", getUserId());
            jsons.put("Flag", typeId);
            // A single page of 1000 rows stands in for paging, since load-more is disabled.
            jsons.put("Rows", "1000");
            jsons.put("Page", "1");
            json.put("data", jsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // Content is shown before the checks; the empty layout replaces it when there is
                // nothing to list.
                progress.showContent();

                ChangeCodeBean mChangeCodeBean = GsonUtil.parseJsonToBean(s, ChangeCodeBean.class);
                // A null parse result leaves the screen as it is apart from the content view and
                // the finished refresh.
                if (mChangeCodeBean != null) {

                    // A missing outer data object, missing inner list or empty list shows the
                    // empty layout and returns before the count event, so no count is posted.
                    if (mChangeCodeBean.getData() == null || mChangeCodeBean.getData().getData() == null || mChangeCodeBean.getData().getData().size() == 0) {

                        //显示空布局
                        showEmpty(progress, getEmptyStrirng());
                        return;
                    }

                    List<ChangeCodeBean.DataBeanX.DataBean> data = mChangeCodeBean.getData().getData();
                    TextBean messageEvent = new TextBean();
                    messageEvent.setType(typeId);
                    // The total is concatenated into a string, e.g. 12 becomes "12", and paired
                    // with typeId so the count is tied to this state.
                    messageEvent.setNum(mChangeCodeBean.getData().getTotal() + "");
                    EventBusUtils.post(new MessageEvent<>(10017, messageEvent));

                    mMyCardListAdapter.setData(data);
                    mMyCardListAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
                //显示错误布局
            }

            @Override
            public void onAfter() {
                // onAfter stops the refresh spinner whatever the outcome.
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), url, json.toString());

    }
}
