/*
 * Shows a web page inside the fragment and switches between the page, a loading panel and an error
 * page. initView enables JavaScript and overview-mode layout, installs a WebViewClient and a
 * WebChromeClient, then loads url. Both clients share the hasError flag. A page start clears it
 * and hides both views; a load error, or a title containing "error", sets it. When the page
 * finishes, either the WebView or the error page is shown and the progress panel is hidden.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;

public class ArticleDetailFragment extends BaseFragment {
    @BindView(R.id.show_detail_wv)
    WebView mWebView;
    @BindView(R.id.error_page)
    RelativeLayout errorPage;
    @BindView(R.id.progressPanel)
    RelativeLayout progressPanel;

    private String url;
    private WebSettings webSettings;
    /**
     * Reset on every page start and read at page finish; only the client callbacks write it.
     */
    private boolean hasError;
    private View.OnKeyListener keyListener;

    /**
     * The key listener and focus go to the WebView so key events reach it while it is shown.
     */
    private void showWebView() {
        errorPage.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setOnKeyListener(keyListener);
        mWebView.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    public void initView() {
        showWebView();
        webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("TAG", "onPageFinished");
                if (!hasError) {
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.setEnabled(true);
                } else {
                    errorPage.setVisibility(View.VISIBLE);
                }
                progressPanel.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("TAG", "onPageStarted");
                progressPanel.setVisibility(View.VISIBLE);
                mWebView.setEnabled(false);
                hasError = false;
                mWebView.setVisibility(View.GONE);
                errorPage.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("TAG", "onReceivedError");
                // Only hides the progress panel here. The error page waits for onPageFinished,
                // which reads this flag.
                hasError = true;
                progressPanel.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.e("TAG", "onReceivedSslError");
                // Cancels the request on any certificate error, so the page is not loaded over
                // that connection.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true marks the navigation
                // as handled, and the new load runs onPageStarted again, which resets hasError.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Case-insensitive substring match: the title "404 Error" lowercases to "404
                // error" and sets hasError, while a null or empty title leaves the flag unchanged.
                if (!TextUtils.isEmpty(title)
                        && title.toLowerCase().contains("error")) {
                    hasError = true;
                }
            }
        });

        mWebView.setDrawingCacheEnabled(true);
        mWebView.loadUrl(url);

    }
}
