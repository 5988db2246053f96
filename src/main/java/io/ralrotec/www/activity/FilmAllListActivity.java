/*
 * Lists films of one recommendation type in a three-column grid with refresh and load-more. The
 * caller passes the type and a title through the intent; initRVAndTitle reads them, and every
 * request sends the type with the base class's page number and 12 rows per page. Refresh replaces
 * the adapter's items or shows an empty view, while load-more appends them or shows a toast.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.FilmAllListAdapter;
import io.ralrotec.www.base.BaseRvTitleActivity;
import io.ralrotec.www.bean.FilmListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.Divider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmAllListActivity extends BaseRvTitleActivity {
    /**
     * Extras use the keys "RecommendType" and "recommendName", which initRVAndTitle reads back;
     * the name becomes the title text.
     */
    public void startActivity(Context context, String recommendType, String RecommendName) {
        Intent intent = new Intent(context, FilmAllListActivity.class);
        intent.putExtra("RecommendType", recommendType);
        intent.putExtra("recommendName", RecommendName);
        context.startActivity(intent);
    }

    private String mRecommendType;
    private FilmAllListAdapter mFilmAllListAdapter;

    @Override
    public void initRVAndTitle() {
        // Read once here and reused by every request; null if the extra was not given.
        mRecommendType = getIntent().getStringExtra("RecommendType");
        String recommendName = getIntent().getStringExtra("recommendName");
        common_title.setTitleText(recommendName);

        setStateBraTransparentAndTextColorBlack(common_title);
        initRV();

    }

    @Override
    public void getRefreshData() {
        onRefreshData();
    }

    @Override
    public void getLoadMoreData() {
        onLoadMoreData();
    }


    /**
     * Body is {data:{RecommendType, Page, Rows:"12"}, loginMark, token}; Page goes as a number
     * here and as text in onLoadMoreData.
     */
    private void onRefreshData() {
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("RecommendType", mRecommendType);
            data.put("Page", page);
            data.put("Rows", "12");

            root.put("data", data);
            root.put("loginMark", getUserLoginMark());
            root.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                FilmListBean filmListBean = GsonUtil.parseJsonToBean(s, FilmListBean.class);
                // Only the parsed bean is null-checked; an empty data list shows the "空空如也" empty
                // view.
                if (filmListBean != null) {
                    if (filmListBean.getData().size() != 0) {
                        List<FilmListBean.DataBean> mList = filmListBean.getData();
                        // setData replaces the grid's items, so a refresh drops pages loaded
                        // before.
                        mFilmAllListAdapter.setData(mList);
                        mFilmAllListAdapter.notifyDataSetChanged();
                    } else {
                        showEmpty(progress, "空空如也");
                    }
                }


            }

            @Override
            public void onError() {
                // A failed refresh replaces the grid with the error view.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                smart_refresh.finishRefresh();
            }

            @Override
            public void onBefore() {

            }
        }).getRequestHttps(getContext(), "/api/movie/movielist/GetMovieListJson?", root.toString());

    }

    private void onLoadMoreData() {
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("RecommendType", mRecommendType);
            // page + "" sends the page number as text.
            data.put("Page", page + "");
            data.put("Rows", "12");

            root.put("data", data);
            root.put("loginMark", getUserLoginMark());
            root.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress.showContent();
                FilmListBean filmListBean = GsonUtil.parseJsonToBean(s, FilmListBean.class);
                if (filmListBean != null) {
                    // An empty page means no more films: a toast is shown and the existing items
                    // stay.
                    if (filmListBean.getData().size() != 0) {
                        List<FilmListBean.DataBean> mList = filmListBean.getData();
                        // addData appends, so the grid keeps every page loaded since the last
                        // refresh.
                        mFilmAllListAdapter.addData(mList);
                        mFilmAllListAdapter.notifyDataSetChanged();
                    } else {
                        showCustomToast("没有更多了");
                    }
                }


            }

            // A failed load-more shows no error view.
            @Override
            public void onError() {
            }

            @Override
            public void onAfter() {
                smart_refresh.finishLoadmore();
            }

            @Override
            public void onBefore() {

            }
        }).getRequestHttps(getContext(), "/api/movie/movielist/GetMovieListJson?", root.toString());
    }


    /**
     * Three items per row, separated by a white Divider of width 2 and height 0, added before the
     * layout manager and adapter are set.
     */
    private void initRV() {
        GridLayoutManager layoutManager;
        layoutManager = new GridLayoutManager(getContext(), 3);
        Divider build = Divider.builder()
                .color(getNewColor(R.color.white))
                .width(2)
                .height(0)
                .build();

        rv.addItemDecoration(build);
        rv.setLayoutManager(layoutManager);
        mFilmAllListAdapter = new FilmAllListAdapter(getContext());
        rv.setAdapter(mFilmAllListAdapter);
    }


}
