/*
 * Shows a paged video list with an inline player in each row, loaded from
 * /api/weMedia/GetVideoList. The refresh/load-more layout drives paging. A refresh resets page to
 * 1 and replaces the adapter data through getVideoListData. A load-more first increments page and
 * then loadMore appends the result. Both send ten rows for the current page. Playback is stopped
 * when a non-fullscreen player row scrolls off, when getUserVisibleHint reports hidden, and on
 * event 10024; onPause also releases the player held by the VideoViewManager singleton.
 */
package io.ralrotec.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import cn.synoza.videoplayer.player.IjkVideoView;
import cn.synoza.videoplayer.player.VideoViewManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.base.LazyLoadFragment;
import io.ralrotec.www.bean.MyVideoBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.videolist.VideoRecyclerViewAdapter;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeChannelMyVideoFragmentCopy extends LazyLoadFragment {
    private ProgressLinearLayout progress;

    private SmartRefreshLayout smart_refresh;
    /**
     * One-based page number shared by refresh and load-more; for example, a refresh sends 1, and
     * two load-mores after it send 2 and then 3.
     */
    private int page = 1;
    private VideoRecyclerViewAdapter mVideoRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Read from the arguments, but not placed in the request body.
     */
    private String typeId;


    /**
     * 获得实例
     */
    public static HomeChannelMyVideoFragmentCopy newInstance(String typeId) {
        Bundle bundle = new Bundle();
        HomeChannelMyVideoFragmentCopy homeFragment = new HomeChannelMyVideoFragmentCopy();
        bundle.putString("typeId", typeId);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Expects a non-null bundle, which newInstance always supplies.
        typeId = args.getString("typeId");
    }

    @Override
    public void onCreateView() {
        progress = view.findViewById(R.id.progress);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        initView();
    }

    @Override
    public void initEventListeners() {
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so that loadMore asks for the next page rather
                // than the one already shown.
                page = page + 1;
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset so that the refresh asks for the first page again and replaces the list.
                page = 1;
                getVideoListData();
            }
        });
    }

    @Override
    protected void initLazyLoadData() {
        // Starting with autoRefresh runs onRefresh, which loads page 1.
        smart_refresh.autoRefresh();
    }


    private void initView() {
        mRecyclerView = view.findViewById(R.id.rv);
        initRV();

    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mVideoRecyclerViewAdapter = new VideoRecyclerViewAdapter(getActivity());
        mRecyclerView.setAdapter(mVideoRecyclerViewAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a video_player view return null and are skipped.
                IjkVideoView ijkVideoView = view.findViewById(R.id.video_player);
                if (ijkVideoView != null) {
                    // Only inline players are stopped when their row detaches; a player in
                    // full-screen mode keeps playing.
                    if (!ijkVideoView.isFullScreen()) {
                        ijkVideoView.stopPlayback();
                        Log.d("@@@@@@", "onChildViewDetachedFromWindow: ");
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases whatever player the VideoViewManager singleton currently holds whenever the
        // fragment pauses.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    public boolean getUserVisibleHint() {
        LogUtils.i("getUserVisibleHint==");
        // Each call to this getter while the fragment is hidden also stops the current player, so
        // reading the hint has a side effect.
        if (!super.getUserVisibleHint()) {
            stopPlay();
        }
        return super.getUserVisibleHint();
    }

    /**
     * 事件总线接收事件处理
     */
    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()) {
            case 10024:
                stopPlay();
                break;
            case 10034:
                smart_refresh.autoRefresh();
                break;

        }

    }

    private void stopPlay() {
        // The singleton may hold no player yet, for example before anything has played, so the
        // null check avoids calling stopPlayback on nothing.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    /**
     * 获取我的视频频道数据
     */
    private void getVideoListData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Body shape is {"data":{"Rows":"10","Page":"<page>","MediaTitle":""}}; page 3 is sent
            // as the string "3".
            data.put("Rows", "10");
            data.put("Page", "" + page);
            data.put("MediaTitle", "");
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Ends the refresh animation; the load-more path ends the footer animation
                // instead.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("s==" + s);
                progress.showContent();
                MyVideoBean myVideoBean = GsonUtil.parseJsonToBean(s, MyVideoBean.class);
                if (myVideoBean != null) {
                    final List<MyVideoBean.DataBean> data = myVideoBean.getData();
                    // An empty first page shows the empty state, while an empty later page only
                    // shows a no-more toast.
                    if (data.size() != 0) {
                        // setData replaces the list, which matches page being reset to 1 for a
                        // refresh.
                        mVideoRecyclerViewAdapter.setData(data);
                        mVideoRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        showEmpty(progress, getEmptyStrirng());
                    }
                }

            }

            @Override
            public void onError() {
                // Shows the error view on the progress layout with the shared request-error text.
                showError(progress, getRequestErrStrirng());
            }
        }).getRequestHttps(this, "/api/weMedia/GetVideoList?", jsonObject.toString());
    }

    //加载更多
    private void loadMore() {

        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("Rows", "10");
            data.put("Page", "" + page);
            data.put("MediaTitle", "");
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                smart_refresh.finishLoadmore();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("s==" + s);
                progress.showContent();
                MyVideoBean myVideoBean = GsonUtil.parseJsonToBean(s, MyVideoBean.class);
                if (myVideoBean != null) {
                    final List<MyVideoBean.DataBean> data = myVideoBean.getData();
                    if (data.size() != 0) {
                        // addData appends the new page after the rows already in the adapter,
                        // unlike setData on refresh.
                        mVideoRecyclerViewAdapter.addData(data);
                        mVideoRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // A page with no items keeps the current list and tells the user that
                        // there is nothing more to load.
                        showCustomToast(getNoMoreStrirng());
                    }
                }

            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
            }
        }).getRequestHttps(this, "/api/weMedia/GetVideoList?", jsonObject.toString());
    }


    @Override
    public int inflaterRootView() {
        // Layout that must contain the progress, smart_refresh and rv views looked up in
        // onCreateView and initView.
        return R.layout.activity_recycler_view;
    }
}
