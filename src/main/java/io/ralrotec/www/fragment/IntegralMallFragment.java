/*
 * Shows a lazily loaded, pull-to-refresh list of score products in a RecyclerView. Each refresh
 * starts from a pull, from initLazyLoadData or from certain bus events. It first calls getUserData
 * to store the member's points, then getGoodsListData to fill the adapter, and the refresh
 * indicator is stopped only in the goods request's onAfter. newInstance puts typeId and showTitle
 * into the arguments, and the overridden setArguments copies them into fields before the view is
 * built, so initView can read mShowTitle.
 */
package io.ralrotec.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.IntegralMallAdapter;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.GoodsListBean;
import io.ralrotec.www.bean.UserInfoBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallFragment extends LazyLoadFragment {

    private RecyclerView rv;
    private IntegralMallAdapter mIntegralMallAdapter;
    private ProgressLinearLayout progress;
    private SmartRefreshLayout smart_refresh;
    private CommonTitle common_title;
    private boolean mShowTitle;
    private String typeId;

    @Override
    public int inflaterRootView() {
        return R.layout.activity_base_title_rv;
    }

    public static IntegralMallFragment newInstance(String typeId, boolean showTitle) {
        Bundle bundle = new Bundle();
        IntegralMallFragment integralMallFragment = new IntegralMallFragment();
        bundle.putString("typeId", typeId);
        bundle.putBoolean("showTitle", showTitle);
        integralMallFragment.setArguments(bundle);
        return integralMallFragment;
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        // Expects a non-null bundle, which newInstance always supplies.
        typeId = bundle.getString("typeId");
        mShowTitle = bundle.getBoolean("showTitle");

    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()){
            // Each of these codes reloads points and goods through the same refresh path as a
            // pull.
            case 10012:
            case 10015:
            case 10016:
            case 10026:
            case 10036:
            case 10037:
                smart_refresh.autoRefresh();
                break;
            default:break;
        }
    }

    @Override
    public void onCreateView() {
        initView();
    }

    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitleText("商城");
        common_title.setTitleTextColor(R.color.white);
        common_title.setLeftBtnSrc(R.mipmap.ic_back_white);
        common_title.setLeftBtnVisible(false);
        common_title.setBackgroundColor(getNewColor(R.color.bg_home_channel));
        // Title visibility follows the showTitle argument, and the back button stays hidden either
        // way.
        common_title.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);

        rv = (RecyclerView) findViewById(R.id.rv);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        initRV();
    }

    @Override
    public void initEventListeners() {
        // Load-more is disabled, so the whole list comes back as one page on each refresh.
        smart_refresh.setEnableLoadmore(false);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getUserData();
            }
        });
    }

    @Override
    protected void initLazyLoadData() {
        // autoRefresh shows the indicator and fires the refresh listener, which starts
        // getUserData.
        smart_refresh.autoRefresh();
    }

    private void initRV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        mIntegralMallAdapter = new IntegralMallAdapter(getContext());
        rv.setAdapter(mIntegralMallAdapter);
    }

    private void getGoodsListData() {
        // The body is an empty JSON object.
        JSONObject jsonObject = new JSONObject();
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                progress.showContent();
                GoodsListBean goodsListBean = GsonUtil.parseJsonToBean(response, GoodsListBean.class);
                // A null bean or null data list leaves the previous list showing; an empty list
                // shows the empty view instead.
                if (goodsListBean != null) {
                    if (goodsListBean.getData() != null) {
                        List<GoodsListBean.DataBean> data = goodsListBean.getData();
                        if (data.size() == 0) {
                            showEmpty(progress, getEmptyStrirng());
                        } else {
                            // Replaces the adapter's whole list with the new data.
                            mIntegralMallAdapter.setData(data);
                            mIntegralMallAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                // Finishes the refresh that getUserData began, on both success and error, since
                // getUserData itself never finishes it.
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), "/api/score/scoreproducts?", jsonObject.toString());
    }

    /**
     * The goods list is loaded after this request however it ends. The stored points change only
     * when it succeeds with member data.
     */
    private void getUserData() {//积分

        // The body is {"data":{"MemberId":id},"loginMark":mark,"token":token}, built from the
        // logged-in user's stored values.
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MemberId",getUserId());
            jsonObject.put("data", object);
            jsonObject.put("loginMark",getUserLoginMark());
            jsonObject.put("token",getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                UserInfoBean userInfoBean = GsonUtil.parseJsonToBean(response, UserInfoBean.class);
                if (userInfoBean != null) {
                    if (userInfoBean.getData() != null) {
                        UserInfoBean.DataBean data = userInfoBean.getData();
                        // Stored under "MemberIntegral" for other screens to read; nothing in this
                        // class reads it back.
                        SPUtils.put(getContext(), "MemberIntegral", data.getMemberIntegral());
                    }
                }
                // Goods load only after the member response is handled, so the points are stored
                // before the list shows.
                getGoodsListData();
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
                // A failed member request still loads the goods, so the refresh indicator gets
                // finished either way.
                getGoodsListData();
            }

            @Override
            public void onAfter() {
            }
        }).getRequestHttps(getContext(), "/api/member/GetMember?", jsonObject.toString());

    }
}
