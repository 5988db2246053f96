/*
 * Shows the user's crowdfunding list under a dark title bar with a white back icon, in a vertical
 * list backed by MyZhongChouAdapter; the refresh and load-more hooks are empty, so this class
 * never passes any data to the adapter.
 */
package io.ralrotec.www.activity;

import android.support.v7.widget.LinearLayoutManager;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.MyZhongChouAdapter;
import io.ralrotec.www.base.BaseRvTitleActivity;

/**
 * 个人中心众筹列表
 */

public class MyZhongChouActivity extends BaseRvTitleActivity {

    @Override
    public void initRVAndTitle() {
        common_title.setTitleText("我的众筹");
        common_title.setBackgroundColor(getNewColor(R.color.bg_dark));
        common_title.setLeftBtnSrc(R.mipmap.ic_back_white);
        common_title.setTitleTextColor(R.color.white);

        setStateBraTransparent(common_title);

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        MyZhongChouAdapter myReleaseActivityAdapter = new MyZhongChouAdapter(this);
        rv.setAdapter(myReleaseActivityAdapter);
    }

    @Override
    public void getRefreshData() {

    }

    @Override
    public void getLoadMoreData() {

    }
}
