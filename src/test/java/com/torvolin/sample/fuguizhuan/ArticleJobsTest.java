/*
 * Drives the article screens end to end against the test server: the type tabs and their lists,
 * refresh and paging, the empty view, the login gate on rows, the detail page and its shares.
 * Helpers from AppTestBase start the app, wait for background work and read views. The local row
 * helpers scroll a row into place before reading it. Shares go to the WeChatStandIn installed on
 * the app, which keeps each request it is handed so its fields can be checked. The final test
 * feeds those requests back as finished replies.
 */
package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.torvolin.sample.fuguizhuan.constant.IntentKeys;
import com.torvolin.sample.fuguizhuan.ui.activity.ArticleDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.ui.fragment.ArticleFragment;
import com.torvolin.sample.fuguizhuan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubs.wechat.WeChatStandIn;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest extends AppTestBase {

    /**
     * Waits until the activity's article list has at least one row, then returns that list.
     * shown() throws an AssertionError while the view is not yet displayed, so that counts as not
     * ready. After a tab switch the list found is the one on screen.
     */
    private RecyclerView firstPage(final MainActivity main) {
        waitUntil(() -> {
            try {
                return ((RecyclerView) shown(main, R.id.recyclerview)).getAdapter().getItemCount() > 0;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return shown(main, R.id.recyclerview);
    }

    private View row(RecyclerView list, int position) {
        // A holder exists only for a row that has been laid out, so the list scrolls first and
        // idles before the lookup; without this, far positions would give a null holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.titleTv)).getText().toString();
    }

    private int titleColor(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.titleTv)).getCurrentTextColor();
    }

    @Test
    public void typesFromTheServerBecomeTabsEachWithItsList() {
        MainActivity main = startApp();
        final TabLayout tabs = shown(main, R.id.tabs);
        // The tabs are built from the types the server returns, so the test waits for all four
        // before reading them.
        waitUntil(() -> tabs.getTabCount() == 4);
        String[] texts = {"热点", "财经", "生活", "科技"};
        ViewPager pager = (ViewPager) ((View) tabs.getParent()).findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], tabs.getTabAt(i).getText());
        }
        tabs.getTabAt(1).select();
        // The pager is settled before the list is read, so that firstPage finds the second type's
        // list and not the first's.
        settle(pager);
        assertEquals("工资理财的三个账户", title(firstPage(main), 4));
    }

    @Test
    public void eachRowTakesTheLayoutOfItsLtypeWithItsRemark() {
        RecyclerView list = firstPage(startApp());
        // The first page holds six rows.
        assertEquals(6, list.getAdapter().getItemCount());
        // Articles 14, 13 and 12 of the data file: three images, top-bottom, left-right
        View three = row(list, 0), topBottom = row(list, 1), leftRight = row(list, 2);
        assertNotNull(three.findViewById(R.id.imageV2));
        // The remark joins the type name, the share pay and the view count with two spaces. A
        // left-right row also carries a pay per view.
        assertEquals("热点  分享1.2元  浏览38次", ((TextView) three.findViewById(R.id.remarkTv)).getText().toString());
        assertNull(topBottom.findViewById(R.id.imageV1));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) topBottom).getOrientation());
        assertNull(leftRight.findViewById(R.id.imageV1));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) leftRight).getOrientation());
        assertEquals("热点  浏览0.05元  分享0.5元  浏览464次", ((TextView) leftRight.findViewById(R.id.remarkTv)).getText().toString());
    }

    @Test
    public void pullingDownPutsNewerArticlesInFrontAndPullingUpAppendsOlderOnes() {
        MainActivity main = startApp();
        final RecyclerView list = firstPage(main);
        // Two articles are published before the pull, so the refresh must place the later one,
        // "TB", first and the earlier one second, ahead of the old first row.
        server.publish("hot", "刚刚发布的一篇", "LR");
        server.publish("hot", "又一篇新文章", "TB");
        drag(shown(main, R.id.refreshLayout), 400);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("又一篇新文章", title(list, 0));
        assertEquals("刚刚发布的一篇", title(list, 1));
        assertEquals("旧衣服的新去处", title(list, 2));

        // Scrolling to the last of the 8 rows puts the list at its bottom, so the upward drag
        // loads the next page: 8 + 6 = 14 rows.
        row(list, 7);
        drag(shown(main, R.id.refreshLayout), -400);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // Articles 8 down to 3 follow article 9, the last of the first page
        assertEquals("小区里的共享书架火了", title(list, 7));
        assertEquals("手机省电的七个小技巧", title(list, 8));
        assertEquals("这个冬天最受欢迎的家常菜", title(list, 13));
    }

    @Test
    public void aTypeWithoutArticlesShowsTheEmptyView() {
        MainActivity main = startApp();
        final TabLayout tabs = shown(main, R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(3).select();
        settle((ViewPager) ((View) tabs.getParent()).findViewById(R.id.viewpager));
        // The empty view appears only after the fourth type's load returns, and shown() throws
        // until then.
        waitUntil(() -> {
            try {
                return shown(main, R.id.emptyView) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals("暂无数据~", text(main, R.id.empty_text));
    }

    @Test
    public void tappingARowNeedsALoginThenMarksItReadAndOpensTheArticle() {
        MainActivity main = startApp();
        RecyclerView list = firstPage(main);
        // Without a login the tap opens the login screen, and the title keeps its unread colour.
        row(list, 1).performClick();
        assertNextStarted(LoginActivity.class);
        assertEquals(main.getResources().getColor(R.color.main_text_color), titleColor(list, 1));

        loggedIn("13800000001");
        row(list, 1).performClick();
        idle();
        // Once logged in, the tap turns the title to the read colour. It also passes row 1's
        // article, id 13, to the detail page. The social extra lists both share targets.
        assertEquals(main.getResources().getColor(R.color.tab_text_color), titleColor(list, 1));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("社区食堂开到家门口", detail.getStringExtra(IntentKeys.titleKey));
        assertEquals("http://api.backend.example/icon/13.png", detail.getStringExtra(IntentKeys.iconUrlKey));
        assertEquals("wx,wxf", detail.getStringExtra(IntentKeys.socialKey));
        assertEquals(13, detail.getIntExtra(IntentKeys.articleIdKey, 0));
    }

    private ArticleDetailActivity openArticle(int position) {
        RecyclerView list = firstPage(startApp());
        row(list, position).performClick();
        return next(ArticleDetailActivity.class);
    }

    @Test
    public void theDetailPageLoadsTheArticleAndHandsSharesToWeChat() throws Exception {
        final WeChatStandIn wechat = WeChatStandIn.install(app);
        String phone = loggedIn("13800000002");
        ArticleDetailActivity detail = openArticle(0);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The page address joins the user's server uid and the article id, 14 for row 0.
        String url = "http://api.backend.example/article/" + server.uid(phone) + "/14";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        tap(detail, R.id.wechat_share_iv);
        waitUntil(() -> wechat.shares().size() == 1);
        SendMessageToWX.Req req = wechat.shares().get(0);
        // The transaction joins the social prefix and the article id: "wx" + 14 gives "wx14". The
        // moments share below uses "wxf" + 14.
        assertEquals("wx14", req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("旧衣服的新去处", req.message.title);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The icon is scaled to a 150 × 150 thumbnail.
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        tap(detail, R.id.moment_share_tv);
        waitUntil(() -> wechat.shares().size() == 2);
        assertEquals("wxf14", wechat.shares().get(1).transaction);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wechat.shares().get(1).scene);

        // The page's script bridge shares too, and sizes the web view to the page
        Object bridge = shadowOf(web).getJavascriptInterface("App");
        // Calling the bridge's momentsShare sends the same request as tapping the moments button.
        bridgeMethod(bridge, "momentsShare").invoke(bridge);
        waitUntil(() -> wechat.shares().size() == 3);
        assertEquals("wxf14", wechat.shares().get(2).transaction);
        bridgeMethod(bridge, "resize", float.class).invoke(bridge, 900f);
        idle();
        // resize takes the page height in dp and sets the web view height to (int) (height ×
        // density); with a density of 2, 900 becomes 1800.
        assertEquals((int) (900 * detail.getResources().getDisplayMetrics().density), web.getLayoutParams().height);
    }

    /** A method that the page's scripts may call, as the web view finds it. */
    private static Method bridgeMethod(Object bridge, String name, Class<?>... types) throws NoSuchMethodException {
        // getMethod finds only public methods. The annotation check matters because the web view
        // exposes only methods that carry @JavascriptInterface.
        Method method = bridge.getClass().getMethod(name, types);
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        // Made accessible so the call works even when the bridge's class is not public.
        method.setAccessible(true);
        return method;
    }

    @Test
    public void anArticleWithoutAnIconIsSharedWithTheBanner() throws Exception {
        final WeChatStandIn wechat = WeChatStandIn.install(app);
        loggedIn("13800000006");
        // An empty icon address leaves the share with no icon to fetch.
        Intent intent = new Intent(app, ArticleDetailActivity.class).putExtra(IntentKeys.titleKey, "无图文章")
                .putExtra(IntentKeys.iconUrlKey, "").putExtra(IntentKeys.socialKey, "wx").putExtra(IntentKeys.articleIdKey, 5);
        ArticleDetailActivity detail = start(intent);
        tap(detail, R.id.wechat_share_tv);
        waitUntil(() -> wechat.shares().size() == 1);
        byte[] thumb = wechat.shares().get(0).message.thumbData;
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The banner is a solid orange-red picture
        assertEquals(150, bitmap.getWidth());
        int pixel = bitmap.getPixel(75, 75);
        // The banner is recognised by colour alone: strong red, little green and almost no blue.
        assertTrue(Color.red(pixel) > 180 && Color.green(pixel) < 110 && Color.blue(pixel) < 60);

        // An icon address that answers with something other than a picture gets the banner too
        intent.putExtra(IntentKeys.iconUrlKey, "http://api.backend.example/help").putExtra(IntentKeys.socialKey, "wxf");
        tap(start(intent), R.id.moment_share_tv);
        waitUntil(() -> wechat.shares().size() == 2);
        thumb = wechat.shares().get(1).message.thumbData;
        // The second share's thumbnail must have the same centre pixel as the first, so it is the
        // same banner.
        assertEquals(pixel, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(75, 75));
    }

    @Test
    public void typesThatNeedALoginOpenTheLoginScreenOnce() {
        MainActivity main = startApp();
        final TabLayout tabs = shown(main, R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        ArticleFragment articles = null;
        // Keeps the last ArticleFragment in the manager's list, since the ternary holds the
        // earlier pick when an entry is of another type.
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            articles = each instanceof ArticleFragment ? (ArticleFragment) each : articles;
        }
        // The 600 code stands for an expired login, and initView reloads so that the fragment
        // meets that answer.
        answerWith(articles, "{\"code\":600,\"msg\":\"登录已失效，请重新登录\"}");
        articles.initView();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNextStarted(LoginActivity.class);
        // Nothing is left queued after the one login start, so the screen was opened only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutWeChatTheDetailPageSaysSo() {
        loggedIn("13800000003");
        ArticleDetailActivity detail = openArticle(2);
        tap(detail, R.id.wechat_share_tv);
        // No WeChatStandIn is installed here, so the app finds no WeChat client and shows a toast.
        waitUntil(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFinishedShareIsCreditedAndAnInvitationReplyReportsNothing() throws Exception {
        final WeChatStandIn wechat = WeChatStandIn.install(app);
        String phone = loggedIn("13800000004");
        ArticleDetailActivity detail = openArticle(1);
        tap(detail, R.id.wechat_share_iv);
        waitUntil(() -> wechat.shares().size() == 1);

        // Feeding the share back as finished credits it. Article 13 shared to friends pays 0.80,
        // and the share list gains an entry for it dated today.
        start(wechat.finished(wechat.shares().get(0)));
        waitUntil(() -> "分享成功，获得0.80元".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverGet("https://api.rewards.example/share/list?token=" + token())
                .contains("{\"date\":\"" + java.time.LocalDate.now() + "\",\"content\":\"社区食堂开到家门口\",\"social\":\"wx\"}"));

        int toasts = ShadowToast.shownToastCount();
        SendMessageToWX.Req invitation = new SendMessageToWX.Req();
        // A transaction starting with "invitate" marks a reply to an invitation share, which the
        // entry screen just closes.
        invitation.transaction = "invitate" + System.currentTimeMillis();
        WXEntryActivity entry = start(wechat.finished(invitation));
        assertTrue(entry.isFinishing());
        // The pause and idle give any background request time to land before the toast count is
        // compared.
        Thread.sleep(300);
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The income total is still 0.80, so the invitation reply credited nothing.
        assertTrue(serverGet("http://api.backend.example/income/in-list?token=" + token()).contains("\"total\":\"0.80元\""));
    }
}
