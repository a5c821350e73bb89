/*
 * Screen for a single web page: it inflates its layout, loads the URL carried in the launching
 * intent into the WebView and makes the back icon finish the activity.
 */
package com.zendalia.chal_zhuyue.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;

/**
 * Shows the page given in the "webUrl" extra; the back button closes the screen.
 */
public class ZYWebViewAct extends ZYBaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zy_webview);
    }

    @Override
    protected void initView() {
        WebView webView = findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // getStringExtra gives null when the extra is absent; CustomerSDK is the caller shown that
        // sets it.
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
