/*
 * Hosts a web page in an AgentWeb view and appends the device's city and coordinates to its URL as
 * query parameters. Event codes 10039 and 10035 start a location permission request through the
 * base class. Whether the request succeeds or fails, setWeb rebuilds the web view and loads
 * getUrl(); on failure the built-in default city and coordinates are used. The page calls back
 * through a JavaScript object named "app". Its reLocation posts event 10039, which starts the same
 * permission-and-reload cycle again. Pause, resume and destroy are passed on to AgentWeb only once
 * it exists.
 */
package io.ralrotec.www.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionLazyLoadFragment;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.bean.H5DataBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LocationUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RandomUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.pay.PayChooseActivity;

/**
 * AgentWeb集成的webview
 */

public class WebViewFragmentNew extends BasePermissionLazyLoadFragment {
    public final String TAG = getClass().getName() + "==Web页面";
    private AgentWeb mAgentWeb;// 打开网页的控制器
    private LinearLayout mLinearLayout;
    private String mUrl;//url
    private Location mLocation;
    private String mLocationCilty;
    private LocationUtils mLocationUtils;

    public static WebViewFragmentNew newInstance(String Url, boolean showTitle) {
        Bundle bundle = new Bundle();
        WebViewFragmentNew fragment = new WebViewFragmentNew();
        bundle.putString("url", Url);
        bundle.putBoolean("showTitle", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        // The URL is kept here so that getUrl can build the load address from it later.
        mUrl = bundle.getString("url");
        bundle.getBoolean("showTitle");
    }

    @Override
    public void onCreateView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * Destroys and detaches any previous AgentWeb first, so each relocation replaces the page
     * instead of stacking a second web view in the container.
     */
    private void setWeb() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
            mLinearLayout.removeView(mAgentWeb.getWebCreator().getWebParentLayout());
        }
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打開其他頁面的時候，彈窗詢問用戶
                .interceptUnkownUrl()//攔截找不到相應頁面的Url（意思是這個Url是打不開的）
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Registers a new bridge object under the name "app" for every rebuild, so page scripts
        // can call app.beginToPay and app.reLocation.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("app", new AndroidInterface(mAgentWeb, getActivity()));
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        // Codes 10024 and 10032 are ignored; 10039 (sent by the page) and 10035 (tab selected)
        // both lead to a fresh location read and page rebuild.
        switch (event.getCode()) {
            case 10024:
            case 10032:
                break;
            case 10039://重新设置数据
                onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
                LogUtils.e("JS交互成功--重新设置数据");
                break;
            case 10035://重新定位
                onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
                LogUtils.e("选中tab--重新定位");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.e("onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccrsListener(int requestCode) {
        super.requestPermissionsSuccrsListener(requestCode);
        // Only this request code reads the location; either value read may be null, in which case
        // getUrl falls back to its defaults.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            mLocationUtils = new LocationUtils(getContext());
            //获取城市和经纬度
            mLocationCilty = mLocationUtils.getLocationCity();
            mLocation = mLocationUtils.getLastKnownLocation();
            setWeb();
            LogUtils.e("权限申请成功定位获取数据mLocationCilty==" + mLocationCilty + "//mLocation==" + mLocation);
        }
    }

    @Override
    public void requestPermissionsFaild(int requestCode) {
        super.requestPermissionsFaild(requestCode);
        LogUtils.e("定位失败--重新定位");
        // The page still loads, using the default city and coordinates from getUrl.
        setWeb();
        LogUtils.e("requestPermissionsFaild");
    }

    @Override
    protected void initLazyLoadData() {
        super.initLazyLoadData();
        // Clears all stored web data (such as local storage) on the first lazy load, so the page
        // starts without previously stored data.
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
        if (null != mLocationUtils)
            mLocationUtils.closeLocation();
    }

    @Override
    public void onPause() {
        // mAgentWeb is null until the first permission result, so before that only the fragment's
        // own lifecycle runs.
        if (mAgentWeb==null){
            super.onPause();
            return;
        }
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb==null){
            super.onResume();
            return;
        }
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb==null){
            super.onDestroyView();
        }else {
            // The web view is destroyed before the fragment's view goes away.
            mAgentWeb.getWebLifeCycle().onDestroy();
            super.onDestroyView();
        }
    }

    public class AndroidInterface {
        private AgentWeb agent;
        private Context context;
        private
        Handler deliver = new Handler(Looper.getMainLooper());

        public AndroidInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        @JavascriptInterface
        public void beginToPay(final String customerId) {
            LogUtils.i("JS交互成功customerId==" + customerId.toString());
            if (isLogin()) {
                H5DataBean h5DataBean = GsonUtil.parseJsonToBean(customerId, H5DataBean.class);
                FlimDetailBean.DataBean dataBean = new FlimDetailBean.DataBean();
                dataBean.setMovieName(h5DataBean.getProductName());
                dataBean.setMoviePrice(Double.parseDouble(h5DataBean.getProductPrice()));
                dataBean.setDiscountPrice(Double.parseDouble(h5DataBean.getProductPrice()));
                dataBean.setMovieId(h5DataBean.getProductId());
                dataBean.setThumbnailUrl(h5DataBean.getProductImg());
                new PayChooseActivity().openActivity(getActivity(), dataBean, "4");
            } else {
                unLoginOpenLoginActivity();
            }
        }

        @JavascriptInterface
        public void reLocation() {
            //JS交互成功--重新定位
            EventBusUtils.post(new MessageEvent<>(10039));
            LogUtils.e("JS交互成功--重新定位");
        }

    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_web_new;
    }


    /**
     * Keeps the default URL handling and only logs when a page starts.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.i("BaseWebActivity onPageStarted");
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        // Progress updates are ignored here.
        @Override
        public void onProgressChanged(WebView view, int newProgress){
        }
    };

    /**
     * 拼接定位参数后的加载地址，mUrl为空时返回空字符串
     **/
    public String getUrl() {
        // A null or empty base URL makes the view load an empty address.
        if ("".equals(mUrl) || mUrl == null) {
            LogUtils.e("initWB_return---" + "mUrl==" + mUrl);
            return "";
        } else {
            LogUtils.e("给web开始设置数据");
            // Fallback values used when no city or location was obtained.
            String city = "南京";
            double lng = 118.8764;
            double lag = 32.092328;
            if (null != mLocationCilty) {
                // Removes the "市" suffix, for example "南京市" becomes "南京".
                city = mLocationCilty.replace("市", "");
            }
            if (null != mLocation) {
                lng = mLocation.getLongitude();
                lag = mLocation.getLatitude();
            }
            // The parameters are appended directly, so mUrl must already end with "?" or "&". For
            // example, "page?" becomes "page?lng=118.8764&lag=32.092328&city=南京&" followed by the
            // value from RandomUtils.getRundomNum(4).
            String url = mUrl + "lng=" + lng + "&lag=" + lag + "&city=" + city + "&" + RandomUtils.getRundomNum(4);
            LogUtils.e("mUrl==" + mUrl + "   lng=" + lng + "   lag=" + lag + "   city=" + city + "   随机数==" + RandomUtils.getRundomNum(4));
            return url;
        }
    }
}
