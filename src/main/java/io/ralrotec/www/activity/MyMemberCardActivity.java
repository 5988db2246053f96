/*
 * Lists the signed-in user's member cards in a vertical RecyclerView inside a pull-to-refresh
 * layout. Cards are fetched in a single request to /api/dxCard/GetMyDxCardInfo using the user's
 * member id and phone. The list is reloaded in three cases: the initial load in initData, a pull
 * gesture, and a return from BindMemberCardActivity with result 10043. In each case
 * getMemberCardList fills the adapter and then stops the refresh animation.
 */
package io.ralrotec.www.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.MyMemberCardAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.MyMemberCardListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的观影卡
 */
public class MyMemberCardActivity extends BaseActivity implements CommonTitle.TitleOnClickListener, View.OnClickListener {

    private MyMemberCardAdapter mMyMemberCardAdapter;
    private CommonTitle commontitle;
    private SmartRefreshLayout smart_refresh;
    private RelativeLayout rl_add_click;


    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_member_card);
        initView();

    }

    private void initView() {
        commontitle = findViewById(R.id.commontitle);
        setStateBraTransparent(commontitle);

        smart_refresh = findViewById(R.id.smart_refresh);
        RecyclerView mRv = findViewById(R.id.rv);
        rl_add_click = findViewById(R.id.rl_add_click);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mRv.setNestedScrollingEnabled(false);
        mMyMemberCardAdapter = new MyMemberCardAdapter(getContext());
        mRv.setAdapter(mMyMemberCardAdapter);
    }

    @Override
    public void initEventListeners() {
        // Load-more is switched off because all cards arrive in one response and there is no
        // paging.
        smart_refresh.setEnableLoadmore(false);
        commontitle.setOnTitleClickListener(this);
        rl_add_click.setOnClickListener(this);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMemberCardList();
            }
        });
    }

    @Override
    public void initData() {
        getMemberCardList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_click:
                // Request code 10042 tags this launch so onActivityResult can recognise the return
                // from the bind screen.
                startActivityForResult(new Intent(MyMemberCardActivity.this, BindMemberCardActivity.class), 10042);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match, so a back press that returns a different result reloads nothing.
        // autoRefresh plays the refresh animation and fires the OnRefreshListener, which reloads
        // the list.
        if (requestCode == 10042 && resultCode == 10043) {
            smart_refresh.autoRefresh();
        }
    }


    /**
     * title点击
     */
    @Override
    public void onLeftClick() {
        // Back arrow closes the screen.
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRightTvClick() {
    }


    /**
     * 观影卡列表
     */
    private void getMemberCardList() {
        // The body is {"data":{"memberId":..., "phone":...}}, sent as a string together with the
        // path. A JSONException is only printed, and the request still goes out with whatever
        // fields were put.
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("memberId", getUserId_2());
            dataJson.put("phone", getUserMobile());
            requestJson.put("data", dataJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                MyMemberCardListBean myMemberCardListBean = GsonUtil.parseJsonToBean(s, MyMemberCardListBean.class);
                // A response that cannot be parsed, or one with no data, leaves the rows already
                // shown in place.
                if (myMemberCardListBean == null || myMemberCardListBean.getData() == null) {
                    return;
                }

                List<MyMemberCardListBean.DataBean> data = myMemberCardListBean.getData();
                // An empty list also leaves the previous rows, so a refresh that returns zero
                // cards does not clear the screen.
                if (data.size() > 0) {
                    mMyMemberCardAdapter.setData(data);
                    mMyMemberCardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onAfter() {
                // Ends the refresh animation started by a pull or by autoRefresh, on any outcome
                // that reaches onAfter.
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), "/api/dxCard/GetMyDxCardInfo?", requestJson.toString());
    }
}
