package com.torvolin.sample.fuguizhuan.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ArticleDetailActivity2 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.moment_share_iv)
    ImageView momentShareIv;
    @BindView(R.id.moment_share_tv)
    TextView momentShareTv;
    @BindView(R.id.wechat_share_iv)
    ImageView wechatShareIv;
    @BindView(R.id.wechat_share_tv)
    TextView wechatShareTv;
    private int articleId;
    private String articleUrl;
    private ShareInfo shareInfo;
    private IWXAPI wxApi;
    private Bitmap iconBitmap;

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                shareToWechat();
            } else if (msg.what == 1) {
                shareToMoments();
            } else if (msg.what == 2) {
                showToast("handleMessage: " + msg.obj.toString());

                webview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (Float.valueOf(msg.obj.toString()) * getResources().getDisplayMetrics().density)));

            }
        }
    };


    private void initShareInfo(String articleTitle, String iconUrl, String social, String url) {
        shareInfo = new ShareInfo();
        shareInfo.setTitle(articleTitle);
        shareInfo.setIconUrl(iconUrl);
        shareInfo.setUrl(url);
        String[] socials = social.split(",");
        for (int i = 0; i < socials.length; i++) {
            if (TextUtils.equals(socials[i], "qq")) shareInfo.setShareByQQ(true);
            if (TextUtils.equals(socials[i], "qqzone")) shareInfo.setShareByQZone(true);
            if (TextUtils.equals(socials[i], "wx")) shareInfo.setShareByWechat(true);
            if (TextUtils.equals(socials[i], "wxf")) shareInfo.setShareByMoments(true);
        }
    }


    private void shareToWechat() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);    //webpage实现了IMediaObject接口
            msg.title = shareInfo.getTitle();
            msg.description = shareInfo.getUrl();
            Bitmap thumb = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);
            iconBitmap.recycle();
            msg.thumbData = BitmapUtil.compressToJpeg(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "wx" + String.valueOf(articleId);
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession; //不分享到朋友圈
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void shareToMoments() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);    //webpage实现了IMediaObject接口
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getUrl();
        Bitmap thumb = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);
        iconBitmap.recycle();
        msg.thumbData = BitmapUtil.compressToJpeg(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wxf" + String.valueOf(articleId);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail2;
    }

    @Override
    public void initView() {
        toolbar.setTitle("");
        a(toolbar);
        a().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        String articleTitle = intent.getStringExtra(IntentKeys.titleKey);
        String iconUrl = intent.getStringExtra(IntentKeys.iconUrlKey);
        String social = intent.getStringExtra(IntentKeys.socialKey);
        articleId = intent.getIntExtra(IntentKeys.articleIdKey, 1);
        articleUrl = "http://api.news.example/article/" + SharedPrefsUtil.getInt(this, UserKeys.uidKey, 0) + "/" + articleId;


        wechatShareIv.setOnClickListener(this);
        wechatShareTv.setOnClickListener(this);
        momentShareIv.setOnClickListener(this);
        momentShareTv.setOnClickListener(this);
        initShareInfo(articleTitle, iconUrl, social, articleUrl);


        //js注入方式
        WebSettings webSettings = webview.getSettings();
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setNeedInitialFocus(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webview.addJavascriptInterface(new JsBridge(), "App");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webview.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                //页面加载完毕

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) // 重新加载
            {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(articleUrl);
    }


    class JsBridge {
        //        @JavascriptInterface表示支持js调用该方法
        @JavascriptInterface
        public void resize(final float height) {
            ArticleDetailActivity2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ArticleDetailActivity2.this, height + "", Toast.LENGTH_LONG).show();
                    webview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                }
            });
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.wechat_share_iv || v.getId() == R.id.wechat_share_tv) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URL url = null;
                    try {
                        Log.e(tag, "shareInfo.getIconUrl(): " + shareInfo.getIconUrl());
                        if (!TextUtils.isEmpty(shareInfo.getIconUrl())) {
                            url = new URL(shareInfo.getIconUrl());
                            // 打开连接
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            //设置是否从HttpUrlConnection读入

                            con.setDoInput(true);
                            // 忽略缓存
                            con.setUseCaches(false);
                            con.setRequestMethod("GET");
                            InputStream is = con.getInputStream();
                            iconBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        } else {
                            iconBitmap = BitmapFactory.decodeResource(ArticleDetailActivity2.this.getResources(), R.drawable.banner);
                        }
                        messageHandler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).

                    start();
        }

        if (v.getId() == R.id.moment_share_iv || v.getId() == R.id.moment_share_tv) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URL url = null;
                    try {
                        Log.e(tag, "shareInfo.getIconUrl(): " + shareInfo.getIconUrl());
                        if (!TextUtils.isEmpty(shareInfo.getIconUrl())) {
                            url = new URL(shareInfo.getIconUrl());
                            // 打开连接
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            //设置是否从HttpUrlConnection读入
                            con.setDoInput(true);
                            // 忽略缓存
                            con.setUseCaches(false);
                            con.setRequestMethod("GET");
                            InputStream is = con.getInputStream();
                            iconBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        } else {
                            iconBitmap = BitmapFactory.decodeResource(ArticleDetailActivity2.this.getResources(), R.drawable.banner);
                        }
                        messageHandler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).

                    start();
        }
    }


}
