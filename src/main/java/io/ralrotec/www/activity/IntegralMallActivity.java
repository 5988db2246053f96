/*
 * Shows the points mall goods list in a vertical RecyclerView inside a pull-to-refresh layout.
 * Every load runs two requests in a chain. The first, getUserData, fetches the member record and
 * saves its MemberIntegral value to shared preferences. It then calls getGoodsListData whether
 * that request succeeded or failed. The goods response fills the adapter or switches the progress
 * layout to its empty or error state. The initial load, a pull-down, and the EventBus codes 10012
 * and 10036 all start the same chain.
 */
package io.ralrotec.www.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.IntegralMallAdapter;
import io.ralrotec.www.base.BaseActivity;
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

/**
 * @Describe 积分商城
 */
public class IntegralMallActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {
    private CommonTitle common_title;
    private IntegralMallAdapter mIntegralMallAdapter;
    private RecyclerView rv;
    /**
     * Wrapper whose state changes between content, empty and error as the goods request completes.
     */
    private ProgressLinearLayout progress;
    /**
     * Only pull-down refresh is enabled, and each pull restarts the member-then-goods chain.
     */
    private SmartRefreshLayout smart_refresh;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_base_title_rv);
        initView();
    }

    private void initView() {
        common_title = findViewById(R.id.common_title);
        common_title.setTitleText("积分商城");
        common_title.setTitleTextColor(R.color.white);
        common_title.setLeftBtnSrc(R.mipmap.ic_back_white);
        common_title.setBackgroundColor(getNewColor(R.color.bg_dark));
        rv = findViewById(R.id.rv);
        progress = findViewById(R.id.progress);
        smart_refresh = findViewById(R.id.smart_refresh);
        setStateBraTransparent(common_title);
        // The adapter is created here so the goods callback always has an adapter to call setData
        // on.
        initRV();
    }
    @Override
    public void onEventBusReceive(MessageEvent message) {
        super.onEventBusReceive(message);
        switch (message.getCode()) {
            case 10012:
            case 10036:
                // autoRefresh opens the refresh header and fires the OnRefreshListener, so these
                // events reload exactly as a manual pull does.
                smart_refresh.autoRefresh();
                break;
        }
    }
    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        // The goods list comes from one unpaged request, so there is nothing more to load.
        smart_refresh.setEnableLoadmore(false);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header opened by this pull is closed in the goods request's onAfter, not
                // here.
                getUserData();
            }
        });
    }

    @Override
    public void initData() {
        // The first load goes through the same chain as a refresh, so the points balance is saved
        // before the goods arrive.
        getUserData();
    }

    private void initRV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        mIntegralMallAdapter = new IntegralMallAdapter(getContext());
        rv.setAdapter(mIntegralMallAdapter);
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

    private void getGoodsListData() {
        // Left empty, so the goods request carries no parameters.
        JSONObject data = new JSONObject();
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // The content state is shown before parsing, so a null bean still shows content
                // and keeps the adapter's previous rows.
                progress.showContent();
                GoodsListBean jsonToBean = GsonUtil.parseJsonToBean(s, GoodsListBean.class);
                // If the bean or its data is null, neither the empty state nor the error state is
                // shown.
                if (jsonToBean != null && jsonToBean.getData() != null) {
                    List<GoodsListBean.DataBean> data = jsonToBean.getData();
                    // An empty list shows the empty state and leaves the adapter's earlier rows in
                    // place.
                    if (data.size() != 0) {
                        mIntegralMallAdapter.setData(data);
                        mIntegralMallAdapter.notifyDataSetChanged();
                    } else {
                        showEmpty(progress, getEmptyStrirng());
                    }
                }
            }

            @Override
            public void onAfter() {
                // Closing the refresh here keeps the header visible across both chained requests.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
            }

        }).getRequestHttps(getContext(), "/api/score/scoreproducts?", data.toString());
    }

    // 刷新积分，然后加载商品列表
    private void getUserData() {
        // The body has the form {"data":{"MemberId":…},"loginMark":…,"token":…}.
        JSONObject data = new JSONObject();
        JSONObject value = new JSONObject();
        try {
            value.put("MemberId", getUserId_2());
            data.put("data", value);
            data.put("loginMark", getUserLoginMark());
            data.put("token", getUserToken());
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
                UserInfoBean userInfoBean = GsonUtil.parseJsonToBean(s, UserInfoBean.class);
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    UserInfoBean.DataBean dataBean = userInfoBean.getData();
                    // If the response does not parse, this save is skipped, and the stored
                    // MemberIntegral keeps its earlier value.
                    SPUtils.put(getContext(), "MemberIntegral", dataBean.getMemberIntegral());
                }
                // Goods are requested after every successful response, whether or not it parsed.
                getGoodsListData();
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError() {
                // A failed member request still loads the goods, so the mall opens even when the
                // balance cannot be refreshed.
                getGoodsListData();
            }

        }).getRequestHttps(getContext(), "/api/member/GetMember?", data.toString());
    }
}
