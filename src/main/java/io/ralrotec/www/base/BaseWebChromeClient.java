package io.ralrotec.www.base;

import android.view.View;
import android.webkit.WebChromeClient;

import io.ralrotec.www.view.web.VideoImpl;

/**
 * Hands the page's full-screen (HTML5 video) requests to VideoImpl, which shows the video view
 * over the activity and takes it away again.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private VideoImpl mVideoImpl;

    public BaseWebChromeClient(VideoImpl videoImpl) {
        this.mVideoImpl = videoImpl;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mVideoImpl != null) {
            mVideoImpl.onShowCustomView(view, callback);
        } else {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (mVideoImpl != null) {
            mVideoImpl.onHideCustomView();
        }
    }
}
