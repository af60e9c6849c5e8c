/*
 * Drives three screens against the stub server: a media account's article list
 * (DingYueListActivity), the account's profile (UserActivity), and my subscriptions
 * (SubscribeActivity). Each test starts the activity with Robolectric and polls with
 * TestServer.idleUntil until the UI or the server's JSON state shows the expected result. It then
 * checks both sides: rows and labels on screen, and follow records and read times in server.state.
 * Failures are staged by putting canned replies for an API path into server.replies and clearing
 * them afterwards, so the same screen can be checked failing and then recovering.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.ArtileActivityTest.opened;
import static com.hg707.platform.activity.ArtileActivityTest.pull;
import static com.hg707.platform.activity.ArtileActivityTest.refreshing;
import static com.hg707.platform.activity.ArtileActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A media account's page and profile, and my subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class MediaAccountTest {
    /**
     * Fetched again in setUp before each test; its state collections and its replies map are what
     * the assertions read and the failure cases write.
     */
    private StubServer server;
    /**
     * Set by openAccount, or directly by a test, before row() is called; row() always reads
     * whichever list was assigned last.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * The extras media_id (string) and isFocus (int) are what the page reads to choose the account
     * and its initial follow label. The wait only ends once the adapter exists and holds exactly
     * the given article count, so a caller passing a wrong count blocks until idleUntil gives up.
     */
    private DingYueListActivity openAccount(String mediaId, int isFocus, int articles) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingYueListActivity.class)
                .putExtra("media_id", mediaId).putExtra("isFocus", isFocus);
        DingYueListActivity page = Robolectric.buildActivity(DingYueListActivity.class, intent).setup().get();
        list = ((PullToRefreshListView) page.findViewById(R.id.prlv)).getRefreshableView();
        // The adapter is only installed after the first response arrives, so the null check must
        // come before getCount.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == articles);
        return page;
    }

    /**
     * Passing a null convertView makes the adapter inflate a fresh row from its current data, so
     * calling this after a refresh shows the new contents rather than a stale on-screen child.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void anAccountsPageListsItsArticlesOpensThemAndItsProfileAndFollows() throws Exception {
        TestServer.signIn(1);
        // Seconds, not milliseconds, because read_time on the follow record is compared against
        // this value further down.
        long start = System.currentTimeMillis() / 1000;
        // Account 1 opened as already followed (isFocus 1), with three articles expected in the
        // list.
        DingYueListActivity page = openAccount("1", 1, 3);
        assertEquals("已关注", text(page.getWindow().getDecorView(), R.id.focus_tv));
        View first = row(0);
        assertEquals("第二十届国际化工展览会报名开启", text(first, R.id.item_title));
        assertEquals("中国化工报", text(first, R.id.item_source));
        // The expected string is formatted from the same instant in the same default time zone, so
        // the check holds whatever zone the test JVM runs in.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1718928000000L), text(first, R.id.publish_time));
        assertEquals("2024年化工行业经济运行情况发布", text(row(2), R.id.item_title));
        first.performClick();
        assertEquals(7, opened(ArtileActivity.class).getIntExtra("id", 0));
        // Opening an article must move follow record 1's read_time to at least the test's start
        // time.
        TestServer.idleUntil(() -> server.state.find("media_follows", 1).get("read_time").getAsLong() >= start);

        page.findViewById(R.id.user_iv).performClick();
        Intent profile = opened(UserActivity.class);
        assertEquals("1", profile.getStringExtra("media_id"));
        UserActivity user = Robolectric.buildActivity(UserActivity.class, profile).setup().get();
        View window = user.getWindow().getDecorView();
        TestServer.idleUntil(() -> text(window, R.id.name_tv).equals("中国化工报"));
        assertEquals("化工行业权威资讯，每日发布产业政策与市场动态。", text(window, R.id.jieshao_tv));
        assertEquals("1", text(window, R.id.id_tv));
        assertEquals("010-64440001", text(window, R.id.tel_tv));
        user.findViewById(R.id.go_tv).performClick();
        opened(com.hg707.platform.MainActivity.class);

        // The page is still alive behind the profile, so tapping its follow label while followed
        // unfollows. The label returns to "关注" and the follow record is deleted on the server.
        page.findViewById(R.id.focus_tv).performClick();
        TestServer.idleUntil(() -> "关注".equals(text(page.getWindow().getDecorView(), R.id.focus_tv)));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.find("media_follows", 1));
    }

    /** Gives account 2 twelve more articles, so it has fifteen. */
    private void addArticles() {
        // Each copy has create_time 1719100000 + i, so issue 12 is the newest. The test below
        // expects it at row 0, which shows the list is ordered newest first.
        for (int i = 1; i <= 12; i++) {
            JsonObject a = server.state.find("articles", 2).deepCopy();
            // Without removing the id, every copy would carry article 2's id instead of standing
            // as a separate article.
            a.remove("id");
            a.addProperty("title", "安全生产月活动第" + i + "期");
            a.addProperty("create_time", 1719100000 + i);
            server.state.add("articles", a);
        }
    }

    @Test
    public void moreArticlesComeTenAtATimeUntilAShortPage() throws Exception {
        addArticles();
        // Not signed in and not followed. Of the fifteen articles, only the first ten arrive on
        // the first page.
        DingYueListActivity page = openAccount("2", 0, 10);
        assertEquals("安全生产月活动第12期", text(row(0), R.id.item_title));
        View prlv = page.findViewById(R.id.prlv);
        // Pulling up fetches the next page: 10 + 5 = 15, and row 14 is the oldest of the original
        // articles.
        pull(prlv, true);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 15);
        assertEquals("新版《危险化学品目录》征求意见", text(row(14), R.id.item_title));
        // Pulling down reloads from the first page, so the count drops back to 10 rather than
        // staying at 15.
        pull(prlv, false);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10);

        // Following while signed out must be refused with a sign-in toast and leave the label
        // unchanged.
        page.findViewById(R.id.focus_tv).performClick();
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(page.getWindow().getDecorView(), R.id.focus_tv));
    }

    @Test
    public void mySubscriptionsShowTheirLastTitleTimeAndUnreadCountUntilOpened() throws Exception {
        TestServer.signIn(1);
        SubscribeActivity subscriptions = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        list = ((PullToRefreshListView) subscriptions.findViewById(R.id.prlv)).getRefreshableView();
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = row(0);
        assertEquals("中国化工报", text(first, R.id.name_tv));
        assertEquals("第二十届国际化工展览会报名开启", text(first, R.id.title_tv));
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1718928000000L), text(first, R.id.time_tv));
        // Account 1 shows an unread badge of 2. Account 2 has no unread articles, so its badge
        // view is hidden rather than showing 0.
        assertEquals(View.VISIBLE, first.findViewById(R.id.num_tv).getVisibility());
        assertEquals("2", text(first, R.id.num_tv));
        assertEquals("化工新材料网", text(row(1), R.id.name_tv));
        assertEquals(View.GONE, row(1).findViewById(R.id.num_tv).getVisibility());

        first.performClick();
        Intent account = opened(DingYueListActivity.class);
        assertEquals("1", account.getStringExtra("media_id"));
        // The subscription row must hand on the followed state, so the account page opens already
        // showing "已关注".
        assertEquals(1, account.getIntExtra("isFocus", 0));
        Robolectric.buildActivity(DingYueListActivity.class, account).setup();
        // 1718928000 is 1718928000000 ms / 1000, the newest article's time in seconds. Merely
        // setting up the account page must push read_time past it.
        TestServer.idleUntil(() -> server.state.find("media_follows", 1).get("read_time").getAsLong() > 1718928000L);
        // The subscriptions list refreshes only when pulled, and the badge disappears after that
        // reload.
        pull(subscriptions.findViewById(R.id.prlv), false);
        TestServer.idleUntil(() -> row(0).findViewById(R.id.num_tv).getVisibility() == View.GONE);
    }

    @Test
    public void aFailedListClosesTheDialogAndEndsThePullAndAFailedPageIsPulledAgain() throws Exception {
        TestServer.signIn(1);
        // A 500 on the subscriptions endpoint. The loading dialog must still close, and a later
        // pull-down must end its refresh instead of spinning forever.
        server.replies.put("api2/media/getlist", StubServer.status(500, "{}"));
        View subscriptions = Robolectric.buildActivity(SubscribeActivity.class).setup().get().findViewById(R.id.prlv);
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pull(subscriptions, false);
        TestServer.idleUntil(() -> !refreshing(subscriptions));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        addArticles();
        server.replies.put("api2/media/articlelist", StubServer.status(500, "{}"));
        // No isFocus extra here, so the page uses its default for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingYueListActivity.class).putExtra("media_id", "2");
        View prlv = Robolectric.buildActivity(DingYueListActivity.class, intent).setup().get().findViewById(R.id.prlv);
        list = ((PullToRefreshListView) prlv).getRefreshableView();
        // The first load fails with the 500, so the list stays empty until the pull-down after
        // replies are cleared.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.replies.clear();
        pull(prlv, false);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // A failed pull-up must end its refresh. The following successful pull-up then reaches 15,
        // which shows that the failure did not advance the page counter past page 2.
        server.replies.put("api2/media/articlelist", StubServer.status(500, "{}"));
        pull(prlv, true);
        TestServer.idleUntil(() -> !refreshing(prlv));
        server.replies.clear();
        pull(prlv, true);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 15);
    }
}
