/*
 * Runs a keyword search over crowdfunding projects and keeps a local history of past keywords.
 * Pressing Enter saves the keyword, resets the page counter and requests page 1. Pull-to-refresh
 * and the event bus also request page 1, and load-more requests the next page. Each response is
 * filtered to projects whose crowdfunding state is 2 before it reaches the adapter. The keyword
 * history is stored as a JSON string list in SPUtils under "listStr" and rendered as tappable tags
 * in a FlowLayout. The history panel and the result list take turns being visible, depending on
 * whether the search field holds text.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.SearchResultZhongChouListAdapter;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.bean.SearchZhongChouListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.ButtonUtils;
import io.ralrotec.www.utils.DensityUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.FlowLayout;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the clear icon, the cancel text and the delete-history row;
 * history tags use the separate itemClick listener.
 */
public class SearchDefaltZhongChouActivity extends BasePermissionActivity implements View.OnClickListener {

    /**
     * An instance method, so a caller needs an existing instance to use it; it puts the two values
     * under the extra keys "RecommendType" and "recommendName", which nothing else here reads
     * back.
     */
    public void openActivity(Context context, String recommendType, String classifyName) {
        Intent intent = new Intent(context, SearchDefaltZhongChouActivity.class);
        intent.putExtra("RecommendType", recommendType);
        intent.putExtra("recommendName", classifyName);
        context.startActivity(intent);
    }

