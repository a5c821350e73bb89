/*
 * Inherits the base screen setup and loads the payUrl extra in a WebView with JavaScript on.
 */
package com.zendalia.chal_zhuyue.pay.pay_wx;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;

/**
 * H5 微信支付页：在 WebView 中打开 payUrl。
 */
public class WebViewWxpayActivity extends ZYBaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zy_wxpay_web);
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) findViewById(R.id.wv_wxpay);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("payUrl"));
    }
}
