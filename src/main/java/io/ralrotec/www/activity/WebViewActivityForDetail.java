/*
 * Shows a web page in a WebView, opened with a URL and a serialized list item passed through the
 * intent, and hands that item to the page as JSON. onCreate reads both extras, then initWB
 * configures the WebView, registers JSHook under the name "app" and MyWebViewClient, and loads the
 * URL. After each page finishes loading, MyWebViewClient calls the page's getFilmData function
 * with the item. When the page calls app.beginToPay, JSHook builds a payment item and opens
 * PayChooseActivity, or sends the user to login. Back navigation walks the WebView history before
 * closing, and an event bus message with code 10032 closes the screen.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.base.BaseWebChromeClient;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.bean.H5DataBean;
import io.ralrotec.www.bean.SearchZhongChouListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.pay.PayChooseActivity;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.web.VideoImpl;

import org.json.JSONObject;

import java.util.Objects;

/**
 * 一般WEB,intent传值
 */
public class WebViewActivityForDetail extends BasePermissionActivity implements CommonTitle.TitleOnClickListener{

    public final String TAG = getClass().getName() + "==Web页面";
    private WebView webView;
    private String mUrl;
    private CommonTitle mCommonTitle;
    /**
     * Item read from the intent in onCreate and serialized into the page after every page load; it
     * is null if the extra was absent.
     */
    private SearchZhongChouListBean.DataBean dataBean;

    /**
     * The keys "url" and "dataBean" must match the ones onCreate reads back.
     */
    public void openActivity(Context context, String s,SearchZhongChouListBean.DataBean data) {
        Intent intent = new Intent(context, WebViewActivityForDetail.class);
        intent.putExtra("url", s);
        intent.putExtra("dataBean",data);
        context.startActivity(intent);
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Any other code reaches only the base class handling.
        if (messageEvent.getCode() == 10032) {
            finish();
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_web);
        // Throws NullPointerException if the activity was started with no extras at all; once past
        // it, getExtras on the next line is non-null.
        dataBean = (SearchZhongChouListBean.DataBean) Objects.requireNonNull(getIntent().getExtras()).getSerializable("dataBean");
        mUrl = getIntent().getExtras().getString("url");
        mCommonTitle = findViewById(R.id.commonTitle);
        setStateBraTransparent(mCommonTitle);
        mCommonTitle.setOnTitleClickListener(this);
        initWB();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWB() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);//支持js交互
        settings.setDomStorageEnabled(true);//html5的一些本地操作 DOM
        settings.setSupportZoom(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);//设置自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Page scripts reach JSHook as window.app, and its annotated methods run on a WebView
        // background thread rather than the main thread.
        webView.addJavascriptInterface(new JSHook(),"app");
        webView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this,webView)));
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(mUrl);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEventListeners() {

    }

    /**
     * Same rule as the back key: step back in page history first, and close the screen only when
     * there is none.
     */
    @Override
    public void onLeftClick() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Passing true also deletes the WebView's disk cache, not just memory.
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            LogUtils.i("onDestroy==");
        }
        // Hides a progress indicator that onPageStarted may have left showing if the page was
        // still loading.
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // resumeTimers is global to every WebView in the process, so it must pair with the
        // pauseTimers call in onPause.
        Objects.requireNonNull(webView).resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        Objects.requireNonNull(webView).pauseTimers();
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
            // JSONObject.quote turns the JSON into a JavaScript string literal, so {"a":1} arrives
            // as "{\"a\":1}" and getFilmData receives a string it must parse itself.
            String s = GsonUtil.parseBeanToJson(dataBean);
            LogUtils.e("parseBeanToJson==s==" + s);
            webView.loadUrl("javascript:getFilmData(" + JSONObject.quote(s) + ")");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Schemes other than http and https, such as tel:, go to whatever external app
                // handles ACTION_VIEW. If none does, startActivity throws, the catch returns
                // false, and the WebView tries the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    LogUtils.i("WEB--startActivity");
                    return true;
                }
            } catch (Exception e) {
                LogUtils.i("WEB--catch");
                return false;
            }
            LogUtils.i("WEB--loadUrl");
            // http and https links load in this same WebView, and returning true tells it the load
            // is already handled.
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.i("接收失败WEB重新加载");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            LogUtils.i("接收http失败WEB重新加载");
        }
    }

    /**
     * Injects a script that caps every img at 100% width with automatic height, so images do not
     * overflow the single-column layout.
     */
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                " }" +
                "})()");
    }

    /**
     * beginToPay's argument is parsed as H5DataBean JSON. Double.parseDouble throws if
     * productPrice is missing or not numeric. The same price is set as both movie price and
     * discount price.
     */
    public class JSHook {
        @JavascriptInterface
        public void beginToPay(String customerId) {
            LogUtils.i("JS交互成功customerId==" + customerId.toString());
            if (isLogin()) {
                H5DataBean h5DataBean = GsonUtil.parseJsonToBean(customerId, H5DataBean.class);
                FlimDetailBean.DataBean dataBean = new FlimDetailBean.DataBean();
                dataBean.setMovieName(h5DataBean.getProductName());
                dataBean.setMoviePrice(Double.parseDouble(h5DataBean.getProductPrice()));
                dataBean.setDiscountPrice(Double.parseDouble(h5DataBean.getProductPrice()));
                dataBean.setMovieId(h5DataBean.getProductId());
                dataBean.setThumbnailUrl(h5DataBean.getProductImg());
                PayChooseActivity payChooseActivity = new PayChooseActivity();
                payChooseActivity.openActivity(getContext(), dataBean, "4");
            } else {
                unLoginOpenLoginActivity();
            }
        }
    }
}
