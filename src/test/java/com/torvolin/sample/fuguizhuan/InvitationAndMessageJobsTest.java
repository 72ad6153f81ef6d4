/*
 * Checks the invitation and message tabs and two small entry points: the promotion web page and
 * the registration that follows WeChat's refresh broadcast. openTab taps a bottom radio button and
 * settles the pager before a test reads the tab. The invitation link is built from the user's
 * server uid and checked in its text field, as a QR code decoded with ZXing and in the WeChat
 * shares. Shares are recorded by the installed WeChatStandIn. Messages come from shares posted
 * straight to the test server before the tab opens.
 */
package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.WebViewActivity;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.wechat.WeChatStandIn;

@RunWith(RobolectricTestRunner.class)
public class InvitationAndMessageJobsTest extends AppTestBase {

    /**
     * The tab argument is the id of a bottom radio button; settling the pager makes the tab's
     * views ready to read.
     */
    private MainActivity openTab(int tab) {
        MainActivity main = startApp();
        tap(main, tab);
        settle((ViewPager) main.findViewById(R.id.viewpager));
        return main;
    }

    private static String decodeQr(ImageView image) throws Exception {
        // Copies the image's pixels row by row, with the width as stride, into a luminance source.
        // QRCodeReader then decodes it, and it throws if no code is found.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theInvitationTabShowsTheLinkAndItsQrCodeAndSwitchesBetweenThem() throws Exception {
        String phone = loggedIn("13600000001");
        MainActivity main = openTab(R.id.rb_invitation);
        String link = "http://api.app-backend.example/friend/" + server.uid(phone) + "/invite";
        assertEquals(link, text(main, R.id.invitationLinkEdt));
        assertTrue(serverGet(link).contains("邀请好友"));
        // Only one of the text panel and the QR image shows at a time, and the text panel shows
        // first.
        assertTrue(main.findViewById(R.id.textInvitationPanel).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.codeImageView).getVisibility());

        tap(main, R.id.codeInvitationButton);
        assertEquals(View.GONE, main.findViewById(R.id.textInvitationPanel).getVisibility());
        assertTrue(main.findViewById(R.id.codeImageView).isShown());
        assertEquals(link, decodeQr((ImageView) main.findViewById(R.id.codeImageView)));

        tap(main, R.id.textInvitationButton);
        assertTrue(main.findViewById(R.id.textInvitationPanel).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.codeImageView).getVisibility());

        tap(main, R.id.invitate_button);
        // The invite button opens a dialog that explains how to use the personal link.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("将您的\"专属链接\""));
    }

    @Test
    public void theInvitationIsHandedToWeChatFriendsAndMoments() throws Exception {
        final WeChatStandIn wechat = WeChatStandIn.install(app);
        String phone = loggedIn("13600000002");
        MainActivity main = openTab(R.id.rb_invitation);
        tap(main, R.id.wechat_share_tv);
        waitUntil(() -> wechat.shares().size() == 1);
        tap(main, R.id.moment_share_iv);
        waitUntil(() -> wechat.shares().size() == 2);

        SendMessageToWX.Req friends = wechat.shares().get(0);
        // Invitation shares use a transaction that starts with "invitate", unlike the article
        // shares' "wx"/"wxf" plus an id.
        assertTrue(friends.transaction.startsWith("invitate"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals("邀请好友，获取现金奖励", friends.message.title);
        assertTrue(friends.message.description.startsWith("点击我的专属链接"));
        assertEquals("http://api.app-backend.example/friend/" + server.uid(phone) + "/invite",
                ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(friends.message.thumbData, 0, friends.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wechat.shares().get(1).scene);
    }

    @Test
    public void theMessageTabLoadsMessagesAndReloadsThemWhenPulledDown() throws Exception {
        loggedIn("13600000003");
        // A share posted before the tab opens gives one message. Article 14 shared to friends
        // earns 1.20.
        serverPost("https://api.sharehost.example/share/14", "token=" + token() + "&platform=wx");
        MainActivity main = openTab(R.id.rb_message);
        RecyclerView list = shown(main, R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("分享《旧衣服的新去处》获得1.20元",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentTv)).getText().toString());

        serverPost("https://api.sharehost.example/share/12", "token=" + token() + "&platform=wxf");
        // After a second share, a pull-down reload gives two messages with the newer one first.
        // Article 12 to moments earns 0.50.
        drag(shown(main, R.id.refreshLayout), 400);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("分享《冬季护肤常见误区》获得0.50元",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentTv)).getText().toString());
    }

    @Test
    public void theMessageTabShowsTheEmptyViewWithoutMessages() {
        loggedIn("13600000004");
        MainActivity main = openTab(R.id.rb_message);
        waitUntil(() -> {
            try {
                return shown(main, R.id.emptyView) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals("暂无消息~", ((TextView) shown(main, R.id.empty_text)).getText().toString());
    }

    @Test
    public void theMessageTabWithAnExpiredTokenOpensTheLoginScreen() {
        // An unknown token makes the server refuse the message load, which sends the app to the
        // login screen.
        SharedPrefsUtil.putString(app, UserKeys.tokenKey, "expired");
        openTab(R.id.rb_message);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNextStarted(LoginActivity.class);
    }

    @Test
    public void thePromotionPageOpensInItsWebView() throws Exception {
        ComponentName name = new ComponentName(app, WebViewActivity.class);
        // Looking the activity up through the package manager shows that it is declared in the
        // manifest before it is started.
        assertEquals(WebViewActivity.class.getName(), app.getPackageManager().getActivityInfo(name, 0).name);
        WebViewActivity promotion = start(new Intent().setComponent(name));
        String url = shadowOf((WebView) promotion.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith("http://promo.example/pc/"));
        assertTrue(serverGet(url).contains("推广"));
    }

    @Test
    public void weChatsRefreshBroadcastRegistersTheAppWithWeChat() throws Exception {
        WeChatStandIn wechat = WeChatStandIn.install(app);
        // Counting from the size before the broadcast allows for registrations the app may already
        // have made.
        int before = wechat.registrations().size();
        app.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        idle();
        assertEquals(before + 1, wechat.registrations().size());
        Intent registration = wechat.registrations().get(before);
        // The registration intent names this app's package.
        assertEquals(app.getPackageName(), registration.getStringExtra(ConstantsAPI.APP_PACKAGE));
    }
}
