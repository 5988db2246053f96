/*
 * Searches by keyword within one category, passed in as an intent extra, and keeps a history of
 * past queries. Pressing Enter saves the query, hides the history and loads page 1. Tapping a
 * history tag loads page 1 for that tag without saving it. Pull-to-refresh resets page to 1 and
 * replaces the list, while load-more raises page and appends. The history is kept in shared
 * preferences as a JSON array under the key listStr, and initFlowLayout2 redraws it as clickable
 * tags tagged with their positions in that array.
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
import io.ralrotec.www.adapter.SearchResultListAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.SearchListBean;
import io.ralrotec.www.utils.ButtonUtils;
import io.ralrotec.www.utils.DensityUtils;
import io.ralrotec.www.utils.LogUtils;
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

public class SearchDefaltActivity extends BaseActivity implements View.OnClickListener {

    private String mRecommendType;
    private EditText et_search;
    private ImageView iv_clear_text;
    private TextView tv_cancle;
    private LinearLayout ll_title;
    private RelativeLayout rl_delete;
    private FlowLayout history_flowlayout;
    private RelativeLayout rl_history_notes;
    private SmartRefreshLayout smart_refresh;
    private ProgressLinearLayout progress;
    private SearchResultListAdapter mSearchResultListAdapter;
    /**
     * Both request methods read this field while building the body, so callers set it before
     * calling them.
     */
    private int page = 1;

    /**
     * This is an instance method, so callers create an instance just to start the screen.
     */
    public void openActivity(Context context, String recommendType, String recommendName) {
        Intent intent = new Intent(context, SearchDefaltActivity.class);
        intent.putExtra("RecommendType", recommendType);
        intent.putExtra("recommendName", recommendName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_search_default);
        initView();
        // Runs after initView because ll_title is only assigned there.
        setStateBraTransparent(ll_title);
    }

    public void initView() {
        // mRecommendType is sent as SpanKey on every page.
        mRecommendType = getIntent().getStringExtra("RecommendType");
        et_search = findViewById(R.id.et_search);
        iv_clear_text = findViewById(R.id.iv_clear_text);
        tv_cancle = findViewById(R.id.tv_cancle);
        ll_title = findViewById(R.id.ll_title);
        rl_delete = findViewById(R.id.rl_delete);
        history_flowlayout = findViewById(R.id.history_flowlayout);
        rl_history_notes = findViewById(R.id.rl_history_notes);
        RecyclerView rv_search_list = findViewById(R.id.rv_search_list);
        smart_refresh = findViewById(R.id.smart_refresh);
        progress = findViewById(R.id.progress);
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSearchResultListAdapter = new SearchResultListAdapter(getContext());
        rv_search_list.setAdapter(mSearchResultListAdapter);
    }

    @Override
    public void initData() {
        // At start only the history is drawn; no search runs until Enter is pressed or a tag is
        // tapped.
        initFlowLayout2();
    }

    /**
     * Builds a request from the trimmed search text and the current page. On success it replaces
     * the whole list with the returned rows. A null parse result, a code other than 200 or an
     * empty data array each show the empty state instead, and a failed request shows the error
     * state. onAfter ends the pull-to-refresh indicator.
     */
    private void requestSearchData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_1 = new JSONObject();
        try {
            jsonObject_1.put("Sidx", "");
            // Page size is fixed at 10 rows.
            jsonObject_1.put("rows", "10");
            jsonObject_1.put("page", "" + page);
            jsonObject_1.put("KeyWord", et_search.getText().toString().trim());
            jsonObject_1.put("SpanKey", mRecommendType);
            // The query sits under data, next to the login mark and token at the top level.
            jsonObject.put("loginMark", getUserLoginMark());
            jsonObject.put("token", getUserToken());
            jsonObject.put("data", jsonObject_1);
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

                progress.showContent();
                SearchListBean searchListBean = GsonUtil.parseJsonToBean(s, SearchListBean.class);
                if (searchListBean != null) {
                    if (searchListBean.getCode() == 200) {
                        if (searchListBean.getData() != null && searchListBean.getData().size() != 0) {
                            List<SearchListBean.DataBean> data = searchListBean.getData();
                            mSearchResultListAdapter.setData(data);
                            mSearchResultListAdapter.notifyDataSetChanged();
                        } else {
                            showEmpty(progress, getEmptyStrirng());
                        }
                    } else {
                        showEmpty(progress, getEmptyStrirng());
                    }
                } else {
                    showEmpty(progress, getEmptyStrirng());
                }
            }

            @Override
            public void onError() {
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), "/api/Search/SearchAll?", jsonObject.toString());
    }

    /**
     * Sends the same request as requestSearchData for the already raised page, but appends the
     * results to the adapter. An empty page shows a short toast and leaves the list as it is, and
     * a non-200 code changes nothing.
     */
    private void loadMoreData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_1 = new JSONObject();
        try {
            jsonObject_1.put("Sidx", "");
            jsonObject_1.put("rows", "10");
            jsonObject_1.put("page", page);
            jsonObject_1.put("KeyWord", et_search.getText().toString().trim());
            // Later pages send the same SpanKey as the first page.
            jsonObject_1.put("SpanKey", mRecommendType);
            jsonObject.put("loginMark", getUserLoginMark());
            jsonObject.put("token", getUserToken());
            jsonObject.put("data", jsonObject_1);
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
                progress.showContent();
                SearchListBean bean = GsonUtil.parseJsonToBean(s, SearchListBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null && bean.getData().size() != 0) {
                            List<SearchListBean.DataBean> data = bean.getData();
                            mSearchResultListAdapter.addData(data);
                            mSearchResultListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(getContext(), "没有更多了");
                        }

                    }
                }
            }

            @Override
            public void onError() {
                // Undoes the increment from onLoadmore, so a retry asks for the same page; for
                // example, a failed request for page 3 leaves page at 2, and the next load-more
                // asks for 3 again.
                page--;
                ToastUtils.showShort(getContext(), getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                smart_refresh.finishLoadmore();
            }
        }).getRequestHttps(getContext(), "/api/Search/SearchAll?", jsonObject.toString());
    }


    @Override
    public void initEventListeners() {
        iv_clear_text.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed, so spaces alone count as empty. Clearing the field brings the
                // history back and hides the results, but typing alone never shows the results;
                // only Enter or a tag tap does.
                if (et_search.getText().toString().trim().length() > 0) {
                    showOrHiddenClearBtn(View.VISIBLE);
                } else {
                    showOrHiddenClearBtn(View.GONE);
                    showOrHiddenHistoryAndListResult(View.VISIBLE, View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        smart_refresh.setEnableLoadmore(true);
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page is raised before the call because loadMoreData reads the field.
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
            case R.id.iv_clear_text://清除et所有字符
                // setText triggers the text watcher, which for empty text also shows the history
                // again.
                et_search.setText("");
                showOrHiddenClearBtn(View.GONE);
                break;
            case R.id.tv_cancle://返回
                finish(); // 关闭当前页面
                break;
            case R.id.rl_delete://清空搜索历史
                clearSearchHistory();
                break;
            default:
        }
    }

    /**
     * 保存用户搜索的历史记录
     */
    private void saveSearchHistory() {
        // A repeated query is removed and re-added, so the newest search is always last. There is
        // no size limit, and a blank query is not stored.
        String text = et_search.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        List<String> search_history = getSearchHistory();
        if (search_history != null) { // 说明之前有过搜索记录
            if (search_history.contains(text)) {
                // Example: with history [a, b, c], searching a gives [b, c, a].
                search_history.remove(text);
            }
        } else {
            search_history = new ArrayList<>();
        }
        search_history.add(text);
        Gson gson = new Gson();
        String searchJson = gson.toJson(search_history);
        // The whole list is stored as one JSON string; clearSearchHistory writes an empty string
        // under the same key.
        SPUtils.put(getContext(), "listStr", searchJson);
    }

    /**
     * Returns null both when nothing was ever saved and after clearing, since both leave an empty
     * string; callers treat null as no history.
     */
    private List<String> getSearchHistory() {
        String searchJson = (String) SPUtils.get(getContext(), "listStr", "");
        if (!"".equals(searchJson)) {
            Gson gson = new Gson();
            return gson.fromJson(searchJson, new TypeToken<List<String>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 清空搜索的历史记录
     */
    private void clearSearchHistory() {
        // Writing an empty string makes getSearchHistory return null, so the redraw below removes
        // every tag.
        SPUtils.put(getContext(), "listStr", "");
        initFlowLayout2();
    }

    //初始化第一条可滚动flowlayout
    @SuppressLint("ResourceAsColor")
    private void initFlowLayout2() {
        List<String> tag2 = getSearchHistory(); // 获取搜索历史记录
        if (tag2 != null) {
            // Every tag is 22dp high, with 10dp side margins and 7dp side padding, converted to
            // pixels for the screen density; all tags share one layoutParams object.
            int height = DensityUtils.dip2px(getContext(), 22);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
            LogUtils.i("历史纪录长度==" + tag2.size());
            // Old tags are removed first so that a redraw does not duplicate them.
            history_flowlayout.removeAllViews();
            for (int i = 0; i < tag2.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setPadding(DensityUtils.dip2px(getContext(), 7), 0, DensityUtils.dip2px(getContext(), 7), 0);
                textView.setTextColor(Color.parseColor("#8e8e8e"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(tag2.get(i));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLines(1);
                textView.setBackgroundResource(R.drawable.round_corner_search);
                history_flowlayout.addView(textView, layoutParams);
                textView.setOnClickListener(itemClick);
                // The tag holds the position in the stored list, which itemClick uses to read the
                // text back.
                textView.setTag(i);
            }
        } else {
            history_flowlayout.removeAllViews();
        }
    }

    //点击事件
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rereads the stored list and indexes it with the saved position, so it relies on the
            // tags having been drawn from that same list. The click does not call
            // saveSearchHistory, so the history order stays unchanged.
            int tag = (int) v.getTag();
            List<String> searchHistory = getSearchHistory();
            et_search.setText(Objects.requireNonNull(searchHistory).get(tag));
            et_search.setSelection(searchHistory.get(tag).length()); // 将光标定位到最后的
            // Page is reset before the request because requestSearchData reads it.
            page = 1;
            requestSearchData();
            showOrHiddenHistoryAndListResult(View.GONE, View.VISIBLE); // 隐藏历史纪录  显示结果列表
            SystemUtils.hideInputMethod(getContext(),et_search);
        }
    };


    /**
     * 显示或隐藏清空按钮
     */
    private void showOrHiddenClearBtn(int state) {
        iv_clear_text.setVisibility(state);
    }

    /**
     * 显示或隐藏历史纪录、搜索结果列表
     */
    private void showOrHiddenHistoryAndListResult(int historyState, int listState) {
        rl_history_notes.setVisibility(historyState); // 历史纪录
        // Visibility is read back after it is set, so the tags are redrawn only when the history
        // is shown, which picks up any query saved since the last draw.
        if (rl_history_notes.getVisibility() == View.VISIBLE) {
            initFlowLayout2();
        }
        smart_refresh.setVisibility(listState); // 搜索结果列表
    }

    // 监听返回
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed for both the down and up actions, and the screen finishes on up only,
        // so one press closes it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监听返回键
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Enter is consumed for both actions, and the search runs for an event only when
            // isFastDoubleClick returns true. The query is saved before the request, so it appears
            // the next time the history is shown.
            if (ButtonUtils.isFastDoubleClick()) {
                SystemUtils.hideInputMethod(getContext(),et_search);
                showOrHiddenHistoryAndListResult(View.GONE, View.VISIBLE); // 隐藏历史纪录  显示结果列表
                saveSearchHistory(); //保存搜索历史
                page = 1;
                requestSearchData();
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // Delete is passed on so that editing still works. Any other key is also passed on to
            // super, so it is dispatched to the views.
            return super.dispatchKeyEvent(event); //就把删除按键的事件向下继续传递
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, as the cancel text does.
        finish(); //关闭当前页面
    }
}
