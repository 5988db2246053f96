/*
 * Shows an about screen with the app's version name and a link that either starts an installed
 * companion app or, when that app is absent, opens a download web page in the browser. The title
 * bar's left button closes the screen, and its two right-side callbacks do nothing here. initView
 * must have filled the view fields before initEventListeners attaches listeners to them.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.utils.AppUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.view.CommonTitle;

public class AboutUsActivity extends BaseActivity implements CommonTitle.TitleOnClickListener, View.OnClickListener {

    private CommonTitle commontitle;
    private TextView tv_app_version_name;
    private TextView tv_jump_other_app;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        setStateBraTransparent(commontitle);

        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        tv_app_version_name = (TextView) findViewById(R.id.tv_app_version_name);
        tv_jump_other_app = (TextView) findViewById(R.id.tv_jump_other_app);

    }

    @Override
    public void initEventListeners() {
        commontitle.setOnTitleClickListener(this);
        tv_jump_other_app.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The label is the version name with a literal "v" in front, so a version name of 2.1.0
        // shows as v2.1.0.
        tv_app_version_name.setText("v"+ AppUtils.getVersionName(getContext()));
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_jump_other_app) {
            //未安装时打开下载页，已安装则直接启动
            if (!SystemUtils.isAvilible(getContext(), "com.kokozu.ralrotec")) {
                Uri uri = Uri.parse("http://www.cinema-app.example/app");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            } else {
                // An explicit component targets that package's launcher activity directly, so no
                // chooser appears. This branch only runs after the install check passes, because
                // starting a component that is not installed throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_MAIN);

                ComponentName cn = new ComponentName("com.kokozu.ralrotec","com.leying365.custom.ui.activity.LauncherActivity");
                intent.setComponent(cn);
                startActivity(intent);
            }
        }
    }
}
