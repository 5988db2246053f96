/*
 * Shows discount coupons in one state chosen by typeId: "0" unused, "1" used, any other value
 * overdue. The first load comes from autoRefresh, which the refresh listener set in
 * initEventListeners turns into requestData. Later loads come from pull-to-refresh, with load-more
 * disabled. In the unused state tapping use posts the coupon's record id and removes its row on
 * success. mDataBeanList holds the last non-empty result, and item positions index into it.
 */
package io.ralrotec.www.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import io.ralrotec.www.adapter.MyCardListAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.CardListBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardListFragment extends LazyLoadFragment {

    private RecyclerView rv;
    private MyCardListAdapter mMyCardListAdapter;
    private String typeId;
    private ProgressLinearLayout progress;
    private SmartRefreshLayout smart_refresh;
    private List<CardListBean.DataBean> mDataBeanList;

    public MyCardListFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(String param1) {
        Bundle args = new Bundle();
        MyCardListFragment fragment = new MyCardListFragment();
        args.putString("typeId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // requireNonNull throws NullPointerException for a missing bundle; the NewApi lint check
        // is suppressed for java.util.Objects.
        typeId = Objects.requireNonNull(args).getString("typeId");
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_base_rv;
    }

    @Override
    public void onCreateView() {
        /**
         * 初始化视图
         */
        initView(view);
    }
    /**
     * Finds the views and disables load-more; initRV creates the adapter that initEventListeners
     * later registers on.
     */
    public void initView(View v) {
        rv = (RecyclerView) v.findViewById(R.id.rv);
        progress = (ProgressLinearLayout) v.findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout) v.findViewById(R.id.smart_refresh);
        //禁用加载
        smart_refresh.setEnableLoadmore(false);
        //初始化RecyclerView
        initRV();

    }

    /**
     * autoRefresh starts the refresh header and its listener, so requestData is not called
     * directly here.
     */
    @Override
    protected void initLazyLoadData() {
        /**
         * 开始请求网络
         */
        smart_refresh.autoRefresh();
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

        mMyCardListAdapter.setOnItemUseClickListener(new MyCardListAdapter.OnItemUseClickListener() {
            @Override
            public void onUseClick(View view, int position) {
                // The use action works only for unused coupons; taps in the used and overdue lists
                // do nothing.
                if ("0".equals(typeId)) {
                    requestUseDiscount(position);
                }
            }
        });
    }

    private void initRV() {
        //设置背景颜色
        rv.setBackgroundColor(Color.parseColor("#ffffff"));
        //设置布局管理器 /使用系统提供的布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        //设置适配器
        mMyCardListAdapter = new MyCardListAdapter(getActivity(), typeId);
        rv.setAdapter(mMyCardListAdapter);
    }


    private void requestData() {
        // The initial value is overwritten by every branch; typeId "2", or null, falls to the
        // overdue endpoint.
        String url = "/api/discount/GetOverdueDiscount?";
        //通用   待使用
        if ("0".equals(typeId)) {
            url = "/api/discount/GetUnusedDiscount?";
        } else if ("1".equals(typeId)) {//已使用
            url = "/api/discount/GetUsedDiscount?";
        } else {//已过期
            url = "/api/discount/GetOverdueDiscount?";
        }
        JSONObject json = new JSONObject();
        JSONObject jsons = new JSONObject();
        try {

            jsons.put("MemberId", getUserId());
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
                // Content is shown first and replaced by the empty layout when the response has no
                // rows.
                progress.showContent();
                CardListBean mMyCardListBean = GsonUtil.parseJsonToBean(s, CardListBean.class);

                if (mMyCardListBean.getData() != null && mMyCardListBean.getData().size() != 0) {
                    //数据集合
                    mDataBeanList = mMyCardListBean.getData();
                    mMyCardListAdapter.setData(mDataBeanList);
                    mMyCardListAdapter.notifyDataSetChanged();

                } else {
                    //显示空布局
                    showEmpty(progress, getEmptyStrirng());
                }
            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
                //显示错误布局
            }

            @Override
            public void onAfter() {
                // onAfter stops the refresh spinner for both success and error.
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), url, json.toString());

    }

    //消费
    private void requestUseDiscount(int position) {
        // The position comes from the adapter and indexes mDataBeanList, which is the same list
        // handed to the adapter in requestData.
        CardListBean.DataBean bean = mDataBeanList.get(position);
        if (bean == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject jsons = new JSONObject();
        try {

            jsons.put("keyValue", bean.getSendDiscountRecordId());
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
                RequestStateBean mRequestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                 // The toast shows the server's info text from the response.
                 showCustomToastImg(mRequestStateBean.getInfo());
                // Removes the row at the position captured at tap time and redraws; removing the
                // last row switches to the empty layout.
                mDataBeanList.remove(position);
                mMyCardListAdapter.notifyDataSetChanged();
                if(mDataBeanList.size() == 0){
                    showEmpty(progress, getEmptyStrirng());
                }
            }

            @Override
            public void onError() {
                showCustomToastImg(getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
            }
        }).postRequest(getActivity(), "/api/discount/UseDiscount", json.toString());

    }
}
