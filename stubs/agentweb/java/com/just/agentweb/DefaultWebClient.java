// Stand-in for AgentWeb 4.0.x (com.just.agentweb): small own replacement over android.webkit.WebView with only the members this app calls.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * The client AgentWeb installs on its WebView: forwards to the app's client, drives the progress
 * indicator and the error page, and handles links to other apps (non-web schemes) as the
 * OpenOtherPageWays setting says; with interceptUnkownUrl, links no app can open are dropped.
 */
public class DefaultWebClient extends android.webkit.WebViewClient {

    public enum OpenOtherPageWays {
        /** Open the other app at once. */
        DERECT,
        /** Ask the user first. */
        ASK,
        /** Never open other apps. */
        DISALLOW
    }

    private final AgentWeb agentWeb;
    /**
     * Only the two shouldOverrideUrlLoading forms, onPageStarted, onPageFinished and the
     * request-based onReceivedError reach this client, unlike AgentWeb's own client, which
     * forwards every WebViewClient callback.
     */
    private final android.webkit.WebViewClient delegate;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(AgentWeb agentWeb, android.webkit.WebViewClient delegate, OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.delegate = delegate;
        this.ways = ways == null ? OpenOtherPageWays.ASK : ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        return handleUrl(view.getContext(), request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return handleUrl(view.getContext(), url);
    }

    private boolean handleUrl(final Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("javascript") || scheme.equals("data") || scheme.equals("file")) {
            return false;
        }
        final Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return interceptUnknownUrl;
        }
        if (ways == OpenOtherPageWays.DERECT) {
            context.startActivity(intent);
        } else if (ways == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(context)
                    .setMessage(url)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.showProgress(0);
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.showProgress(100);
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.showError();
        }
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        }
    }
}
