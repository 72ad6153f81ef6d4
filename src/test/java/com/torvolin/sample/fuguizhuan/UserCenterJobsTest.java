/*
 * Robolectric tests of MainActivity's user center page and the screens it opens: profile figures,
 * the what's-new tabs and their lists, income and share records, help, and the panel toasts. A
 * last test covers the RiseNumberTextView counter on its own. Each page test logs in an account
 * under its own phone number and, where it needs records, creates them on the server through HTTP
 * calls. It then opens the user page and waits for its data before asserting, so the figures
 * checked depend on the calls made first. Rows are read only after scrolling to the top and
 * idling, which lays out their view holders.
 */
package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvolin.sample.fuguizhuan.constant.IntentKeys;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.ui.activity.ArticleDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.HelpActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.IncomeDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.UserShareDetailActivity;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.widget.RiseNumberTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest extends AppTestBase {

    /**
     * Tapping rb_user moves the pager to the user page, and the pager is settled before any view
     * in it is looked up.
     */
    private MainActivity openUserCenter() {
        MainActivity main = startApp();
        tap(main, R.id.rb_user);
        settle((ViewPager) main.findViewById(R.id.viewpager));
        return main;
    }

    /**
     * Loaded is judged by two signs, the more layout shown and a non-empty nickname. Tests that
     * read profile figures or lists wait here, because the data arrives after the tap.
     */
    private MainActivity openUserCenterLoaded() {
        MainActivity main = openUserCenter();
        waitUntil(() -> main.findViewById(R.id.moreLayout).isShown() && text(main, R.id.nicknameTv).length() > 0);
        return main;
    }

    /** What WeChat's reply and the article page do on the server: a share and a read credited. */
    private void shareAndRead() throws IOException {
        // Two shares, article 14 to wx and article 12 to wxf, then a read of article 13. The page
        // address carries the stored uid, which the server uses to credit the read. The read comes
        // last, so lists shown newest first open with it, and the wxf share is the newer share.
        serverPost("https://api.sharehost.example/share/14", "token=" + token() + "&platform=wx");
        serverPost("https://api.sharehost.example/share/12", "token=" + token() + "&platform=wxf");
        serverGet("http://api.news.example/article/" + SharedPrefsUtil.getInt(app, UserKeys.uidKey, 0) + "/13");
    }

    @Test
    public void theProfileShowsTheServersFigures() throws IOException {
        // Two share credits and one read give a balance of 1.80. profitTv shows yesterday's
        // income, 0.00, because nothing here is credited for yesterday. shareCountTv counts
        // today's share records, 2.
        loggedIn("13700000001");
        shareAndRead();
        MainActivity main = openUserCenterLoaded();
        assertEquals("用户0001", text(main, R.id.nicknameTv));
        assertEquals(main.getString(R.string.welcome_tip), text(main, R.id.tipTv));
        assertEquals("1.80", text(main, R.id.balanceTv));
        assertEquals("0.00", text(main, R.id.profitTv));
        assertEquals("2次", text(main, R.id.shareCountTv));
    }

    @Test
    public void showOneShowsTheStatisticsAndProfitAndCashPanelsAndAnythingElseHidesThem() {
        // The default show value opens all four panels. After setShow with 0, the statistics rows
        // are GONE while the profit and cash panels are INVISIBLE and so keep their space.
        loggedIn("13700000002");
        MainActivity main = openUserCenterLoaded();
        assertEquals(View.VISIBLE, main.findViewById(R.id.statistics_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.second_cloumn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.profitPanel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.takeCashPanel).getVisibility());

        // A second login and a fresh MainActivity are needed so the profile is fetched again with
        // show set to 0. setShow must follow loggedIn, since the server looks the account up by
        // phone.
        loggedIn("13700000003");
        server.setShow("13700000003", 0);
        main = openUserCenterLoaded();
        assertEquals(View.GONE, main.findViewById(R.id.statistics_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.second_cloumn).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.profitPanel).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.takeCashPanel).getVisibility());
    }

    @Test
    public void anExpiredTokenOpensTheLoginScreen() {
        // A token the server does not know gets code 600 on the profile call, and the app answers
        // by starting LoginActivity. The wait is needed because that answer comes back from a
        // network call.
        SharedPrefsUtil.putString(app, UserKeys.tokenKey, "expired");
        openUserCenter();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNextStarted(LoginActivity.class);
    }

    /** The user center's tabs, the ones above its lists. */
    private TabLayout whatsNewTabs(MainActivity main) {
        // Searching from the notice list's parent keeps the lookup to the view tree around these
        // lists, since the activity's findViewById returns the first view it meets with an id.
        return (TabLayout) ((View) main.findViewById(R.id.noticeRecyclerview).getParent()).findViewById(R.id.tabs);
    }

    private RecyclerView list(MainActivity main, int id) {
        return (RecyclerView) main.findViewById(id);
    }

    private String firstRow(RecyclerView list) {
        // Scrolling to the top and idling lay out the first row. Without them
        // findViewHolderForAdapterPosition can return null, and the chain of calls throws.
        list.scrollToPosition(0);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentTv)).getText().toString();
    }

    @Test
    public void eachWhatsNewTabShowsItsListAndMoreFollowsTheTab() {
        loggedIn("13700000004");
        MainActivity main = openUserCenterLoaded();
        TabLayout tabs = whatsNewTabs(main);
        assertTrue(main.findViewById(R.id.noticeRecyclerview).isShown());
        // Tab 0 shows three notices from the server data, and the more button is labelled for
        // notices.
        assertEquals(3, list(main, R.id.noticeRecyclerview).getAdapter().getItemCount());
        assertEquals("分享文章到微信好友或朋友圈即可获得收益", firstRow(list(main, R.id.noticeRecyclerview)));
        assertEquals("更多公告", text(main, R.id.moreBtn));

        // Selecting a tab shows its list and sets the previous one GONE. For tabs 1 and 2 the more
        // label changes from notices to articles.
        tabs.getTabAt(1).select();
        assertTrue(main.findViewById(R.id.hotArticleRecyclerview).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.noticeRecyclerview).getVisibility());
        assertEquals("社区食堂开到家门口", firstRow(list(main, R.id.hotArticleRecyclerview)));
        assertEquals("更多文章", text(main, R.id.moreBtn));

        tabs.getTabAt(2).select();
        assertTrue(main.findViewById(R.id.latesAtricleRecyclerview).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.hotArticleRecyclerview).getVisibility());
        assertEquals("收纳让小屋变大", firstRow(list(main, R.id.latesAtricleRecyclerview)));
        assertEquals("更多文章", text(main, R.id.moreBtn));
        // More on an article tab leaves the user page for page 0 with the article radio button
        // checked.
        tap(main, R.id.moreBtn);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_article)).isChecked());

        // The user page is opened again first, because the previous tap left it. More on the
        // notice tab then goes to page 3, titled 消息.
        tap(main, R.id.rb_user);
        tabs.getTabAt(0).select();
        tap(main, R.id.moreBtn);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("消息", text(main, R.id.title));
    }

    @Test
    public void aHotOrLatestRowOpensItsArticle() {
        loggedIn("13700000005");
        MainActivity main = openUserCenterLoaded();
        whatsNewTabs(main).getTabAt(1).select();
        RecyclerView hot = list(main, R.id.hotArticleRecyclerview);
        // The return value is unused. The call only lays out the list from the top, so that the
        // holder at position 2 exists.
        firstRow(hot);
        hot.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third hot row is article 11. Its title, id, share platforms and icon address all
        // travel as extras to ArticleDetailActivity.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("一杯热茶的讲究", detail.getStringExtra(IntentKeys.titleKey));
        assertEquals(11, detail.getIntExtra(IntentKeys.articleIdKey, 0));
        assertEquals("wx,wxf", detail.getStringExtra(IntentKeys.socialKey));
        assertTrue(detail.getStringExtra(IntentKeys.iconUrlKey).endsWith("/icon/11-2.png"));

        whatsNewTabs(main).getTabAt(2).select();
        RecyclerView latest = list(main, R.id.latesAtricleRecyclerview);
        firstRow(latest);
        latest.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first latest row is article 22, the highest id, since the server ranks latest
        // articles by descending id.
        assertEquals(22, shadowOf(app).getNextStartedActivity().getIntExtra(IntentKeys.articleIdKey, 0));
    }

    @Test
    public void incomeShowsItsRowsAndCountsUpToTheTotal() throws IOException {
        loggedIn("13700000006");
        // The three credits give the income list three rows summing to 1.80. sumTv counts up, so
        // the second wait lets it reach its target. The read of article 13 was credited last and
        // comes first, worth +0.1.
        shareAndRead();
        MainActivity main = openUserCenterLoaded();
        tap(main, R.id.profitPanel);
        IncomeDetailActivity income = next(IncomeDetailActivity.class);
        RecyclerView rows = (RecyclerView) income.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        waitUntil(() -> "1.80".equals(text(income, R.id.sumTv)));
        rows.scrollToPosition(0);
        idle();
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阅读", ((TextView) first.findViewById(R.id.tagTv)).getText().toString());
        assertEquals("《社区食堂开到家门口》", ((TextView) first.findViewById(R.id.contentTv)).getText().toString());
        assertEquals("+0.1", ((TextView) first.findViewById(R.id.profitTv)).getText().toString());
        assertEquals(View.GONE, income.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void incomeRefusedWithoutAMessageStaysOpen() {
        loggedIn("13700000010");
        // The controller is built without setup, so answerWith can act on the activity before its
        // lifecycle runs and makes the request. A code 500 reply with no msg yields one toast with
        // empty text, and the activity does not finish.
        ActivityController<IncomeDetailActivity> controller = Robolectric.buildActivity(IncomeDetailActivity.class);
        answerWith(controller.get(), "{\"code\":500}");
        IncomeDetailActivity income = controller.setup().get();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(income.isFinishing());
    }

    @Test
    public void shareRecordsShowTheirRowsAndCountUp() throws IOException {
        loggedIn("13700000007");
        // Two shares give two rows and a count of 2. The first row is the wxf share of article 12,
        // the newer one, dated today.
        shareAndRead();
        MainActivity main = openUserCenterLoaded();
        tap(main, R.id.shareRecordPanel);
        UserShareDetailActivity shares = next(UserShareDetailActivity.class);
        RecyclerView rows = (RecyclerView) shares.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        waitUntil(() -> "2".equals(text(shares, R.id.sumTv)));
        rows.scrollToPosition(0);
        idle();
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("冬季护肤常见误区", ((TextView) first.findViewById(R.id.contentTv)).getText().toString());
        assertEquals("wxf", ((TextView) first.findViewById(R.id.platformTv)).getText().toString());
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) first.findViewById(R.id.dateTv)).getText().toString());
    }

    @Test
    public void withoutRecordsIncomeAndShareRecordsShowTheirEmptyViews() {
        // A fresh account has no records, so both the income and share record screens show their
        // empty views with their own texts.
        loggedIn("13700000008");
        MainActivity main = openUserCenterLoaded();
        tap(main, R.id.profitPanel);
        IncomeDetailActivity income = next(IncomeDetailActivity.class);
        waitUntil(() -> income.findViewById(R.id.emptyView).isShown());
        assertEquals("暂无任何收益哦~", text(income, R.id.empty_text));
        tap(main, R.id.shareRecordPanel);
        UserShareDetailActivity shares = next(UserShareDetailActivity.class);
        waitUntil(() -> shares.findViewById(R.id.emptyView).isShown());
        assertEquals("暂未分享任何内容哦~", text(shares, R.id.empty_text));
    }

    @Test
    public void helpShowsItsPageWithBackOnTheToolbar() {
        loggedIn("13700000009");
        MainActivity main = openUserCenterLoaded();
        tap(main, R.id.helpPanel);
        HelpActivity help = next(HelpActivity.class);
        // The help WebView is expected to load the backend's /help address.
        assertEquals("http://api.backend.example/help", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        Toolbar toolbar = (Toolbar) help.findViewById(R.id.toolbar);
        // The back arrow has no id to find it by, so each ImageButton child of the toolbar is
        // clicked. The arrow is expected to finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(help.isFinishing());
    }

    @Test
    public void thePanelsOpenTheirScreensOrSayWhatTheyCannotDoYet() {
        loggedIn("13700000010");
        // Account settings and master relationship are not built yet and say so in a toast, while
        // take cash refuses with a message about the time. The count of 3 checks that each tap
        // shows exactly one toast.
        MainActivity main = openUserCenterLoaded();
        tap(main, R.id.accountSettingPanel);
        assertEquals("功能正在开发中", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.takeCashPanel);
        assertEquals("已经错过了提现时间，请明天再来", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.masterRelationshipPanel);
        assertEquals("功能正在开发中", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void theRisingNumberEndsOnItsTargetAsAWholeNumberOrWithItsDecimals() {
        // The view is made directly, without an activity. Each run is driven by idling the main
        // looper for 1100 ms, past the 1000 ms duration.
        RiseNumberTextView number = new RiseNumberTextView(app, null);
        number.setRiseInterval(0f, 12.5f).setDuration(1000).runInt(false).setDecimal(2).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("12.50", number.getText().toString());

        // Later runs do not set the duration again, so they count on the view keeping the 1000 ms
        // from the first run. With runInt(true), 3 shows with no decimals. For 7.256 to one
        // decimal the result is 7.3, so the last digit is rounded rather than cut to 7.2.
        number.setRiseInterval(0f, 3).runInt(true).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("3", number.getText().toString());
        number.setRiseInterval(0f, 7.256f).runInt(false).setDecimal(1).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("7.3", number.getText().toString());
    }
}
