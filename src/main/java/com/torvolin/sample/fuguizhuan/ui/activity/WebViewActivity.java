/*
 * Displays one fixed web page: initView finds the WebView and the progress panel by id and loads a
 * hard-coded address into the WebView.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;

public class WebViewActivity extends BaseActivity {


    private WebView webView;
    private RelativeLayout progressPanel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        // The casts depend on the layout declaring these ids with these view types.
        webView = (WebView) findViewById(R.id.webview);
        progressPanel = (RelativeLayout) findViewById(R.id.progressPanel);

        webView.loadUrl("http://promo.example/pc/jrtt40/Page01/?k=jrtt40pp0301&v=403.5842184341618");
    }
}
