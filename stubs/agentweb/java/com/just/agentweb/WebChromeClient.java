// Stand-in for AgentWeb 4.0.x (com.just.agentweb): small own replacement over android.webkit.WebView with only the members this app calls.
package com.just.agentweb;

/** Base for the app's chrome client; AgentWeb forwards the WebView's calls to it. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
