/*
 * Exercises topic discovery, people lists and post scores under Robolectric against the stub
 * server. AddFocusActivity is checked in three ways: the URL its WebView loads, the page fetched
 * from that URL, and a reflective call on its JavaScript bridge. FocusOreFansActivity is built by
 * the people helper with a type extra (1, 2 or 3 here), and the helper waits until its list has an
 * exact row count. Failure cases put a reply in server.replies for a route before the screen or
 * pull that requests it. TopicKit.pullAndEnd then asserts that the pull's indicator appears and
 * later hides.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.TopicKit.fetch;
import static com.hg707.platform.activity.TopicKit.pull;
import static com.hg707.platform.activity.TopicKit.pullAndEnd;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Discovering topics, follows and fans, a book's team, a post's scores. */
@RunWith(RobolectricTestRunner.class)
public class TopicPeopleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Builds the people screen from the Intent and returns its list once the list has exactly
     * count children; more rows fail the wait as much as fewer.
     */
    private static ListView people(Intent intent, int count) throws Exception {
        Activity activity = Robolectric.buildActivity(FocusOreFansActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_table);
        TestServer.idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * The title is found from the list's root view, so it works for any activity that holds the
     * list.
     */
    private static String title(View list) {
        return ((TextView) list.getRootView().findViewById(R.id.title_txt)).getText().toString();
    }

    @Test
    public void theDirectoryPageListsTopicsByCategoryAndOpensOne() throws Exception {
        TestServer.signIn(1);
        // Signing in comes first because the expected URL carries the app's current token.
        WebView web = Robolectric.buildActivity(AddFocusActivity.class).setup().get().findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://app.portal.example/index.php/home/Topic/getlist.html?token=" + CINAPP.getInstance().getToken(), url);
        // The page is fetched from the stub so that its content is checked, not only the URL; the
        // startTopic(tid, flag) calls in it are what its links invoke.
        String html = fetch(url);
        assertTrue(html, html.contains("化工新材料") && html.contains("工艺与设备") && html.contains("topiclist.startTopic(1,1)")
                && html.contains("topiclist.startTopic(2,0)"));

        // With extra id 2 the URL ends in an id parameter, and the page holds only that category,
        // so a topic from another category must be absent.
        web = Robolectric.buildActivity(AddFocusActivity.class, new Intent().putExtra("id", 2)).setup().get()
                .findViewById(R.id.webview);
        url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&id=2"));
        html = fetch(url);
        assertTrue(html, html.contains("危化品安全管理") && !html.contains("高分子材料"));
        // Calls the bridge registered as "topiclist" by reflection, as the page would;
        // setAccessible covers a bridge class that is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("topiclist");
        Method start = bridge.getClass().getMethod("startTopic", int.class, int.class);
        start.setAccessible(true);
        // startTopic(3, 1) opens TopicActivity, with its two arguments arriving as the extras tid
        // 3 and isFocus 1.
        start.invoke(bridge, 3, 1);
        Intent topic = TestServer.nextActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(3, topic.getIntExtra("tid", 0));
        assertEquals(1, topic.getIntExtra("isFocus", 0));
    }

    @Test
    public void followsAndFansListPeopleWhosePagesOpen() throws Exception {
        TestServer.signIn(1);
        // Type 1 with uid and buid both 1 lists the user's own follows: two rows.
        ListView follows = people(new Intent().putExtra("type", 1).putExtra("uid", 1).putExtra("buid", 1), 2);
        assertEquals("关注", title(follows));
        assertEquals(Arrays.asList("王工程师", "李编辑"), texts(follows, R.id.tv_name));
        // Clicking the row at position 1 opens that person's page with the viewer as uid 1 and the
        // clicked person as buid 2.
        follows.performItemClick(follows.getChildAt(1), 1, 0);
        Intent person = TestServer.nextActivity();
        assertEquals(PersonalCenterActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(1, person.getIntExtra("uid", 0));
        assertEquals(2, person.getIntExtra("buid", 0));

        // Type 2 lists fans; with buid 2 there is one fan.
        ListView fans = people(new Intent().putExtra("type", 2).putExtra("uid", 1).putExtra("buid", 2), 1);
        assertEquals("粉丝", title(fans));
        assertEquals(Arrays.asList("张工"), texts(fans, R.id.tv_name));
    }

    @Test
    public void aPullWhoseReloadFailsOrIsRefusedEnds() throws Exception {
        TestServer.signIn(1);
        ListView follows = people(new Intent().putExtra("type", 1).putExtra("uid", 1).putExtra("buid", 1), 2);
        View sv = follows.getRootView().findViewById(R.id.sv);
        // A 500 reply makes the refresh fail; pullAndEnd passes only if the pull's indicator still
        // goes away.
        server.replies.put("api2/userfocus/getfocuslist", StubServer.status(500, "{}"));
        pullAndEnd(sv, false);
        // A 400 reply carrying a message: the pull up must end, and that message must show as a
        // toast.
        server.replies.put("api2/userfocus/getfocuslist", StubServer.fail(400, "没有更多了"));
        pullAndEnd(sv, true);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBooksTeamIsListedOnceHoweverOftenItIsPulledUp() throws Exception {
        // There is no sign-in here; type 3 with book id 8 lists the team's two members.
        ListView team = people(new Intent().putExtra("type", 3).putExtra("bid", 8), 2);
        assertEquals("主创团队", title(team));
        ViewGroup sv = (ViewGroup) team.getRootView().findViewById(R.id.sv);
        // Pulls up twice, and each time footer child 2 must appear and then hide. The same two
        // names remain afterwards, so loading more adds no repeated rows.
        for (int i = 0; i < 2; i++) {
            pull(sv, true);
            View footer = sv.getChildAt(2);
            assertEquals(View.VISIBLE, footer.getVisibility());
            TestServer.idleUntil(() -> footer.getVisibility() == View.GONE);
        }
        assertEquals(Arrays.asList("张工", "李编辑"), texts(team, R.id.tv_name));
    }

    @Test
    public void theScoreListShowsWhoGaveAPostHowManyPoints() throws Exception {
        TestServer.signIn(1);
        // The post id goes in as the String "2", not an int.
        Activity grades = Robolectric.buildActivity(GradeListActivity.class, new Intent().putExtra("id", "2")).setup().get();
        ListView list = grades.findViewById(R.id.lv_gradelist);
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("李编辑"), texts(list, R.id.tv_name));
        assertEquals(Arrays.asList("5"), texts(list, R.id.tv_num));
        // After the rows arrive, the latest dialog, the loading one, is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theScoreListsLoadingEndsWhenItsRequestFailsOrIsRefused() throws Exception {
        // Each reply, a 500 status and then a refusal, gets a fresh screen. The latest dialog
        // after setup is that screen's loading dialog, and it must close in both cases.
        for (StubServer.Reply reply : new StubServer.Reply[] { StubServer.status(500, "{}"), StubServer.fail(400, "no") }) {
            server.replies.put("api2/topic/scoredetail", reply);
            Robolectric.buildActivity(GradeListActivity.class, new Intent().putExtra("id", "2")).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            TestServer.idleUntil(() -> !loading.isShowing());
        }
    }
}
