package io.ralrotec.www.activity;

/**
 * The same web page as WebViewActivity (third-party and ad links open here); its own manifest
 * entry lets it stand beside a WebViewActivity in the back stack.
 */
public class WebViewActivity2 extends WebViewActivity {
}
