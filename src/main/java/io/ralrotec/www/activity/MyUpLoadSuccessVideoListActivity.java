/*
 * Shows the user's uploaded videos and lets them delete one at a time. A refresh runs from
 * initData, from onNewIntent and on a pull gesture. Each refresh resets page to 1, leaves manage
 * mode and calls getVideoListData, which stores the server list in mListBeanList and hands it to
 * the adapter. The "管理"/"取消" button toggles manage mode. In that mode, tapping a row records its
 * index in currentPosition and reveals the delete button. Delete posts that row's WeMediaId,
 * removes the row locally on success, and then returns to normal mode through changeToManage. The
 * ProgressLinearLayout switches between content, empty and error views.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.MyVideoListAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.MyVideoBeanCopy;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUpLoadSuccessVideoListActivity extends BaseActivity implements CommonTitle.TitleOnClickListener, View.OnClickListener {

    private MyVideoListAdapter mMyVideoListAdapter;
    private ProgressLinearLayout progress;
    private SmartRefreshLayout mSmart_refresh;
    private TextView tv_upload_count;
    private RecyclerView rv;

    /**
     * Page number sent as "Page". A refresh resets it to 1, and onLoadmore only increments it.
     */
    private int page = 1;
    private TextView tv_cancle_click;
    private TextView tv_click_del;
    /**
     * True while manage mode is on; item taps record a selection only while it is true.
     */
    private boolean isshowCheckedIcon = false;
    /**
     * Is -1 when nothing is selected; otherwise it is the index into mListBeanList of the row
     * chosen for deletion.
     */
    private int currentPosition = -1;
    /**
     * Holds the last non-empty list returned by the server and stays null until the first such
     * load. The delete button reads it, and deletion removes from it.
     */
    private List<MyVideoBeanCopy.DataBean.TmpListBean> mListBeanList;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_upload);
        initUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, it reloads the list.
        mSmart_refresh.autoRefresh();
    }

    @Override
    public void initData() {

        mSmart_refresh.autoRefresh();
    }

    private void initUI() {
        CommonTitle mConmon_title = findViewById(R.id.common_title);
        mConmon_title.setTitleText("我的视频");
        mConmon_title.setRightBtnVisible(true);
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mSmart_refresh.setEnableLoadmore(true);
        mSmart_refresh.setEnableRefresh(true);
        mConmon_title.setOnTitleClickListener(this);
        progress = findViewById(R.id.progress);
        tv_upload_count = findViewById(R.id.tv_upload_count);

        tv_cancle_click = findViewById(R.id.tv_cancle_click);
        tv_click_del = findViewById(R.id.tv_click_del);
        // The delete button stays hidden until a row is selected in manage mode.
        tv_click_del.setVisibility(View.GONE);//默认隐藏
        rv = findViewById(R.id.rv);
        initRV();
    }


    @Override
    public void initEventListeners() {

        tv_cancle_click.setOnClickListener(this);
        tv_click_del.setOnClickListener(this);

        // Makes the status bar white with dark icons and lets the root view fit the system
        // windows.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));

        mSmart_refresh.setEnableLoadmore(false);
        //刷新加载
        mSmart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the counter advances here; no request is made, and load-more is switched
                // off above.
                page = page + 1;
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh leaves manage mode and clears the selection before requesting, so an
                // old index cannot point into the new list.
                page = 1;

                tv_cancle_click.setText("管理");
                isshowCheckedIcon = false;
                currentPosition = -1;
                if (mMyVideoListAdapter != null) {
                    mMyVideoListAdapter.setIsShowChecked(false);
                    tv_click_del.setVisibility(View.GONE);
                    mMyVideoListAdapter.notifyDataSetChanged();
                }
                getVideoListData();
            }
        });

        // This uses mMyVideoListAdapter directly, so initRV must have created it before this runs.
        mMyVideoListAdapter.setOnItemClickListener(new MyVideoListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Outside manage mode a tap does not record a position and keeps the delete button
                // hidden.
                if (isshowCheckedIcon) {
                    currentPosition = pos;
                    tv_click_del.setVisibility(View.VISIBLE);
                } else {
                    tv_click_del.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initRV() {
        LinearLayoutManager manager = new LinearLayoutManager(MyUpLoadSuccessVideoListActivity.this,
                LinearLayoutManager.VERTICAL, false);
        // Draws a 2-pixel-high line in split_line_color between rows.
        Divider divider = Divider.builder()
                .color(getResources().getColor(R.color.split_line_color))
                .width(0)
                .height(2)
                .build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(manager);
        mMyVideoListAdapter = new MyVideoListAdapter(MyUpLoadSuccessVideoListActivity.this);
        rv.setAdapter(mMyVideoListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle_click:
                // Both branches reset currentPosition to -1. Leaving manage mode also hides
                // delete. On entering, delete stays hidden until a row is tapped.
                // notifyDataSetChanged redraws the rows so their check icons appear or disappear.
                if (isshowCheckedIcon) {
                    tv_cancle_click.setText("管理");
                    isshowCheckedIcon = false;
                    currentPosition = -1;
                    mMyVideoListAdapter.setIsShowChecked(false);
                    tv_click_del.setVisibility(View.GONE);
                } else {
                    tv_cancle_click.setText("取消");
                    isshowCheckedIcon = true;
                    currentPosition = -1;
                    mMyVideoListAdapter.setIsShowChecked(true);
                }
                mMyVideoListAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_click_del:
                // Deletion needs a loaded, non-empty list and a selected row; otherwise the tap
                // does nothing.
                if (mListBeanList == null || mListBeanList.size() == 0 || currentPosition == -1) {
                    return;
                }
                deleteVideo(mListBeanList.get(currentPosition).getWeMediaId());
                break;

        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }


    @Override
    public void onRightClick() {
        // The right title button opens the local video screen.
        startActivity(MyVideoLocalActivity.class);
    }

    @Override
    public void onRightTvClick() {

    }


    /**
     * 获取视频列表
     */
    private void getVideoListData() {
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // The body is {"data":{"Rows":"1000","Page":page,"MediaUploadedMemberId":...}}. Rows
            // is sent as a string, so up to 1000 videos arrive in one page.
            dataJson.put("Rows", "1000");
            dataJson.put("Page", page);//页
            dataJson.put("MediaUploadedMemberId", getUserId_2());
            requestJson.put("data", dataJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String s) {

                LogUtils.i("s==" + s);
                // Content is shown first, and the empty-state branches below can replace it.
                progress.showContent();
                MyVideoBeanCopy mMyVideoBean = GsonUtil.parseJsonToBean(s, MyVideoBeanCopy.class);
                // A response that cannot be parsed leaves the screen as it was.
                if (mMyVideoBean == null) return;

                // A missing list and an empty list are handled the same way: the empty view is
                // shown and both manage buttons are hidden. mListBeanList keeps its previous value
                // in both cases.
                if (mMyVideoBean.getData() == null || mMyVideoBean.getData().getTmpList() == null) {
                    showEmpty(progress, getEmptyStrirng());
                    tv_cancle_click.setVisibility(View.GONE);
                    tv_click_del.setVisibility(View.GONE);
                    return;
                }

                if (mMyVideoBean.getData().getTmpList().size() == 0) {
                    showEmpty(progress, getEmptyStrirng());
                    tv_cancle_click.setVisibility(View.GONE);
                    tv_click_del.setVisibility(View.GONE);
                    return;
                }

                mListBeanList = mMyVideoBean.getData().getTmpList();

                mMyVideoListAdapter.setData(mListBeanList);
                mMyVideoListAdapter.notifyDataSetChanged();
                tv_upload_count.setVisibility(View.VISIBLE);
                tv_cancle_click.setVisibility(View.VISIBLE);
                // For example, a list of 3 videos shows "我的上传 (3) ".
                tv_upload_count.setText("我的上传 (" + mListBeanList.size() + ") ");
                // Delete reappears only when manage mode is still on (the button reads "取消") and a
                // row is selected. After a pull refresh both were reset, so delete stays hidden.
                if ("取消".contentEquals(tv_cancle_click.getText()) && currentPosition != -1) {
                    tv_click_del.setVisibility(View.VISIBLE);
                } else {
                    tv_click_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onError() {
                // Shows the error view with the request-error text.
                showError(progress,getRequestErrStrirng());

            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh animation once the request finishes.
                mSmart_refresh.finishRefresh();
            }
        }).getRequestHttps(MyUpLoadSuccessVideoListActivity.this, "/api/weMedia/GetMyVideoList?", requestJson.toString());
    }


    /**
     * 删除视频
     */
    private void deleteVideo(String WeMediaId) {
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // Posts {"data":{"WeMediaId":id}} for the selected row only.
            dataJson.put("WeMediaId", WeMediaId);
            requestJson.put("data", dataJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String s) {

                LogUtils.i("s==" + s);
                progress.showContent();
                showCustomToast("删除成功");
                // Removes the row by index instead of reloading the list. For example, selecting
                // index 2 in a list of 5 leaves 4 rows, and the counter shows "(4)". This must run
                // before changeToManage, which resets currentPosition to -1.
                if (currentPosition != -1) {
                    mListBeanList.remove(currentPosition);
                }
                changeToManage();
                tv_upload_count.setText("我的上传 (" + mListBeanList.size() + ") ");
                mMyVideoListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onBefore() {
                // A progress dialog covers the delete request and is dismissed in onAfter.
                showProgress();
            }

            @Override
            public void onError() {
                // A failed delete also leaves manage mode and clears the selection, so the user
                // has to pick the row again.
                progress.showContent();
                showCustomToast("删除失败");
                changeToManage();
                mMyVideoListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }
        }).postRequest(MyUpLoadSuccessVideoListActivity.this, "/api/weMedia/DelVideo", requestJson.toString());
    }

    /**
     * Restores the default, non-manage state: the button reads "管理", check icons are off, delete
     * is hidden and nothing is selected. Both delete outcomes use it.
     */
    private void changeToManage() {
        tv_cancle_click.setText("管理");
        isshowCheckedIcon = false;
        mMyVideoListAdapter.setIsShowChecked(false);
        tv_click_del.setVisibility(View.GONE);
        currentPosition = -1;
    }
}
