/*
 * Shows one web page under a toolbar whose up arrow acts as the back key.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;

/**
 * The help page of the app's server in a web view, with back on the toolbar.
 */
public class HelpActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        // The empty title stops the toolbar from drawing its own label, so only the separate title
        // view shows a title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With any WebViewClient set, links the page opens load inside this web view and are not
        // handed to a browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("http://api.backend.example/help");
    }
}
