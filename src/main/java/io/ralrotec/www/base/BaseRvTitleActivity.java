/*
 * Base activity with a title bar, a RecyclerView inside a SmartRefreshLayout and a progress
 * layout. onCreate sets the shared layout, binds the four views and then calls the subclass's
 * initRVAndTitle. initEventListeners wires title clicks and keeps page in step with refresh and
 * load-more before delegating to the abstract fetch methods. Every onResume starts a refresh.
 */
package io.ralrotec.www.base;

import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.ralrotec.www.R;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

/**
 * 封装了一个带有RecyclerView刷新加载更多的Activity
 */
public abstract class BaseRvTitleActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {

    public CommonTitle common_title;
    public RecyclerView rv;
    public ProgressLinearLayout progress;
    public SmartRefreshLayout smart_refresh;
    /**
     * One-based page number. A refresh resets it to 1, and load-more increments it before
     * fetching, so the first load-more after a refresh asks for page 2.
     */
    public int page = 1;


    @Override
    public void onCreate() {
        setContentView(R.layout.activity_base_title_rv);
        initView();
    }

    @Override
    public void initData() {

    }

    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        rv = (RecyclerView) findViewById(R.id.rv);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Runs only after all four views are bound, so the subclass can use them here.
        initRVAndTitle();
    }


    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        smart_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getLoadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getRefreshData();
            }
        });
    }

    /**
     * 初始化RecyclerView，设置适配器、布局管理器
     * 初始化Title，设置标题等
     */
    public abstract void initRVAndTitle();

    /**
     * 加载更多
     */
    public abstract void getLoadMoreData();

    /**
     * 刷新
     */
    public abstract void getRefreshData();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so the list reloads from
        // page 1 each time.
        smart_refresh.autoRefresh();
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
}
