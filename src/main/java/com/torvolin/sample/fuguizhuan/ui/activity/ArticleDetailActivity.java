/*
 * Shows one article in a JavaScript-enabled web view and shares its link to a WeChat friend chat
 * or to Moments. initView reads the title, icon URLs, social platforms and article id from the
 * launching intent, builds the article address, fills shareInfo and loads the page. A share starts
 * from the four share views in onClick or from the page's "App" bridge. It runs a background
 * thread that puts a thumbnail source into iconBitmap, then posts message 0 or 1 to uiHandler.
 * uiHandler then calls shareToWechat or shareToMoments on the main thread. initView must run
 * before any share, because it sets wxApi and shareInfo.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.constant.IntentKeys;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.entity.ShareInfo;
import com.torvolin.sample.fuguizhuan.utils.BitmapUtil;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An article in a web view, shared to WeChat friends or Moments from the buttons below it or from
 * the page's script bridge "App", which also sizes the web view to the page's height.
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progressPanel)
    RelativeLayout progressPanel;
    @BindView(R.id.moment_share_iv)
    ImageView momentShareIv;
    @BindView(R.id.moment_share_tv)
    TextView momentShareTv;
    @BindView(R.id.wechat_share_iv)
    ImageView wechatShareIv;
    @BindView(R.id.wechat_share_tv)
    TextView wechatShareTv;
    @BindView(R.id.cancel_btn)
    Button cancelButton;

    /**
     * Built in initView from a base path, the user id stored in preferences and articleId. It is
     * the page loaded into the web view and also the link that is shared.
     */
    private String shareUrl;

    /**
     * Thumbnail source shared across threads: worker threads assign it, then the share methods
     * read it on the main thread and recycle it after scaling.
     */
    private Bitmap iconBitmap;

    /**
     * Created and registered in initView; both share methods first check through it whether the
     * WeChat client is installed.
     */
    private IWXAPI wxApi;

    private ShareInfo shareInfo;

    /**
     * Read from the intent, defaulting to 1; it appears in shareUrl and in each request's
     * transaction string.
     */
    private int articleId;

    /**
     * Created without an explicit looper during field initialisation, so it runs on the thread
     * that builds the activity. Message 0 starts a friend share, 1 starts a Moments share, and 2
     * resizes the web view using msg.obj as a height string.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                shareToWechat();
            } else if (msg.what == 1) {
                shareToMoments();
            } else if (msg.what == 2) {
                showToast("handleMessage: " + msg.obj.toString());
                // Keeps the screen width and converts the CSS height to pixels, e.g. "800" at
                // density 2.75 gives 2200 px.
                webview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int) (Float.valueOf(msg.obj.toString()) * getResources().getDisplayMetrics().density)));
            }
        }
    };


    /**
     * iconUrls and socials must be non-null, because split is called on them directly;
     * getStringExtra yields null for a missing extra.
     */
    private void parseShareInfo(String title, String iconUrls, String socials, String shareUrl) {
        shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        String[] icons = iconUrls.split(",");
        // The guard matters for input such as ",": split drops trailing empty strings and returns
        // an empty array, so no icon URL is set. An empty string instead yields [""], which leaves
        // the icon URL empty, and the share threads then use the banner drawable.
        if (icons.length != 0) {
            shareInfo.setIconUrl(icons[0]);
        }
        shareInfo.setUrl(shareUrl);
        String[] socialPlatforms = socials.split(",");
        // Tokens are matched exactly and case-sensitively; unknown tokens are ignored and repeated
        // ones just set the same flag again.
        for (int i = 0; i < socialPlatforms.length; i++){
            if (TextUtils.equals(socialPlatforms[i], "qq")){
                shareInfo.setShareByQQ(true);
            }
            if (TextUtils.equals(socialPlatforms[i], "qqzone")){
                shareInfo.setShareByQZone(true);
            }
            if (TextUtils.equals(socialPlatforms[i], "wx")){
                shareInfo.setShareByWechat(true);
            }
            if (TextUtils.equals(socialPlatforms[i], "wxf")){
                shareInfo.setShareByMoments(true);
            }
        }
    }

    /**
     * Runs on the main thread from uiHandler message 0, after a worker thread has filled
     * iconBitmap.
     */
    private void shareToWechat() {
        showToast("分享至微信好友");
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            try {
                WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = shareInfo.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpageObj);
                msg.title = shareInfo.getTitle();
                msg.description = shareInfo.getUrl();
                // decodeStream returns null when the downloaded bytes are not an image, so the
                // banner drawable stands in.
                if (iconBitmap == null) {
                    iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                }
                // Scales to 150×150 regardless of the source aspect ratio before the result is
                // compressed into thumbData.
                Bitmap thumb = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);
                msg.thumbData = BitmapUtil.compressToJpeg(thumb, true);
                iconBitmap.recycle();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // For example, article 42 gives transaction "wx42"; the scene sends the link to a
                // friend chat.
                req.transaction = "wx" + String.valueOf(articleId);
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            } catch (Exception e) {
                // Any exception while building or sending is printed and the share silently does
                // not happen.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as shareToWechat, but with the "wxf" transaction prefix and the Moments
     * (timeline) scene, and with no try block around them.
     */
    private void shareToMoments() {
        showToast("分享至朋友圈");
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
                WXWebpageObject webpageObj = new WXWebpageObject();
            webpageObj.webpageUrl = shareInfo.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpageObj);
            msg.title = shareInfo.getTitle();
            msg.description = shareInfo.getUrl();
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
            }
                Bitmap thumb = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);
                msg.thumbData = BitmapUtil.compressToJpeg(thumb, true);
                iconBitmap.recycle();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "wxf" + String.valueOf(articleId);
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        }

    // Share actions and the page height, callable from the page's scripts as "App"
    class ShareBridge{
        //        @JavascriptInterface表示支持js调用该方法
        @JavascriptInterface
        public void resize(final float height) {
            // Bridge methods are called on a web view background thread, so the layout change is
            // posted to the UI thread. height is the CSS height and is converted with the display
            // density.
            ArticleDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ArticleDetailActivity.this, height + "", Toast.LENGTH_LONG).show();
                    webview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                }
            });
        }

        @JavascriptInterface
        public void wechatShare() {
            // The icon is fetched off the calling thread. The result reaches shareToWechat only
            // through uiHandler message 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(tag, "shareInfo.getIconUrl(): " + shareInfo.getIconUrl());
                        // An empty or unset icon URL falls back to the banner drawable without any
                        // network access.
                        if (!TextUtils.isEmpty(shareInfo.getIconUrl())){
                            URL url = new URL(shareInfo.getIconUrl());
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.setRequestMethod("GET");
                            // The response body is decoded directly into iconBitmap. An
                            // IOException skips the message below, so no share follows a failed
                            // download.
                            InputStream inputStream = conn.getInputStream();
                            iconBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        }else{
                            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                        }

                        uiHandler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @JavascriptInterface
        public void momentsShare() {
            // Same as wechatShare, but it ends with message 1, which leads to shareToMoments.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(tag, "shareInfo.getIconUrl(): " + shareInfo.getIconUrl());
                        if (!TextUtils.isEmpty(shareInfo.getIconUrl())){
                            URL url = new URL(shareInfo.getIconUrl());
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.setRequestMethod("GET");
                            InputStream inputStream = conn.getInputStream();
                            iconBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        }else{
                            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                        }
                        uiHandler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the up arrow; the listener below makes it act as the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same app id is passed to createWXAPI (with signature checking on) and to
        // registerApp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        String title = intent.getStringExtra(IntentKeys.titleKey);
        String iconUrl = intent.getStringExtra(IntentKeys.iconUrlKey);
        String social = intent.getStringExtra(IntentKeys.socialKey);
        articleId = intent.getIntExtra(IntentKeys.articleIdKey, 1);
        // For example, stored uid 7 and article 42 give a path ending in "/7/42"; the uid defaults
        // to 0 when none is stored.
        shareUrl = "http://api.backend.example/article/" + SharedPrefsUtil.getInt(ArticleDetailActivity.this, UserKeys.uidKey, 0) + "/" + articleId;
        parseShareInfo(title, iconUrl, social, shareUrl);

        // The image and the label of each option share this activity as their click listener, so
        // both start the same share.
        wechatShareIv.setOnClickListener(this);
        wechatShareTv.setOnClickListener(this);
        momentShareIv.setOnClickListener(this);
        momentShareTv.setOnClickListener(this);

        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for the "App" bridge and for the resize call made in
        // onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // The name "App" must match the object used in the javascript: URL in onPageFinished.
        webview.addJavascriptInterface(new ShareBridge(), "App");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("TAG", "onReceivedError");
                // Hides the progress panel so it does not stay on screen after a failed load.
                progressPanel.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.e("TAG", "onReceivedSslError");
                // Cancelling stops loading any page whose certificate has an error.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each time a page finishes, this asks the page for its body height and passes it
                // to the bridge's resize, which sets the web view's height.
                webview.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                progressPanel.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }


        });

        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e(tag, "onProgressChanged: " + newProgress);
                // Either this or onPageFinished hides the panel, whichever comes first.
                if (newProgress == 100) {
                    progressPanel.setVisibility(View.GONE);
                }
            }
        });
        // The load starts only after the clients and the bridge are installed, so their callbacks
        // apply from the first page.
        webview.loadUrl(shareUrl);

    }

    @Override
    public void onClick(View v) {
         // The two checks are separate ifs, but a view can match only one of them.
         if (v.getId() == R.id.wechat_share_iv || v.getId() == R.id.wechat_share_tv) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(tag, "shareInfo.getIconUrl(): " + shareInfo.getIconUrl());
                        if (!TextUtils.isEmpty(shareInfo.getIconUrl())){
                            URL url = new URL(shareInfo.getIconUrl());
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.setRequestMethod("GET");
                            InputStream inputStream = conn.getInputStream();
                            iconBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        }else{
                            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                        }


                        // Posted only after iconBitmap is assigned, so shareToWechat reads the new
                        // thumbnail.
                        uiHandler.sendEmptyMessage(0);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        if (v.getId() == R.id.moment_share_iv || v.getId() == R.id.moment_share_tv) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(tag, "shareInfo.getIconUrl(): " + shareInfo.getIconUrl());
                        if (!TextUtils.isEmpty(shareInfo.getIconUrl())){
                            URL url = new URL(shareInfo.getIconUrl());
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.setRequestMethod("GET");
                            InputStream inputStream = conn.getInputStream();
                            iconBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        }else{
                            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                        }

                        // Message 1 makes uiHandler run shareToMoments on the main thread.
                        uiHandler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }


}
