/*
 * Shows a web page in a WebView under a CommonTitle bar. openActivity packs the url and title into
 * an intent, and onCreate reads them back, sets the title and calls initWB, which configures the
 * WebView and loads the url. A progress indicator appears when each page starts and is dismissed
 * when it finishes, and once more on destroy. Back, from the title's left button or from the
 * system, steps through the WebView history before the page closes. The WebView's timers follow
 * the activity's resume and pause.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.base.BaseWebChromeClient;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.web.VideoImpl;

/**
 * 一般WEB: shows the url passed to openActivity with the title in CommonTitle; a successful
 * payment (event 10032) closes the page.
 * openActivity opens the class it is called on, so WebViewActivity2 opens itself.
 */
public class WebViewActivity extends BasePermissionActivity implements CommonTitle.TitleOnClickListener {

    private WebView webView;
    private CommonTitle mCommonTitle;

    /**
     * An application or service context has no task of its own, so the new-task flag is added;
     * from an Activity, the page opens in that activity's task.
     */
    public void openActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, getClass());
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Every other code is left to the base handler alone.
        if (messageEvent.getCode() == 10032) {
            finish();
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_web);
        mCommonTitle = findViewById(R.id.commonTitle);
        setStateBraTransparent(mCommonTitle);
        mCommonTitle.setOnTitleClickListener(this);
        String title = getIntent().getStringExtra("title");
        // A missing title extra shows as empty text.
        mCommonTitle.setTitleText(title == null ? "" : title);
        initWB(getIntent().getStringExtra("url"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWB(String url) {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on; wide viewport together with overview mode
        // fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Full-screen video requests go to VideoImpl, which needs both this activity and the
        // WebView.
        webView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this, webView)));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
            }
        });
        // With no url extra the WebView stays blank, and no progress is shown.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEventListeners() {
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before initWB has found the WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // pauseTimers and resumeTimers act on every WebView in the process, so they are paired
            // with this activity's pause and resume.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Dismissed here as well, since a page still loading at destroy never reaches
        // onPageFinished.
        dismissProgress();
    }
}