    /**
     * Clear icon inside the search field; the TextWatcher shows it only while the trimmed text is
     * non-empty.
     */
    private ImageView iv_clear_text;
    private EditText et_search;
    private TextView tv_cancle;
    private LinearLayout ll_title;
    /**
     * rl_history_notes is the panel holding the history tags, and rl_delete is the row that wipes
     * that history.
     */
    private RelativeLayout rl_delete, rl_history_notes;
    private SearchResultZhongChouListAdapter mSearchResultListAdapter;
    private FlowLayout history_flowlayout;
    private ProgressLinearLayout progress;
    /**
     * Hosts the result list; it drives refresh and load-more and is hidden whenever the history
     * panel is shown.
     */
    private SmartRefreshLayout smart_refresh;
    /**
     * 1-based page sent as "Page"; set to 1 before every fresh search and incremented just before
     * each load-more request.
     */
    private int page = 1;

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        // Event code 10032 starts a refresh programmatically, which reaches onRefresh below,
        // resets page to 1 and re-runs the current keyword search.
        if (event.getCode() == 10032) {
            smart_refresh.autoRefresh();
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_search_default);
        initView();
        // Runs after initView because ll_title is still null until findViewById has bound it.
        setStateBraTransparent(ll_title);
    }

    /**
     * 初始化控件
     */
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

        //搜索结果列表
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // One adapter serves both paths: requestSearchData replaces its data with setData, and
        // loadMoreData appends with addData.
        mSearchResultListAdapter = new SearchResultZhongChouListAdapter(getContext());
        rv_search_list.setAdapter(mSearchResultListAdapter);
    }

    @Override
    public void initData() {
        // Draws the saved history tags; this needs history_flowlayout to have been bound by
        // initView first.
        initFlowLayout2();
    }

    //搜索请求
    private void requestSearchData() {
        // Builds {"data": {...}} with location, city, a fixed page size of 20, the current page
        // and the trimmed keyword as "FileName". A JSONException is only printed, and the request
        // then goes out with whatever fields were already set.
        JSONObject root = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("Longitude", BaseConfig.latText);
            dataJson.put("Latitude", BaseConfig.lonText);
            dataJson.put("CityName", BaseConfig.cityName);
            dataJson.put("Rows", "20");
            dataJson.put("Page", page + "");
            dataJson.put("FileName", et_search.getText().toString().trim());
            root.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // The content view is shown first, so a later showEmpty call replaces it when
                // there is nothing to list.
                progress.showContent();
                SearchZhongChouListBean bean = GsonUtil.parseJsonToBean(s, SearchZhongChouListBean.class);
                if (bean != null && bean.getData() != null) {
                    // Empty state is shown when the response is empty or when no item has
                    // crowdfunding state 2.
                    if (bean.getData().size() != 0) {
                        List<SearchZhongChouListBean.DataBean> data = bean.getData();
                        final List<SearchZhongChouListBean.DataBean> movieListSimp = new ArrayList<>();
                        // For example, if the server returns 20 items and 7 of them have state 2,
                        // only those 7 reach the adapter.
                        for (int i = 0; i < data.size(); i++) {
                            if (2 == data.get(i).getCrowdFundingState()) {//只保留众筹状态为2的项目
                                movieListSimp.add(data.get(i));
                            }
                        }
                        if (movieListSimp.isEmpty()) {
                            showEmpty(progress, getEmptyStrirng());
                            return;
                        }
                        // The Handler belongs to the looper of the thread running onSuccess; the
                        // list replaces the adapter's data after a 300 ms delay, and the inner
                        // runOnUiThread runnable has an empty body.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mSearchResultListAdapter.setData(movieListSimp);
                                mSearchResultListAdapter.notifyDataSetChanged();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }, 300);
                    } else {
                        showEmpty(progress, getEmptyStrirng());
                    }
                } else {
                    showEmpty(progress, getEmptyStrirng());
                }
            }

            @Override
            public void onError() {
                // A failed first-page request replaces the whole progress layout with the error
                // view.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {
                // Only the first-page request shows a progress dialog; load-more leaves onBefore
                // empty and relies on the footer instead.
                showProgress();
            }

            @Override
            public void onAfter() {
                // Runs after both success and error, so the refresh header always stops and the
                // dialog always closes.
                smart_refresh.finishRefresh();
                dismissProgress();
            }
        }).getRequestHttps(getContext(), "/api/crowdfunding/GetAllCrowdfundingList?", root.toString());
    }

    //上拉加载更多
    private void loadMoreData() {
        JSONObject root = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("Longitude", BaseConfig.latText);
            dataJson.put("Latitude", BaseConfig.lonText);
            dataJson.put("CityName", BaseConfig.cityName);
            // Load-more asks for the same 20 rows per page as the first request; after a
            // refresh, the first load-more sends Page "2", Rows "20".
            dataJson.put("Rows", "20");
            dataJson.put("Page", page + "");
            dataJson.put("FileName", et_search.getText().toString().trim());
            root.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                SearchZhongChouListBean bean = GsonUtil.parseJsonToBean(s, SearchZhongChouListBean.class);
                // A response whose code is not 200 is ignored silently; page stays incremented, so
                // the next load-more asks for the page after it.
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (bean.getData() == null || bean.getData().size() == 0) {
                            // "No more" is shown only when the page is null or empty; a page whose
                            // items all have other states appends nothing and shows no toast.
                            ToastUtils.showShort(getContext(), "没有更多了");
                        } else {
                            List<SearchZhongChouListBean.DataBean> data = bean.getData();
                            final List<SearchZhongChouListBean.DataBean> movieListSimp = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                if (2 == data.get(i).getCrowdFundingState()) {//只保留众筹状态为2的项目
                                    movieListSimp.add(data.get(i));
                                }
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Appends to the rows already shown rather than replacing
                                    // them, after the same 300 ms delay as the first page.
                                    mSearchResultListAdapter.addData(movieListSimp);
                                    mSearchResultListAdapter.notifyDataSetChanged();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }, 300);
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // A load-more error also swaps the whole progress layout to the error view, hiding
                // the rows already loaded.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Stops only the load-more footer; refresh has its own finishRefresh in
                // requestSearchData.
                smart_refresh.finishLoadmore();
            }
        }).getRequestHttps(getContext(), "/api/crowdfunding/GetAllCrowdfundingList?", root.toString());
    }

    @Override
    public void initEventListeners() {
        iv_clear_text.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        rl_delete.setOnClickListener(this);

        //文字变化监听事件
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty field only reveals the clear icon; switching to the result list
                // happens only on Enter or on a history tap.
                if (et_search.getText().toString().trim().length() > 0) {
                    showOrHiddenClearBtn(View.VISIBLE);
                } else {
                    showOrHiddenClearBtn(View.GONE);
                    // Emptying the field returns to the history panel, and showing that panel also
                    // redraws the tags.
                    showOrHiddenHistoryAndListResult(View.VISIBLE, View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        smart_refresh.setEnableLoadmore(true);
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before the request, so after a refresh the first load-more
                // sends "2".
                page++;
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestSearchData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_text:
                // setText("") fires the TextWatcher, which already hides the clear icon and brings
                // the history panel back.
                et_search.setText("");
                showOrHiddenClearBtn(View.GONE);
                break;
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.rl_delete:
                // Writes an empty string, so getSearchHistory then returns null and the tags are
                // removed.
                clearSearchHistory();
                break;
        }
    }

    /**
     * Each tag's tag holds its index into the stored list at render time, and the click reads the
     * list again at that index. This works because the tags are redrawn whenever the history panel
     * is shown or cleared, and this click does not reorder the history.
     */
    View.OnClickListener itemClick = new View.OnClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            int Positions = (int) v.getTag();
            List<String> list = getSearchHistory();
            // requireNonNull throws if the history has been emptied while a stale tag is still on
            // screen.
            et_search.setText(Objects.requireNonNull(list).get(Positions));
            // Puts the cursor after the filled-in keyword, e.g. after "abc" the selection index is
            // 3.
            et_search.setSelection(list.get(Positions).length());
            page = 1;
            requestSearchData();
            showOrHiddenHistoryAndListResult(View.GONE, View.VISIBLE);
            SystemUtils.hideInputMethod(getContext(), et_search);
        }
    };

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        String search = et_search.getText().toString().trim();
        // A search with an empty field lists everything and leaves no blank entry.
        if (search.isEmpty()) {
            return;
        }
        // Deduplicates by moving the keyword to the end. For example, ["a","b"] plus "a" becomes
        // ["b","a"], so the list is oldest first and the newest keyword renders last.
        List<String> searchList = getSearchHistory();
        if (searchList != null) {
            if (searchList.contains(search)) {
                searchList.remove(search);
            }
        } else {
            searchList = new ArrayList<>();
        }
        searchList.add(search);

        Gson gson = new Gson();
        String listJson = gson.toJson(searchList);
        SPUtils.put(getContext(), "listStr", listJson);
    }

    /**
     * 获取搜索历史
     */
    private List<String> getSearchHistory() {
        // Returns null, not an empty list, both when nothing was saved and after
        // clearSearchHistory; every caller checks for null.
        String listStr = (String) SPUtils.get(getContext(), "listStr", "");
        if (!"".equals(listStr)) {
            Gson gson = new Gson();
            return gson.fromJson(listStr, new TypeToken<List<String>>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * 清除搜索历史
     */
    private void clearSearchHistory() {
        SPUtils.put(getContext(), "listStr", "");
        initFlowLayout2();
    }

    /**
     * 加载搜索历史
     */
    @SuppressLint("ResourceAsColor")
    private void initFlowLayout2() {
        List<String> searchList = getSearchHistory();
        if (searchList != null) {
            int height = DensityUtils.dip2px(getContext(), 22);
            // One shared params object, 22 dp tall with 10 dp side margins, is passed to every tag
            // added in the loop.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    height);
            lp.setMargins(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
            LogUtils.i("历史纪录长度==" + searchList.size());
            // Old tags are removed before the new ones are added, so redrawing never duplicates
            // entries.
            history_flowlayout.removeAllViews();
            for (int i = 0; i < searchList.size(); i++) {
                TextView view = new TextView(getContext());
                view.setPadding(DensityUtils.dip2px(getContext(), 7), 0, DensityUtils.dip2px(getContext(), 7), 0);
                view.setTextColor(Color.parseColor("#8e8e8e"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                view.setText(searchList.get(i));
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setLines(1);
                view.setBackgroundResource(R.drawable.round_corner_search);
                history_flowlayout.addView(view, lp);
                view.setOnClickListener(itemClick);
                // The index is stored as a boxed Integer, which itemClick unboxes with an (int)
                // cast.
                view.setTag(i);
            }
        } else {
            history_flowlayout.removeAllViews();
        }
    }

    /**
     * 显示或隐藏清除按钮
     */
    private void showOrHiddenClearBtn(int show) {
        iv_clear_text.setVisibility(show);
    }

    /**
     * 显示或隐藏历史搜索和搜索结果
     */
    private void showOrHiddenHistoryAndListResult(int historyShow, int resultShow) {
        rl_history_notes.setVisibility(historyShow);
        // The tags are redrawn only when the history panel ends up visible, so any keyword saved
        // while results were shown appears the next time the panel returns.
        if (rl_history_notes.getVisibility() == View.VISIBLE) {
            initFlowLayout2();
        }
        smart_refresh.setVisibility(resultShow);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up Back events are consumed, and the screen closes only on ACTION_UP,
        // so a single press closes it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        // Enter is not filtered by action, so both the down and up events of a press reach the
        // isFastDoubleClick check. The search runs only when that check returns true, and the key
        // is consumed either way so the field gets no newline.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//这就是监听到的enter
            if (ButtonUtils.isFastDoubleClick()) {
                SystemUtils.hideInputMethod(getContext(), et_search);
                showOrHiddenHistoryAndListResult(View.GONE, View.VISIBLE);
                // History is saved before requestSearchData; an empty keyword is not stored but
                // still triggers a request.
                saveSearchHistory();
                page = 1;
                requestSearchData();
            }
            return true;
        }
        // Delete falls through to the default dispatch, the same as the final return, so the
        // EditText still handles deletions.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

}
