/*
 * Hosts a web page in a WebView and appends the device's city and coordinates to its URL. The
 * location permission is requested the first time the fragment is shown, and again on events 10035
 * or 10039. If it is granted, the city and last known location are read; in either case
 * setDataToWeb fills in fixed fallbacks, stores the values in BaseConfig and loads the page. Page
 * scripts reach JSHook as the "app" object: beginToPay opens the payment screen, and reLocation
 * posts 10039, which comes back through onEventBusReceive to locate again. The WebView is paused,
 * resumed and destroyed together with the fragment.
 */
package io.ralrotec.www.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionLazyLoadFragment;
import io.ralrotec.www.base.BaseWebChromeClient;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.bean.H5DataBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LocationUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RandomUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.pay.PayChooseActivity;
import io.ralrotec.www.view.web.VideoImpl;

import java.util.Objects;

public class WebViewFragment extends BasePermissionLazyLoadFragment{

    public final String TAG = getClass().getName() + "==Web页面";
    /**
     * Base URL from the arguments. setDataToWeb appends "lng=" to it directly, so it must already
     * end with "?" or "&".
     */
    private String mUrl;
    private WebView webView;
    private LocationUtils mLocationUtils;
    /**
     * mLocationCilty and mLocation are set only after permission is granted. Until then they stay
     * null, and setDataToWeb uses its fixed fallbacks.
     */
    private String mLocationCilty;
    private Location mLocation;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_web;
    }

    public static WebViewFragment newInstance(String url, boolean showTitle) {
        Bundle bundle = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        bundle.putString("url", url);
        bundle.putBoolean("showTitle", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        // mUrl is filled when newInstance sets the arguments, before any locate-and-load can read
        // it.
        mUrl = bundle.getString("url");
        boolean showTitle = bundle.getBoolean("showTitle");
    }

    @Override
    public void onCreateView() {
        webView = (WebView) view.findViewById(R.id.webView);
        initWB();
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // 10024 clears cache and history. 10039 and 10035 both request permission again, which
        // leads to a reload, and 10035 first clears the cache. 10032 calls the page's
        // callJsFunction with "123". Any other code is ignored here.
        switch (messageEvent.getCode()) {
            case 10024:
                if (webView != null) {
                    webView.clearCache(true);
                    webView.clearHistory();
                    LogUtils.e("清楚缓存");
                }
                break;
            case 10039:
                onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
                LogUtils.e("JS交互成功--重新设置数据");
                break;
            case 10035:
                if (webView != null) {
                    webView.clearCache(true);
                }
                onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
                LogUtils.e("选中tab--重新定位");
                break;
            case 10032:
                webView.loadUrl("javascript:callJsFunction('" + "123" + "')");
                break;
        }
    }

    @Override
    public void requestPermissionsSuccrsListener(int requestCode) {
        super.requestPermissionsSuccrsListener(requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            //获取位置信息
            mLocationUtils = new LocationUtils(getContext());
            mLocationCilty = mLocationUtils.getLocationCity();
            mLocation = mLocationUtils.getLastKnownLocation();
            LogUtils.e("权限申请成功定位获取数据mLocationCilty==" + mLocationCilty + "//mLocation==" + mLocation);
            // The page loads only after location has been read, so the URL carries the fresh
            // values.
            setDataToWeb();
            LogUtils.e("设置webview");
        }
    }

    @Override
    public void requestPermissionsFaild(int requestCode) {
        // Denial still loads the page. The location fields keep any values from an earlier grant;
        // otherwise they are null and fallbacks are used.
        super.requestPermissionsFaild(requestCode);
        LogUtils.e("定位失败--重新定位");
        setDataToWeb();
        LogUtils.e("requestPermissionsFaild");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEventListeners() {
        // Requests focus on press and release so the WebView holds focus, which page input fields
        // need. Returning false lets the WebView still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initLazyLoadData() {
        super.initLazyLoadData();
        // Deletes all web storage before the first locate-and-load, so the page starts with no
        // saved DOM storage.
        WebStorage.getInstance().deleteAllData();
        // Shown for the first time: locate and load, as event 10035 does for a page that exists.
        onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWB() {
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        LogUtils.e("initWB_up");
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JSHook(), "app");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(getActivity(), webView)));
    }

    private void setDataToWeb() {
        // A null or empty mUrl only logs and loads nothing.
        if (!"".equals(mUrl) && mUrl != null) {
            LogUtils.e("给web开始设置数据");
            String cityName;
            double lng;
            double lag;
            if (mLocationCilty == null || "".equals(mLocationCilty)) {
                cityName = "南京";
            } else {
                // Every "市" character is removed, so a city reported as "Abc市" is sent as "Abc".
                cityName = mLocationCilty.replace("市", "");
            }
            // Without a last known location, the fixed coordinates below are used instead of
            // device values.
            if (mLocation == null) {
                lng = 118.8764;
                lag = 32.092328;
            } else {
                lng = mLocation.getLongitude();
                lag = mLocation.getLatitude();
            }
            //设置全局经纬度城市值
            BaseConfig.cityName = cityName;
            BaseConfig.latText = lng;
            BaseConfig.lonText = lag;
            LogUtils.e("给web设置数据");
            // With mUrl ending in "?", the result is
            // "…?lng=<longitude>&lag=<latitude>&city=<name>&<RandomUtils.getRundomNum(4)>", so lag
            // carries the latitude.
            webView.loadUrl(mUrl + "lng=" + lng + "&lag=" + lag + "&city=" + cityName + "&" + RandomUtils.getRundomNum(4));
            LogUtils.e("mUrl==" + mUrl + "   lng=" + lng + "   lag=" + lag + "   city=" + cityName + "   随机数==" + RandomUtils.getRundomNum(4));
        } else {
            LogUtils.e("initWB_return---mUrl==" + mUrl);
        }
    }

    public class JSHook {
        @JavascriptInterface
        public void beginToPay(String customerId) {
            LogUtils.i("JS交互成功customerId==" + customerId.toString());
            if (isLogin()) {
                //需要购买商品,跳转到支付
                H5DataBean bean = GsonUtil.parseJsonToBean(customerId, H5DataBean.class);
                FlimDetailBean.DataBean movieDetail = new FlimDetailBean.DataBean();
                movieDetail.setMovieName(bean.getProductName());
                movieDetail.setMoviePrice(Double.parseDouble(bean.getProductPrice()));
                movieDetail.setDiscountPrice(Double.parseDouble(bean.getProductPrice()));
                movieDetail.setMovieId(bean.getProductId());
                movieDetail.setThumbnailUrl(bean.getProductImg());
                new PayChooseActivity().openActivity(getActivity(), movieDetail, "4");
            } else {
                unLoginOpenLoginActivity();
            }
        }

        @JavascriptInterface
        public void reLocation() {
            // Posts 10039, which this fragment's onEventBusReceive turns into a new permission
            // request and reload.
            EventBusUtils.post(new MessageEvent(10039));
            LogUtils.e("JS交互成功--重新定位");
        }
    }

    private void imgReset() {
        // Injects a script that limits every img on the page to 100% width with automatic height.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img');"
                + " for(var i=0;i<objs.length;i++)  "
                + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}"
                + "})()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
        // The WebView is destroyed and location updates are closed, each only when it was created.
        if (webView != null) {
            webView.destroy();
        }
        if (mLocationUtils != null) {
            mLocationUtils.closeLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
        if (webView != null) {
            // resumeTimers and pauseTimers in onPause act on every WebView in the process, not
            // only this one.
            webView.onResume();
        }
        Objects.requireNonNull(webView).resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        if (webView != null) {
            webView.onPause();
        }
        Objects.requireNonNull(webView).pauseTimers();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("onStop");
    }

    //重写WebViewClient
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            LogUtils.i("WEB重新加载");
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Page start shows the progress indicator and page finish dismisses it, so each load
            // is bracketed by the pair.
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both load errors and HTTP errors are only logged; the page is not reloaded.
            super.onReceivedError(view, request, error);
            LogUtils.i("接收失败WEB重新加载");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            LogUtils.i("接收http失败WEB重新加载");
        }
    }

}
