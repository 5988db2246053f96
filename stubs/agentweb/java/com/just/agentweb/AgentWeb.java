// Stand-in for AgentWeb 4.0.x (com.just.agentweb): small own replacement over android.webkit.WebView with only the members this app calls.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

/**
 * A WebView (JavaScript and DOM storage on) placed in the given parent, with an optional thin
 * progress bar on top and an error layout shown over it when the main page fails to load (a tap
 * on it reloads). go() posts the load, so Java objects added right after it are present on the
 * first page.
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK,
        /** addJavaObject only takes objects that have @JavascriptInterface methods. */
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayout;
    private final int reloadViewId;
    private final SecurityType securityType;
    private View errorView;

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(Builder b) {
        activity = b.activity;
        errorLayout = b.errorLayout;
        reloadViewId = b.reloadViewId;
        securityType = b.securityType;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height));
        } else {
            indicator = null;
        }
        webView.setWebViewClient(new DefaultWebClient(this, b.webViewClient, b.openOtherPageWays, b.interceptUnknownUrl));
        // Only onProgressChanged and onReceivedTitle reach the app's chrome client through this
        // wrapper, so its other overrides, such as file choosers or JavaScript dialogs, are never
        // called here, whereas AgentWeb forwards every WebChromeClient call to the client given to
        // the builder.
        final android.webkit.WebChromeClient chrome = b.webChromeClient;
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
                if (chrome != null) {
                    chrome.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chrome != null) {
                    chrome.onReceivedTitle(view, title);
                }
            }
        });
        b.parent.addView(frame, b.layoutParams);
    }

    void showProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
            indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    void showError() {
        // With no error layout set (-1 by default), nothing is shown on a main-frame error in this
        // stub, unlike AgentWeb, which falls back to its own built-in error page.
        if (errorLayout == -1 || errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            View reload = reloadViewId == -1 ? errorView : errorView.findViewById(reloadViewId);
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        webView.reload();
                    }
                });
            }
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public AgentWeb ready() {
        // Empty in this stub because the constructor run by createAgentWeb has already configured
        // the WebView, whereas in AgentWeb, ready() is the step that applies settings before go().
        return this;
    }

    /** Loads url on the next main-thread turn; an empty url loads nothing. */
    public AgentWeb go(final String url) {
        if (url != null && url.length() > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public class WebCreator {
        /** The layout that holds the WebView and is added to the given parent. */
        public FrameLayout getWebParentLayout() {
            return frame;
        }
    }

    public class JsInterfaceHolder {
        @SuppressLint("JavascriptInterface")
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (securityType == SecurityType.STRICT_CHECK && !hasJsInterface(object)) {
                throw new IllegalArgumentException(object.getClass() + " has no @JavascriptInterface method");
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsInterface(Object object) {
            for (Method m : object.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onDestroy() {
            webView.resumeTimers();
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) {
                parent.removeView(frame);
            }
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private android.webkit.WebChromeClient webChromeClient;
        private android.webkit.WebViewClient webViewClient;
        private int errorLayout = -1;
        private int reloadViewId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** reloadViewId -1: a tap anywhere on the error layout reloads. */
        public Builder setMainFrameErrorView(int layoutRes, int reloadViewId) {
            this.errorLayout = layoutRes;
            this.reloadViewId = reloadViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
