// Stand-in for AgentWeb 4.0.x (com.just.agentweb): small own replacement over android.webkit.WebView with only the members this app calls.
package com.just.agentweb;

/** Base for the app's page client; AgentWeb forwards the WebView's calls to it. */
public class WebViewClient extends android.webkit.WebViewClient {
}
