/*
 * Opens a web page inside the app, taking both the title-bar text and the address from the
 * starting Intent's extras, and gives the shared title bar a back button.
 */
package com.android.scrawkingdom.found.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.ActionBarUtils;

/**
 * Shows the "title" extra in the title bar and loads the "url" extra in a WebView.
 */
public class WebviewActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		ActionBarUtils.initTitle(this, getIntent().getStringExtra("title"));
		ActionBarUtils.initBackBtn(this);
		mWebView = (WebView) findViewById(R.id.webview);
		// Scripts are switched on before loadUrl, so the first page already runs with JavaScript.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView instead of an outside browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
