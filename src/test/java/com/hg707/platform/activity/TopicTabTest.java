/*
 * Drives the Topic tab of MainActivity under Robolectric. openTab builds MainActivity and clicks
 * the tab's child in the bottom bar. It keeps the follow list and the grouped all-topics list in
 * fields and waits for three category headers; tests that need follow rows wait for them
 * separately. Tests edit server.state or server.replies between loads, and switch away and back to
 * make the tab load again. Then they check rows, the my-follows block against the add-follow
 * prompt, launched Intents, and toasts. The fields main, focus and all are set only by openTab, so
 * every test calls it before using them.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.TopicKit.pullAndEnd;
import static com.hg707.platform.activity.TopicKit.row;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.widget.lib.CycleViewPager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Topic tab: my topics, all topics by category, following from the list, banners, the bell. */
@RunWith(RobolectricTestRunner.class)
public class TopicTabTest {
    private StubServer server;
    private MainActivity main;
    /**
     * The my-follows list; all is the grouped list of every topic. Both are set by openTab.
     */
    private ListView focus;
    private ViewGroup all;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Opens the tab and waits until the grouped list shows three headers, the seeded count. The
     * follow list may still be loading when this returns.
     */
    private void openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(MainActivity.TAB_TOPIC);
        focus = main.findViewById(R.id.lv_topic_focus);
        all = main.findViewById(R.id.lv_topic_nofocus);
        TestServer.idleUntil(() -> texts(all, R.id.tv_group_name).size() == 3);
    }

    /**
     * The tab constant is the child index in the bottom bar; idling the main looper runs what the
     * click posted before the caller reads views.
     */
    private void tab(int tab) {
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void theTabListsMyTopicsThenAllTopicsByCategory() throws Exception {
        TestServer.signIn(1);
        openTab();
        // Signed in as user 1, the follow list holds two topics.
        TestServer.idleUntil(() -> focus.getChildCount() == 2);
        assertEquals(Arrays.asList("高分子材料", "危化品安全管理"), texts(focus, R.id.topic_item_title));
        assertEquals(Arrays.asList("2人已关注", "1人已关注"), texts(focus, R.id.topic_item_focusnum));
        assertEquals(Arrays.asList("5条帖子", "2条帖子"), texts(focus, R.id.topic_item_postnum));
        // With follows present, the my-follows block shows and the add-follow prompt is gone.
        assertEquals(View.VISIBLE, shown(R.id.ll_myfocus));
        assertEquals(View.GONE, shown(R.id.rl_addfocus));
        assertEquals(Arrays.asList("化工新材料", "安全环保", "工艺与设备"), texts(all, R.id.tv_group_name));
        // Topic titles across all categories, in header order: six in all.
        assertEquals(Arrays.asList("高分子材料", "石墨烯应用", "危化品安全管理", "VOCs治理", "反应釜设计", "精馏节能"),
                texts(all, R.id.topic_item_title));
        // In the grouped list, a followed topic hides its follow control and an unfollowed one
        // shows it.
        assertEquals(View.GONE, row(all, R.id.topic_item_title, "高分子材料").findViewById(R.id.ll_topic_focus).getVisibility());
        assertEquals(View.VISIBLE, row(all, R.id.topic_item_title, "石墨烯应用").findViewById(R.id.ll_topic_focus).getVisibility());

        // Opening from the follow list passes isFocus 1; opening from the grouped list is checked
        // only for its tid.
        row(focus, R.id.topic_item_title, "危化品安全管理").performClick();
        Intent topic = TestServer.nextActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(3, topic.getIntExtra("tid", 0));
        assertEquals(1, topic.getIntExtra("isFocus", 0));
        row(all, R.id.topic_item_title, "石墨烯应用").performClick();
        assertEquals(2, TestServer.nextActivity().getIntExtra("tid", 0));
    }

    @Test
    public void signedOutTheFollowListIsEmptyAndFollowOrBellAskToSignIn() throws Exception {
        // Not signed in: the follow adapter is empty and the add-follow prompt shows instead.
        openTab();
        assertEquals(0, focus.getAdapter().getCount());
        assertEquals(View.GONE, shown(R.id.ll_myfocus));
        assertEquals(View.VISIBLE, shown(R.id.rl_addfocus));
        // Follower counts still load when signed out; only the first two rows are checked.
        assertEquals(Arrays.asList("2人已关注", "0人已关注"), texts(all, R.id.topic_item_focusnum).subList(0, 2));
        // Following while signed out opens LoginActivity; the bell shows a toast and starts
        // nothing, so nextActivity returns null.
        row(all, R.id.topic_item_title, "石墨烯应用").findViewById(R.id.btn_topic_focus).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        main.findViewById(R.id.img_notice).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.nextActivity());
        // The four seeded follow rows are unchanged, so neither click stored anything.
        assertEquals(4, server.state.list("topic_follows").size());
    }

    @Test
    public void afterSigningOutInSettingsTheTabShowsNoFollowsAndEveryFollowButton() throws Exception {
        TestServer.signIn(1);
        openTab();
        TestServer.idleUntil(() -> focus.getChildCount() == 2);
        // The test leaves the tab before signing out so that coming back makes it load again.
        tab(MainActivity.TAB_HOME);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Confirms the sign-out dialog; the settings screen then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(setting::isFinishing);
        tab(MainActivity.TAB_TOPIC);
        // After the reload, the previously followed topic shows its follow control again.
        TestServer.idleUntil(() -> row(all, R.id.topic_item_title, "高分子材料").findViewById(R.id.ll_topic_focus).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.ll_myfocus));
        assertEquals(View.VISIBLE, shown(R.id.rl_addfocus));
        row(all, R.id.topic_item_title, "危化品安全管理").findViewById(R.id.btn_topic_focus).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
    }

    @Test
    public void followingFromTheListShowsTheTopicFollowed() throws Exception {
        TestServer.signIn(1);
        openTab();
        // Following from the grouped list appends the topic to the follow list, giving three rows.
        row(all, R.id.topic_item_title, "石墨烯应用").findViewById(R.id.btn_topic_focus).performClick();
        TestServer.idleUntil(() -> focus.getChildCount() == 3);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Exactly one follow row for user 1 and topic 2 exists, so the click stored no duplicate.
        assertEquals(1, server.state.where("topic_follows", f -> f.get("uid").getAsInt() == 1
                && f.get("tid").getAsInt() == 2).size());
        assertEquals(Arrays.asList("高分子材料", "危化品安全管理", "石墨烯应用"), texts(focus, R.id.topic_item_title));
        // The grouped list's count may update after the follow list, so it is waited on as well.
        TestServer.idleUntil(() -> "1人已关注".equals(((android.widget.TextView) row(all, R.id.topic_item_title, "石墨烯应用")
                .findViewById(R.id.topic_item_focusnum)).getText().toString()));
        assertEquals(View.GONE, row(all, R.id.topic_item_title, "石墨烯应用").findViewById(R.id.ll_topic_focus).getVisibility());
    }

    /** Coming back to the tab reloads both lists: here one empties (its view is told) and the other grows. */
    @Test
    public void aReloadAfterTheServerChangedRedrawsBothLists() throws Exception {
        TestServer.signIn(1);
        openTab();
        TestServer.idleUntil(() -> focus.getChildCount() == 2);
        // A one-element array lets the anonymous observer set a flag the test reads: whether the
        // follow adapter reported a change.
        final boolean[] told = new boolean[1];
        focus.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Deletes every follow of user 1, then adds a fourth category and one topic with
        // category_id 4.
        server.state.remove("topic_follows", f -> f.get("uid").getAsInt() == 1);
        server.state.add("topic_categories", JsonParser.parseString("{\"title\":\"催化剂\"}").getAsJsonObject());
        JsonObject topic = JsonParser.parseString("{\"category_id\":4,\"title\":\"分子筛催化\",\"logo\":\"\"}").getAsJsonObject();
        server.state.add("topics", topic);
        // Leaving and returning makes the tab reload both lists.
        tab(MainActivity.TAB_HOME);
        tab(MainActivity.TAB_TOPIC);
        // Waits for four headers and no follow rows; the new topic is the seventh title, after the
        // six seeded ones.
        TestServer.idleUntil(() -> texts(all, R.id.tv_group_name).size() == 4 && focus.getChildCount() == 0);
        assertEquals("分子筛催化", texts(all, R.id.topic_item_title).get(6));
        assertEquals(View.VISIBLE, shown(R.id.rl_addfocus));
        // The observer must have run, so the emptied follow list notified its adapter's observers.
        assertTrue("the emptied follow list was not told to its view", told[0]);
    }

    /** With no banners the tab still shows its lists, and a pull whose reload fails ends. */
    @Test
    public void noBannersAndAFailedPullLeaveTheTabWorking() throws Exception {
        TestServer.signIn(1);
        // An empty banner list, set before the tab opens.
        server.replies.put("api2/userattach/gettechnology", StubServer.ok(new JsonArray()));
        openTab();
        TestServer.idleUntil(() -> focus.getChildCount() == 2);
        // From here on, topic list requests answer with status 500.
        server.replies.put("api2/topic/topiclist", StubServer.status(500, "{}"));
        View sv = focus;
        // Walks up from the list to the enclosing pull-to-refresh view, which pullAndEnd expects.
        while (!(sv instanceof com.handmark.pulltorefresh.library.PullToRefreshBase)) {
            sv = (View) sv.getParent();
        }
        pullAndEnd(sv, false);
        // The failed reload leaves the two rows already shown.
        assertEquals(2, focus.getChildCount());
    }

    @Test
    public void bannersOpenTheirTargetsTheBellMarksMessagesReadAndTheMenuOpens() throws Exception {
        TestServer.signIn(1);
        openTab();
        // The banner fragment; its pager is waited on until it holds three children.
        CycleViewPager banners = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.fragment_viewpager);
        ViewPager pager = banners.getView().findViewById(R.id.viewpager);
        TestServer.idleUntil(() -> pager.getChildCount() == 3);
        Set<String> opened = new HashSet<String>();
        // Each banner click starts an Intent. Its short class name and three extras, with null for
        // any that is absent, are joined into one string. The set then compares the targets
        // regardless of child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = TestServer.nextActivity();
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getExtras().get("post")
                    + intent.getExtras().get("book_id") + intent.getExtras().get("url"));
        }
        // One post banner (post 2), one book banner (book 8) and one web banner.
        assertEquals(new HashSet<String>(Arrays.asList(".activity.PostInfoActivity 2nullnull",
                ".activity.BookIntroduceActivity null8null",
                ".activity.WebsActivity2 nullnullhttp://app.topicplatform.example/index.php/Home/Proff/detail/id/3")), opened);

        // The bell opens NotificationActivity and marks every unread message of user 1 as read.
        // Message 3 stays unread, so it is not one of user 1's.
        main.findViewById(R.id.img_notice).performClick();
        assertEquals(NotificationActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        TestServer.idleUntil(() -> server.state.where("messages", m -> m.get("uid").getAsInt() == 1
                && m.get("is_read").getAsInt() == 0).isEmpty());
        assertEquals(0, server.state.find("messages", 3).get("is_read").getAsInt());

        // The search icon shows the menu frame while the topic tab stays current.
        main.findViewById(R.id.img_seek).performClick();
        assertEquals(View.VISIBLE, shown(R.id.menu_frame));
        assertTrue(main.getCurrentTab() == MainActivity.TAB_TOPIC);
    }
}
