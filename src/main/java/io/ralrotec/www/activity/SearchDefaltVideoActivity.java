/*
 * Searches a remote video list by title and shows the results in a paged, pull-to-refresh list,
 * with past search terms kept as chips above it. Pressing Enter saves the trimmed term to a JSON
 * list in shared preferences under "listStr" and triggers an automatic refresh. That refresh
 * resets page to 1 and replaces the list, while loading more increments page and appends. Tapping
 * a chip refills the field and refreshes the same way. The history panel and the result list are
 * swapped in and out together. Embedded players are stopped when rows scroll away, when the screen
 * pauses and when it is destroyed.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.synoza.videoplayer.player.IjkVideoView;
import cn.synoza.videoplayer.player.VideoViewManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.MyVideoBean;
import io.ralrotec.www.utils.ButtonUtils;
import io.ralrotec.www.utils.DensityUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.videolist.VideoSearchRecyclerViewAdapter;
import io.ralrotec.www.view.FlowLayout;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler for the cancel, clear-text and delete-history views; the history chips use the
 * separate itemClick listener instead.
 */
public class SearchDefaltVideoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private ImageView iv_clear_text;
    private TextView tv_cancle;
    private LinearLayout ll_title;
    /**
     * 1-based page number sent with each request. A refresh resets it to 1, and each load-more
     * increments it before requesting. A failed load-more decrements it again so the same page is
     * asked for next time, e.g. loading page 2 fails, page goes back to 1, and the next load-more
     * asks for 2 again.
     */
    private int page =  1;    //第几页
    private VideoSearchRecyclerViewAdapter mVideoRecyclerViewAdapter;
    private SmartRefreshLayout smart_refresh;
    private RelativeLayout rl_delete;
    private FlowLayout history_flowlayout;
    private RelativeLayout rl_history_notes;

    /**
     * Starts this screen with the two values as intent extras named "RecommendType" and
     * "recommendName"; it is an instance method, so the caller needs an existing instance.
     */
    public void openActivity(Context mContext, String RecommendType, String recommendName) {
        Intent mIntent = new Intent(mContext, SearchDefaltVideoActivity.class);
        mIntent.putExtra("RecommendType", RecommendType);
        mIntent.putExtra("recommendName", recommendName);
        mContext.startActivity(mIntent);
    }

    private ProgressLinearLayout progress;

    @Override
    public void onCreate() {
        // The layout must be inflated and initView run before ll_title is handed to
        // setStateBraTransparent, since that field is only assigned in initView.
        setContentView(R.layout.activity_search_default);
        initView();
        setStateBraTransparent(ll_title);
    }

    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        history_flowlayout = (FlowLayout) findViewById(R.id.history_flowlayout);
        rl_history_notes = (RelativeLayout) findViewById(R.id.rl_history_notes);

        RecyclerView rv_search_list = (RecyclerView) findViewById(R.id.rv_search_list);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        //初始化视频列表
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mVideoRecyclerViewAdapter = new VideoSearchRecyclerViewAdapter(getContext());
        rv_search_list.setAdapter(mVideoRecyclerViewAdapter);

        // Stops the inline player of each row as it leaves the window, so a video scrolled out of
        // sight does not keep playing.
        rv_search_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.video_player);
                // A player in full-screen mode is left running, so detaching its row does not end
                // a full-screen video.
                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                    Log.d("@@@@@@", "onChildViewDetachedFromWindow: ");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Builds the history chips from whatever the preferences already hold, so earlier terms
        // show when the screen opens.
        initFlowLayout2();
    }

    @Override
    public void initEventListeners() {
        // Relies on initView having assigned these views; before that they are null.
        iv_clear_text.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        rl_delete.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only text counts as empty: it hides the clear button and brings back
                // the history panel, which also rebuilds the chips. Clearing through the clear
                // button lands here too, because setText fires this watcher.
                if (et_search.getText().toString().trim().length() > 0) {
                    showOrHiddenClearBtn(View.VISIBLE);
                } else {
                    showOrHiddenClearBtn(View.GONE);
                    showOrHiddenHistoryAndListResult(View.VISIBLE, View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        smart_refresh.setEnableLoadmore(true);
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before the request so loadMore sends the next page number.
                page++;
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Also reached through autoRefresh after Enter and after chip taps, so every new
                // search starts from the first page.
                page = 1;
                getVideoListData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.iv_clear_text:
                // setText("") fires the text watcher, which also swaps the history panel back into
                // view.
                et_search.setText("");
                showOrHiddenClearBtn(View.GONE);
                break;
            case R.id.rl_delete:
                //清空历史搜索记录
                clearSearchHistory();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar home button closes the screen; the event is still passed to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player held by VideoViewManager whenever the screen leaves the foreground.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    /**
     * 停止视频
     */
    private void stopPlay() {
        // Only stops the player the manager currently tracks; nothing happens when none is set.
        if(VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            IjkVideoView ijkVideoView = VideoViewManager.instance().getCurrentVideoPlayer();
            if (null != ijkVideoView)
                ijkVideoView.stopPlayback();
        }
    }

    /*
     * Description: 获取视频列表
     */
    private void getVideoListData() {
        // For page 1 and the text "cats" the body is
        // {"data":{"Rows":"10","Page":"1","MediaTitle":"cats"}}; every value is sent as a string.
        JSONObject root = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            obj.put("Rows","10");
            obj.put("Page",page + "");
            obj.put("MediaTitle",et_search.getText().toString().trim());
            root.put("data",obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //绑定回调并请求
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("s==" + s);
                // The content view is shown before parsing, so a reply that parses to null leaves
                // the previous list in place with no empty or error state.
                progress.showContent();
                MyVideoBean mMyVideoBean = GsonUtil.parseJsonToBean(s, MyVideoBean.class);
                if (mMyVideoBean != null) {
                    List<MyVideoBean.DataBean> mData = mMyVideoBean.getData();
                    // No results switches to the empty state; otherwise the adapter's data is
                    // replaced, not appended, since this is the first page of a search.
                    if (mData.size() == 0) {
                        showEmpty(progress, getEmptyStrirng());
                    } else {
                        mVideoRecyclerViewAdapter.setData(mData);
                        mVideoRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Stops the refresh animation after success and error alike.
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(this, "/api/weMedia/GetVideoList?", root.toString());

    }


    /*
     * Description: 获取更多视频列表
     */
    private void loadMore() {
        // Same request shape as getVideoListData, but with the already incremented page, e.g. Page
        // "3" on the second load-more.
        JSONObject root = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            obj.put("Rows","10");
            obj.put("Page",page + "");
            obj.put("MediaTitle",et_search.getText().toString().trim());
            root.put("data",obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //绑定回调并请求
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("s==" + s);
                progress.showContent();
                MyVideoBean mMyVideoBean = GsonUtil.parseJsonToBean(s, MyVideoBean.class);
                if (mMyVideoBean != null) {
                    List<MyVideoBean.DataBean> mData = mMyVideoBean.getData();
                    // An empty page means the end was reached: a toast is shown and the list is
                    // left as it is; otherwise the rows are appended after those already shown.
                    if (mData.size() == 0) {
                        showCustomToast(getNoMoreStrirng());
                    } else {
                        mVideoRecyclerViewAdapter.addData(mData);
                        mVideoRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError() {
                page--;
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Ends the load-more footer animation whatever the outcome.
                smart_refresh.finishLoadmore();
            }
        }).getRequestHttps(this, "/api/weMedia/GetVideoList?", root.toString());

    }


    //保存搜索历史
    private void saveSearchHistory() {
        String search = et_search.getText().toString().trim();
        // A search with an empty field lists everything and leaves no blank entry.
        if (search.isEmpty()) {
            return;
        }
        // A repeated term is removed and appended again, so the list holds no duplicates and the
        // newest term is last, e.g. ["a","b"] plus "a" gives ["b","a"]; the list has no size
        // limit.
        List<String> history = getSearchHistory();
        if (history != null) {
            if (history.contains(search)) {
                history.remove(search);
            }
        } else {
            history = new ArrayList<>();
        }
        history.add(search);
        Gson gson = new Gson();
        String listStr = gson.toJson(history);
        // Saving does not rebuild the chips; they are refreshed the next time the history panel is
        // made visible.
        SPUtils.put(getContext(), "listStr", listStr);
    }

    //获得搜索历史
    private List<String> getSearchHistory() {
        String listStr = (String) SPUtils.get(getContext(), "listStr", "");
        // An empty stored value, as after clearing or before any search, yields null rather than
        // an empty list, so callers must check for null.
        if (!"".equals(listStr)) {
            Gson gson = new Gson();
            Type gsonType = new TypeToken<List<String>>() {
            }.getType();
            List<String> arrayList = gson.fromJson(listStr, gsonType);
            return arrayList;
        }
        return null;
    }

    //清空搜索历史
    private void clearSearchHistory() {
        // Writing the empty value makes getSearchHistory return null, and the rebuild then removes
        // every chip.
        SPUtils.put(getContext(), "listStr", "");
        initFlowLayout2();
    }

    // 历史纪录点击事件
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the chip's index from initFlowLayout2, and the list is read again from
            // preferences, so the index matches only while the stored list is unchanged since the
            // chips were built.
            int position = (int) view.getTag();
            List<String> searchHistory = getSearchHistory();
            // The text is set before autoRefresh because the refresh request reads the search term
            // from the field; the cursor is then moved to its end. A chip tap does not save or
            // reorder the history.
            et_search.setText(Objects.requireNonNull(searchHistory).get(position));
            et_search.setSelection(searchHistory.get(position).length());
            smart_refresh.autoRefresh();
            showOrHiddenHistoryAndListResult(View.GONE, View.VISIBLE);
            SystemUtils.hideInputMethod(getContext(), et_search);
        }
    };

    //在通过代码设置textview的背景
    @SuppressLint("ResourceAsColor")
    private void initFlowLayout2() {
        List<String> searchHistory = getSearchHistory();
        if (searchHistory != null) {
            // One 22dp-high layout params object with 10dp side margins is shared by every chip.
            int height= DensityUtils.dip2px(getContext(),22);
            ViewGroup.MarginLayoutParams layoutparams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutparams.setMargins(DensityUtils.dip2px(getContext(),10),0,DensityUtils.dip2px(getContext(),10),0);
            LogUtils.i("历史纪录长度==" + searchHistory.size());
            // Old chips are removed first so a rebuild does not duplicate them.
            history_flowlayout.removeAllViews();
            // Chips follow the stored order, oldest first and most recent last.
            for (int i = 0; i < searchHistory.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setPadding(DensityUtils.dip2px(getContext(),7),0,DensityUtils.dip2px(getContext(),7),0);
                textView.setTextColor(Color.parseColor("#8e8e8e"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(searchHistory.get(i));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLines(1);
                textView.setBackgroundResource(R.drawable.round_corner_search);
                history_flowlayout.addView(textView,layoutparams);
                textView.setOnClickListener(itemClick);
                // itemClick reads this index tag to look the term up again.
                textView.setTag(i);
            }
        } else {
            //没有任何历史纪录
            history_flowlayout.removeAllViews();
        }
    }


    //显示/隐藏清空按钮
    private void showOrHiddenClearBtn(int isVisable) {
        iv_clear_text.setVisibility(isVisable);
    }
    //显示/隐藏历史纪录和搜索结果列表
    private void showOrHiddenHistoryAndListResult(int isHistoryVisable, int isListVisable) {
        rl_history_notes.setVisibility(isHistoryVisable);
        // Rebuilding whenever the panel is shown picks up terms saved during the last search.
        if(rl_history_notes.getVisibility() == View.VISIBLE){
            initFlowLayout2();
        }
        smart_refresh.setVisibility(isListVisable);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is consumed for both down and up events, but only the up event closes the screen,
        // so one press finishes once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_UP){
                onBackPressed();
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_ENTER) {
            //进行搜索找到对应的内容
            if(ButtonUtils.isFastDoubleClick()) {
                SystemUtils.hideInputMethod(getContext(),et_search);
                showOrHiddenHistoryAndListResult(View.GONE, View.VISIBLE);
                // The term is saved before autoRefresh, whose refresh then resets page to 1 and
                // requests with the field's text.
                saveSearchHistory();
                smart_refresh.autoRefresh();
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete is passed on so backspace still edits the field. Every other key is
            // dispatched normally too.
            return super.dispatchKeyEvent(event);
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the superclass's back handling.
        finish();
    }
}
