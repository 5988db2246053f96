/*
 * Shows a WebView's full-screen video and later undoes it. onShowCustomView keeps the callback and
 * the current requested orientation, forces landscape and the full-screen flag, and places the
 * page's view in a black container on the window's decor view while hiding the WebView.
 * onHideCustomView reverses those steps and then tells the callback. A non-null
 * mFullScreenContainer marks the full-screen state that isFullScreen reports.
 */
package io.ralrotec.www.view.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Full-screen HTML5 video for a WebView: the page's video view is laid over the whole window in
 * landscape, and hiding it restores the page, the orientation and the status bar.
 */
public class VideoImpl {
    private final Activity mActivity;
    private final WebView mWebView;
    private FrameLayout mFullScreenContainer;
    private WebChromeClient.CustomViewCallback mCallback;
    /**
     * Saved on entry so that leaving full screen restores what the activity had, not a fixed
     * orientation.
     */
    private int mOriginalOrientation;

    public VideoImpl(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A finishing or missing activity gets no full-screen view, and the callback is not told.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A second request while full screen is refused by telling the new callback its view is
        // already hidden. The current video stays.
        if (mFullScreenContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCallback = callback;
        mOriginalOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreenContainer = new FrameLayout(mActivity);
        mFullScreenContainer.setBackgroundColor(Color.BLACK);
        // Added to the decor view, so it covers the whole window, including the activity's own
        // content.
        mFullScreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFullScreenContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
    }

    public void onHideCustomView() {
        if (mFullScreenContainer == null) {
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mFullScreenContainer);
        // Detaches the video view from the container after the container leaves the window.
        mFullScreenContainer.removeAllViews();
        mFullScreenContainer = null;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(mOriginalOrientation);
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        // The callback is told last, after the page is restored, and then cleared so a repeated
        // hide cannot notify it twice.
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
    }

    public boolean isFullScreen() {
        return mFullScreenContainer != null;
    }
}
